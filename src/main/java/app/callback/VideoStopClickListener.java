/*
 * Stops playback, removes the progress updater from the activity's handler so it is not run again
 * from there, and finishes the video activity.
 */
package app.callback;

import android.view.View;

import com.syritra.zoo.widget.lib.page.TTRVideoPlayActivity;

public class VideoStopClickListener implements View.OnClickListener {

  public final TTRVideoPlayActivity activity;

  public VideoStopClickListener(TTRVideoPlayActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // 停止播放并释放资源
    activity.videoView.stopPlayback();
    activity.handler.removeCallbacks(activity.progressUpdater);
    activity.finish();
  }

}
