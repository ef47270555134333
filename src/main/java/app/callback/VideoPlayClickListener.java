/*
 * Handles the play button. If there is no video view, the video is already playing, or no URL has
 * been loaded yet, it fetches the brand config so that VideoLoadCallback can set and start the
 * video. Otherwise it resumes playback in place and hides the play button.
 */
package app.callback;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.VideoView;

import com.syritra.zoo.widget.lib.page.TTRVideoPlayActivity;

import app.api.ZooApi;

public class VideoPlayClickListener implements View.OnClickListener {

  public final TTRVideoPlayActivity activity;

  public VideoPlayClickListener(TTRVideoPlayActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.videoView == null
        || activity.videoView.isPlaying()
        || TextUtils.isEmpty(activity.videoUrl)) {
      VideoView videoView = activity.videoView;
      Context context = activity;
      ZooApi.getInstance().getBrandConfig(new VideoLoadCallback(activity, videoView, context));
    } else {
      activity.videoView.requestFocus();
      activity.videoView.start();
      activity.playButton.setVisibility(View.INVISIBLE);
    }
  }

}
