/*
 * Plays, full screen, a video whose path arrives in the "url" intent extra, appended to a fixed
 * media host. Playback starts in onCreate and the screen closes when the video ends. onPause
 * records the playback position and pauses, onSaveInstanceState stores that position, and
 * onRestoreInstanceState seeks back to it after recreation.
 */
package com.ixnoria.realenglish.c418.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ixnoria.realenglish.c418.R;

public class VedioPlayer extends Activity {

    private VideoView vidView;
    private MediaController mediaControls;
    private ProgressDialog progressDialog;
    private String url;
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoplayer);
        View decorView = getWindow().getDecorView();
        // Hide the status bar.
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        // url must be present, since replace is called on it below.
        url = getIntent().getStringExtra("url");

        vidView = findViewById(R.id.myVideo);
        // Spaces are escaped by hand: "lesson 1.mp4" becomes "lesson%201.mp4"; other characters go
        // through unchanged.
        Uri vidUri = Uri.parse("https://media.example/app/"+url.replace(" ","%20"));
        mediaControls = new MediaController(this);
        vidView.setVideoURI(vidUri);
        vidView.start();

        mediaControls.setAnchorView(vidView);
        vidView.setMediaController(mediaControls);
        vidView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Reaching the end leaves the screen as if Back were pressed.
                onBackPressed();
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read before pausing, so a rotation saves where the video was.
        position = vidView.getCurrentPosition();
        if(vidView.isPlaying()){
            vidView.pause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the position captured in onPause, which always runs before this on recreation.
        outState.putInt("Position", position);
        if(vidView.isPlaying()){
            vidView.pause();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);

        position = savedInstanceState.getInt("Position");
        // onCreate has already called start, so playback continues from the saved point.
        vidView.seekTo(position);

    }
}
