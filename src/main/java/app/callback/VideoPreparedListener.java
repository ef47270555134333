/*
 * When the video is prepared, the MediaPlayer is stored on the activity and a buffering listener
 * is added. Each buffering update hides the first-frame view and posts activity.progressUpdater to
 * the activity's handler.
 */
package app.callback;

import android.media.MediaPlayer;
import android.view.View;

import com.syritra.zoo.widget.lib.page.TTRVideoPlayActivity;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final TTRVideoPlayActivity activity;

    public VideoPreparedListener(TTRVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.mediaPlayer = mp;
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // This runs on every buffering update, not just the first, so the hide and the
                // post repeat for as long as updates arrive.
                activity.firstFrameView.setVisibility(View.GONE);
                activity.handler.post(activity.progressUpdater);
            }
        });
    }
}
