/*
 * Plays a video full screen with a remaining-time readout. onCreate sets a light status bar,
 * inflates the layout, shows the first-frame image and requests brand config through
 * VideoLoadCallback, which gets the VideoView. The prepared, completion and click listeners each
 * receive this activity. progressUpdater reposts itself every 300 ms while handler is non-null,
 * updating the time text only during playback. onDestroy removes it and clears handler, ending the
 * loop.
 */
package com.syritra.zoo.widget.lib.page;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import zoo.widget.util.WidgetUtilsKt;
import app.api.BaseActivity;
import app.api.ZooApi;
import app.callback.VideoCompletionListener;
import app.callback.VideoLoadCallback;
import app.callback.VideoPauseClickListener;
import app.callback.VideoPlayClickListener;
import app.callback.VideoPreparedListener;
import app.callback.VideoStopClickListener;

import com.syritra.zoo.widget.lib.R;

public class TTRVideoPlayActivity extends BaseActivity {
    public VideoView videoView;
    public ImageView closeButton;
    public ImageView playButton;
    public ImageView firstFrameView;
    public TextView timeText;
    public MediaPlayer mediaPlayer;
    public String videoUrl;
    public Handler handler;
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Skips the update while paused or stopped but still reschedules below, so the readout
            // resumes when playback resumes.
            if (videoView != null && videoView.isPlaying()) {
                long current = videoView.getCurrentPosition();
                // Integer division drops leftover milliseconds: duration 125000 ms at position
                // 20000 gives 105 s, then 1 minute 45 seconds, shown as "01:45".
                long secs = (videoView.getDuration() - current) / 1000;
                // Remaining time as mm:ss
                int minutes = (int) (secs / 60);
                int seconds = (int) (secs % 60);
                String minText = "" + minutes;
                String secText = "" + seconds;
                // Values under 10 get a leading zero; 100 or more minutes show in full.
                timeText.setText((minutes < 10 ? "0" + minutes : minText) + ":" + (seconds < 10 ? "0" + seconds : secText));
            }
            // Null once onDestroy runs, so a run already under way does not schedule another.
            if (handler != null) {
                handler.postDelayed(progressUpdater, 300);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WidgetUtilsKt.setLightStatusBar(getWindow(), true);
        setContentView(R.layout.zoo_wgt_ttr_video_play_layout);
        this.videoView = findViewById(R.id.wgt_ttr_video);
        this.closeButton = findViewById(R.id.wgt_ttr_video_close);
        this.timeText = findViewById(R.id.wgt_ttr_video_time);
        this.playButton = findViewById(R.id.wgt_ttr_video_play);
        this.firstFrameView = findViewById(R.id.wgt_ttr_video_first);
        this.handler = new Handler(Looper.getMainLooper());
        // The first-frame image starts visible above the video.
        this.firstFrameView.setVisibility(View.VISIBLE);

        VideoView vw = this.videoView;
        ZooApi.getInstance().getBrandConfig(new VideoLoadCallback(this, vw, this));
        this.videoView.setOnPreparedListener(new VideoPreparedListener(this));
        this.videoView.setOnCompletionListener(new VideoCompletionListener(this));
        this.videoView.setOnClickListener(new VideoPauseClickListener(this));
        this.closeButton.setOnClickListener(new VideoStopClickListener(this));
        this.playButton.setOnClickListener(new VideoPlayClickListener(this));
        tag = TTRVideoPlayActivity.class.getSimpleName();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending runs are removed before the field is cleared, so no queued run can fire after
        // destroy.
        handler.removeCallbacks(progressUpdater);
        handler = null;
    }
}
