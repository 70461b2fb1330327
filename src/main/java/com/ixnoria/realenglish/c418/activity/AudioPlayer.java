/*
 * Streams one audio file, the url extra appended to a fixed media base, and plays it as soon as
 * asynchronous preparation ends. playSong starts playback, sets prepared and begins a
 * once-a-second Handler loop that moves the InteractivePlayerView progress in seconds and, through
 * getAudioStats, leaves the screen when under a second remains. The prepared flag is the shared
 * guard: pausing, resuming and stopping happen only after preparation and not after an error.
 * onDestroy releases the player and removes the loop.
 */
package com.ixnoria.realenglish.c418.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import co.mobiwise.library.InteractivePlayerView;
import co.mobiwise.library.OnActionClickedListener;

import com.ixnoria.realenglish.c418.R;

import java.io.IOException;

public class AudioPlayer extends AppCompatActivity implements OnActionClickedListener {
    MediaPlayer mediaplayer;
    int resumePosition = 0;
    /**
     * True only after playSong has run and until an error is reported.
     */
    boolean prepared = false;
    int index = 0;
    private String title, url;
    private TextView txtTotleDuration, txtHeader;
    RelativeLayout relativeLayout;
    private InteractivePlayerView mInteractivePlayerView;
    private Handler mHandler;
    private Runnable mRunnable;
    private ImageView imageView;
    private int mediaFileLengthInMilliseconds;

    /**
     * Counts getAudioStats calls.
     */
    int statsCalls = 0;
    String AudioUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);

        txtHeader = findViewById(R.id.musicTitle);
        txtTotleDuration = findViewById(R.id.latestAddedSongTitle);
        title = getIntent().getStringExtra("title");

        // An empty title shows "Audio" in the header.
        if (title.equalsIgnoreCase("")) {
            txtHeader.setText("Audio");
        } else {
            txtHeader.setText(title);
        }

        url = getIntent().getStringExtra("url");
        // Initialize the MediaPlayer
        mediaplayer = new MediaPlayer();

        // Initialize a new Handler
        mHandler = new Handler();

        // Tell the MediaPlayer to play music stream
        mediaplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // Now locate InteractivePlayerView and set set max, first progress
        // and OnActionClickedListener
        mInteractivePlayerView = findViewById(R.id.interactivePlayerView);
        // A placeholder until initializeSeekBar sets the maximum to the duration in seconds.
        mInteractivePlayerView.setMax(99);
        mInteractivePlayerView.setProgress(0);

        mInteractivePlayerView.setOnActionClickedListener(this);
        relativeLayout = findViewById(R.id.play);

        imageView = findViewById(R.id.control);


        AudioUrl = "https://media.learning-portal.example//MediaApp/app/" + url;
        try {
            mediaplayer.setDataSource(AudioUrl);

            // Prepared off the main thread: playback starts once the stream is ready. On an error
            // the player is left unused (prepared stays false) and a toast says so.
            mediaplayer.setOnPreparedListener(mp -> {
                playSong();
                // Preparation can finish after onPause has already run, so playback that has just
                // started is paused again here.
                if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    // The screen was left while preparing: paused, as onPause does.
                    imageView.setImageResource(R.drawable.ic_action_play);
                    mediaplayer.pause();
                }
            });
            mediaplayer.setOnErrorListener((mp, what, extra) -> {
                prepared = false;
                Toast.makeText(AudioPlayer.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                // Returning true marks the error handled, so MediaPlayer does not go on to call a
                // completion listener.
                return true;
            });
            // Returns at once; playback begins in the prepared listener above.
            mediaplayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Toast.makeText(AudioPlayer.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            e.printStackTrace();
            Toast.makeText(AudioPlayer.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Toast.makeText(AudioPlayer.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(AudioPlayer.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaplayer.isPlaying()) {
                    if (mediaplayer != null) {
                        mediaplayer.pause();
                        // pause the currently playing track
                        // and display play icon
                        imageView.setImageResource(R.drawable.ic_action_play);

                    }

                } else {
                    // Resume playback, once the player has been prepared and has not failed
                    if (mediaplayer != null && prepared) {
                        mediaplayer.start();

                        // start the currently playing track again
                        // and display pause icon
                        imageView.setImageResource(R.drawable.ic_action_pause);
                    }

                }
            }
        });


    }


    void playSong() {

        imageView.setImageResource(R.drawable.ic_action_pause);
        mediaplayer.start();
        getAudioStats();
        initializeSeekBar();
        prepared = true;
    }

    protected void initializeSeekBar() {

        // playSong calls getAudioStats first, so the divisor here already holds the remaining
        // milliseconds.
        mInteractivePlayerView.setProgress((int) (((float) mediaplayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100));
        // Progress is counted in seconds from here on: a 180000 ms file gives a maximum of 180.
        mInteractivePlayerView.setMax(mediaplayer.getDuration() / 1000);

        mRunnable = new Runnable() {
            @Override
            public void run() {
                if (mediaplayer != null) {

                    int mCurrentPosition = mediaplayer.getCurrentPosition() / 1000;
                    mInteractivePlayerView.setProgress(mCurrentPosition);

                    // Each tick refreshes the remaining time through getAudioStats, which ends the
                    // screen once less than a second is left.
                    if (mediaFileLengthInMilliseconds != statsCalls) {
                        getAudioStats();
                    }

                }
                // Reposts itself every 1000 ms until stopPlaying removes it; after release the
                // null check skips the player but the loop keeps running until removed.
                mHandler.postDelayed(mRunnable, 1000);
            }
        };
        mHandler.postDelayed(mRunnable, 1000);
    }


    protected void getAudioStats() {
        int duration = mediaplayer.getDuration() / 1000; // In seconds
        // Remaining time, e.g. a 180000 ms file at position 179500 leaves 500 ms, so dueTime below
        // is 0.
        mediaFileLengthInMilliseconds = mediaplayer.getDuration() - mediaplayer.getCurrentPosition(); // In milliseconds
        int dueTime = mediaFileLengthInMilliseconds / 1000;// In seconds
        statsCalls++;

        // Integer division makes dueTime 0 for any remainder under 1000 ms, which ends playback by
        // going back.
        if (dueTime == 0) {
            Next();
        }
    }

    protected void stopPlaying() {
        if (mediaplayer != null) {
            // Only a player that has played can be stopped; release() ends one still preparing.
            if (prepared) mediaplayer.stop();
            mediaplayer.release();
            mediaplayer = null;

            // Stops the progress loop so it no longer runs after the player is released.
            if (mHandler != null)
                mHandler.removeCallbacks(mRunnable);
        }
    }


    void Next() {
        // Going back finishes the activity, and onDestroy then releases the player.
        onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        stopPlaying();
    }

    @Override
    public void onPause() {
        super.onPause();
        imageView.setImageResource(R.drawable.ic_action_play);
        // Pausing a player that has not been prepared is not allowed, so only the icon changes
        // then.
        if (prepared) mediaplayer.pause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onActionClicked(int id) {
        switch (id) {

        }
    }
}
