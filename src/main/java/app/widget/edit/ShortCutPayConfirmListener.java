/*
 * Applies the provider chosen in the open-type dialog to one shortcut card. The platform number
 * picks the card: 0 is the travel card at index 0, 1 the scan card at index 1, and 3 the pay code
 * card at index 3. For each, the activity's matching flag equal to 1 sets provider Ali and its
 * label, and any other value sets provider wechat.
 */
package app.widget.edit;

import android.app.Dialog;
import android.view.View;

import com.syritra.zoo.widget.lib.activity.ZooWgtShortCutBEditActivity;

import java.util.Objects;

public final class ShortCutPayConfirmListener implements View.OnClickListener {

    public final ZooWgtShortCutBEditActivity activity;
    public final Dialog dialog;
    public final int platform;

    public ShortCutPayConfirmListener(ZooWgtShortCutBEditActivity activity, Dialog dialog, int platform) {
        this.activity = activity;
        this.dialog = dialog;
        this.platform = platform;
    }

    @Override
    public final void onClick(View view) {
        ZooWgtShortCutBEditActivity activity = this.activity;
        Dialog dialog = this.dialog;
        int platform = this.platform;
        Objects.requireNonNull(activity);
        // The dialog closes before the update, so it still closes if the update throws.
        dialog.dismiss();
        try {
            // Platform 2 and any other value change no card, but the preview still reloads.
            if (platform == 0) {
                if (activity.firstOpenTypeIsAli == 1) {
                    activity.travelCardOpenText.setText("支付宝小程序");
                    activity.shortcutData.cards.get(0).provider = "Ali";
                } else {
                    activity.travelCardOpenText.setText("微信小程序");
                    activity.shortcutData.cards.get(0).provider = "wechat";
                }
            } else if (platform == 1) {
                if (activity.scanOpenTypeIsAli == 1) {
                    activity.scanCardOpenText.setText("支付宝");
                    activity.shortcutData.cards.get(1).provider = "Ali";
                } else {
                    activity.scanCardOpenText.setText("微信");
                    activity.shortcutData.cards.get(1).provider = "wechat";
                }

            } else if (platform == 3) {
                if (activity.payOpenTypeIsAli == 1) {
                    activity.payCodeOpenText.setText("支付宝");
                    activity.shortcutData.cards.get(3).provider = "Ali";
                } else {
                    activity.payCodeOpenText.setText("微信");
                    activity.shortcutData.cards.get(3).provider = "wechat";
                }
            }
            activity.loadElementView(activity.shortcutData, false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
