/*
 * Plays the file whose path arrives in EXTRA_VIDEO_FILE_PATH in a VideoView with a
 * MediaController, starting playback once prepared and closing with a toast if playback fails.
 */
package com.rv.im.video;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.rv.im.Constants;
import com.rv.im.R;

/**
 * Plays a downloaded video or audio file ("video_file_path") with the system controls.
 */
public class ChatVideoPreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_video_preview);
        VideoView video = findViewById(R.id.vv_preview_video);
        String path = getIntent().getStringExtra(Constants.EXTRA_VIDEO_FILE_PATH);
        // Without a path there is nothing to play, so the screen closes before any player setup.
        if (path == null) {
            finish();
            return;
        }
        video.setMediaController(new MediaController(this));
        video.setVideoPath(path);
        // Returning true marks the error as handled, so VideoView shows no error dialog of its
        // own; the toast and finish take its place.
        video.setOnErrorListener((mp, what, extra) -> {
            Toast.makeText(getApplicationContext(), "无法播放该文件", Toast.LENGTH_SHORT).show();
            finish();
            return true;
        });
        video.setOnPreparedListener(mp -> video.start());
    }
}
