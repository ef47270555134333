/*
 * Receives the brand configuration loaded for the video page. On success it takes the tutorial
 * video URL and, if that URL is present, stores it on the activity and starts playing it in the
 * given video view. An empty result shows a load-failure toast instead.
 */
package app.callback;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;
import android.widget.VideoView;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.TTRVideoPlayActivity;

import app.net.repo.ApiClient;
import app.net.repo.ResponseParser;
import app.widget.bean.AppConfData;

public class VideoLoadCallback implements ApiClient.ObjectCallback {

  public final TTRVideoPlayActivity activity;
  public final VideoView videoView;
  public final Context context;

  public VideoLoadCallback(TTRVideoPlayActivity activity, VideoView videoView, Context context) {
    this.activity = activity;
    this.videoView = videoView;
    this.context = context;
  }

  @Override
  public void onSuccess(ResponseParser bean) {
    String url = ((AppConfData) bean).urlTutorialVideo;
    // A null or empty URL leaves the view and the stored URL unchanged and shows no toast.
    if (!TextUtils.isEmpty(url)) {
      activity.videoUrl = url;
      videoView.setVideoPath(url);
      videoView.requestFocus();
      videoView.start();
    }
  }

  @Override
  public void onEmpty() {
    Toast.makeText(context, R.string.zoo_load_video_fail, Toast.LENGTH_SHORT).show();
  }

}
