/*
 * Click handler that starts TTRVideoPlayActivity, marks the launch source in the FROM_NAME extra,
 * and then dismisses the dialog.
 */
package app.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syritra.zoo.widget.lib.page.TTRVideoPlayActivity;

public final class VideoPlayClickListener implements View.OnClickListener {
    public final Context context;
    public final Dialog dialog;

    public VideoPlayClickListener(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Context context2 = this.context;
        Dialog dialog2 = this.dialog;
        Intent intent = new Intent();
        intent.setClass(context2, TTRVideoPlayActivity.class);
        // The extra is a fixed label string naming this dialog button as the source.
        intent.putExtra("FROM_NAME", "save dialog click 视频按钮");
        intent.setFlags(268435456);
        context2.startActivity(intent);
        // The dialog is dismissed only after startActivity returns, so it stays open if the launch
        // throws.
        dialog2.dismiss();
    }
}
