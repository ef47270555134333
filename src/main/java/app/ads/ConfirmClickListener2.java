/*
 * Click handler that closes the given dialog and then passes the first entry of the buttons array
 * to the item-select callback.
 */
package app.ads;

import app.model.CloudBgItem;

public final class ConfirmClickListener2 implements android.view.View.OnClickListener {
    public final android.app.Dialog dialog;
    public final app.ads.PickerDialogs.ItemSelectCallback callback;
    public final CloudBgItem[] buttons;

    @Override
    public final void onClick(android.view.View view) {
        android.app.Dialog dialogVar = dialog;
        app.ads.PickerDialogs.ItemSelectCallback itemSelectCallback = callback;
        CloudBgItem[] cloudBgItemArr = buttons;
        dialogVar.dismiss();
        // Only index 0 is read, and it is read at click time, so a value stored into the array
        // after construction is the one delivered.
        itemSelectCallback.call(cloudBgItemArr[0]);
    }

    public ConfirmClickListener2(android.app.Dialog dialog, app.ads.PickerDialogs.ItemSelectCallback callback, CloudBgItem[] buttons) {
        this.dialog = dialog;
        this.callback = callback;
        this.buttons = buttons;
    }
}
