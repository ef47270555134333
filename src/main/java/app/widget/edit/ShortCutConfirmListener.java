/*
 * Confirms the health code choice in the shortcut editor: closes the dialog, shows the list entry
 * at recommendedIndex, and stores that index on card 2 before redrawing the preview.
 */
package app.widget.edit;

import android.app.Dialog;
import android.view.View;

import com.syritra.zoo.widget.lib.activity.ZooWgtShortCutBEditActivity;

import java.util.List;

public class ShortCutConfirmListener implements View.OnClickListener {

    public final ZooWgtShortCutBEditActivity activity;
    public final Dialog dialog;
    public final List list;

    public ShortCutConfirmListener(ZooWgtShortCutBEditActivity activity, Dialog dialog, List list) {
        this.activity = activity;
        this.dialog = dialog;
        this.list = list;
    }
    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // recommendedIndex must be a valid index into list, or get throws after the dialog has
        // already closed.
        activity.healthCodeOpenText.setText((CharSequence) list.get(activity.recommendedIndex));
        activity.shortcutData.cards.get(2).healthCode = activity.recommendedIndex;
        activity.loadElementView(activity.shortcutData, false);
    }
}
