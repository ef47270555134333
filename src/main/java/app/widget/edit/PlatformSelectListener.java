/*
 * Finishes the open-type dialog for one card of the shortcut editor. It closes the dialog, sets
 * that card's label text and provider string in the edited HomeConfig from the activity's
 * open-type field, and redraws the preview.
 */
package app.widget.edit;

import android.app.Dialog;
import android.view.View;

import com.syritra.zoo.widget.lib.activity.ZooWgtShortCutBEditActivity;

import app.widget.model.HomeConfig;

public final class PlatformSelectListener implements View.OnClickListener {
    public final ZooWgtShortCutBEditActivity activity;
    public final Dialog dialog;
    public final int type;

    public PlatformSelectListener(ZooWgtShortCutBEditActivity a, Dialog d, int t) {
        activity = a; dialog = d; type = t;
    }

    @Override public void onClick(View v) {
        dialog.dismiss();
        try {
            // type picks the card. 0 is the travel card at index 0, 1 is the scan card at index 1
            // and 3 is the pay code at index 3. Any other value changes no card, but applyInfo
            // still runs.
            if (type == 0) {
                // Only an open type of exactly 1 selects the "Ali" provider and its text resource.
                // Every other value, 0 included, selects "wechat".
                if (activity.travelCardOpenType != 1) {
                    activity.travelCardOpenText.setText(com.syritra.zoo.widget.lib.R.string.zoo_wechat_mini_program);
                    ((HomeConfig) activity.editingInfo).cards.get(0).provider = "wechat";
                } else {
                    activity.travelCardOpenText.setText(com.syritra.zoo.widget.lib.R.string.zoo_alipay_mini_program);
                    ((HomeConfig) activity.editingInfo).cards.get(0).provider = "Ali";
                }
            }else if (type == 1) {

                // The scan card follows the same rule, using scanCardOpenType and card index 1.
                if (activity.scanCardOpenType != 1) {
                    activity.scanCardOpenText.setText(com.syritra.zoo.widget.lib.R.string.zoo_wechat);
                    ((HomeConfig) activity.editingInfo).cards.get(1).provider = "wechat";
                } else {
                    activity.scanCardOpenText.setText(com.syritra.zoo.widget.lib.R.string.zoo_alipay);
                    ((HomeConfig) activity.editingInfo).cards.get(1).provider = "Ali";


                }

            } else if (type == 3) {

                // The pay code follows the same rule, using payCodeOpenType and card index 3.
                if (activity.payCodeOpenType != 1) {
                    activity.payCodeOpenText.setText(com.syritra.zoo.widget.lib.R.string.zoo_wechat);
                    ((HomeConfig) activity.editingInfo).cards.get(3).provider = "wechat";
                } else {
                    activity.payCodeOpenText.setText(com.syritra.zoo.widget.lib.R.string.zoo_alipay);
                    ((HomeConfig) activity.editingInfo).cards.get(3).provider = "Ali";


                }
            }
            // The dialog is dismissed before the try, so it stays closed even when a cast or a
            // card lookup throws. In that case only the stack trace is printed, and applyInfo is
            // skipped if the throw comes first.
            activity.applyInfo(activity.editingInfo, false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
