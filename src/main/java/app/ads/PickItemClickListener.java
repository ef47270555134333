/*
 * Click handler that hands the currently selected item from the adapter to the callback and then
 * closes the dialog.
 */
package app.ads;

import android.app.Dialog;
import android.view.View;

import app.widget.model.ModelItem;
import app.widget.wt.ItemAdapter;

public final class PickItemClickListener implements View.OnClickListener {
    public final PickerDialogs.ItemCallback callback;
    public final ItemAdapter items;
    /**
     * Only index 0 is read, and because the array is shared by reference, later writes to it are
     * seen at click time.
     */
    public final int[] selectedIndexes;
    public final Dialog dialog;

    public PickItemClickListener(PickerDialogs.ItemCallback callback, ItemAdapter items, int[] selectedIndexes, Dialog dialog) {
        this.callback = callback;
        this.items = items;
        this.selectedIndexes = selectedIndexes;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.callback.onSelect((ModelItem) this.items.d(this.selectedIndexes[0]));
        this.dialog.dismiss();
    }
}
