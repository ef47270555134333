/*
 * Pauses the video when tapped and brings back the play button with its play icon. The pause is
 * skipped if there is no video view, but the button is shown in either case.
 */
package app.callback;

import android.view.View;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.TTRVideoPlayActivity;

public final class VideoPauseClickListener implements View.OnClickListener {
    public final TTRVideoPlayActivity activity;

    public VideoPauseClickListener(TTRVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.videoView != null) {
            activity.videoView.pause();
        }
        activity.playButton.setVisibility(View.VISIBLE);
        activity.playButton.setImageResource(R.drawable.zoo_video_play);
    }
}
