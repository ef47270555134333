/*
 * When playback reaches the end, shows the activity's play button again with the pause drawable.
 * It also removes the progress updater runnable from the activity's handler, so no further
 * progress updates are posted from it.
 */
package app.callback;

import android.media.MediaPlayer;
import android.view.View;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.TTRVideoPlayActivity;

public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

  public final TTRVideoPlayActivity activity;

  public VideoCompletionListener(TTRVideoPlayActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    activity.playButton.setVisibility(View.VISIBLE);
    activity.playButton.setImageResource(R.drawable.zoo_video_pause);
    activity.handler.removeCallbacks(activity.progressUpdater);
  }

}
