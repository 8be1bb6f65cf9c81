package com.obmebex.lib.gdx.android.video;

import android.app.Dialog;
import android.content.Context;
import android.widget.VideoView;

/**
 * A dialog playing a video, paused and resumed with the activity that shows it.
 */
public class VideoDialog extends Dialog {

    private final VideoView videoView;

    public VideoDialog(Context context) {
        super(context);
        videoView = new VideoView(context);
        setContentView(videoView);
    }

    public void pauseVideo() {
        videoView.pause();
    }

    public void resumeVideo() {
        videoView.start();
    }
}
