/*
 * Starts TTRVideoPlayActivity in a new task with a fixed FROM_NAME extra, then dismisses the
 * dialog; the activity starts before the dismissal.
 */
package app.widget.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syritra.zoo.widget.lib.page.TTRVideoPlayActivity;

public final class VideoPlayClickListener implements View.OnClickListener {
    private final Context context;
    private final Dialog dialog;

    public VideoPlayClickListener(Context context, Dialog dialog){
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v){
        Intent intent = new Intent();
        intent.setClass(context, TTRVideoPlayActivity.class);
        intent.putExtra("FROM_NAME", "save dialog click \u89c6\u9891\u6309\u94ae");
        // NEW_TASK lets the start succeed when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        dialog.dismiss();
    }
}
