/*
 * Confirms the chosen health-code entry in the shortcut editor. It closes the dialog, shows the
 * entry's label, stores the index in the card at position 2 of the edited HomeConfig and redraws
 * the preview.
 */
package app.widget.edit;

import android.app.Dialog;
import android.view.View;

import com.syritra.zoo.widget.lib.activity.ZooWgtShortCutBEditActivity;

import app.widget.model.HomeConfig;

import java.util.List;

public class PlatformConfirmClickListener implements View.OnClickListener {

    public final ZooWgtShortCutBEditActivity activity;
    public final Dialog dialog;
    public final List list;

    public PlatformConfirmClickListener(ZooWgtShortCutBEditActivity activity, Dialog dialog, List list) {
        this.activity = activity;
        this.dialog = dialog;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // healthCodeIndex must be a valid index into list. It is read once for the label and once
        // for the card, so both use the same value.
        activity.healthCodeOpenText.setText((CharSequence) list.get(activity.healthCodeIndex));
        ((HomeConfig) activity.editingInfo).cards.get(2).healthCode = activity.healthCodeIndex;
        activity.applyInfo(activity.editingInfo, false);
    }

}
