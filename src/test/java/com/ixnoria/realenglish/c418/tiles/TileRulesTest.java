/*
 * Tests the tile screens when something fails or changes: a video tile with no videos, no network,
 * an ended session, and the audio and video players' own rules. The audio tests register media
 * info or an exception for the full URL the player builds from the relative url extra, so the path
 * put in the intent must match that URL. Each player's MediaPlayer is read through its private
 * mediaplayer field.
 */
package com.ixnoria.realenglish.c418.tiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.realenglish.c418.AppTest;
import com.ixnoria.realenglish.c418.Model_class.UserModel;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.activity.AudioPlayer;
import com.ixnoria.realenglish.c418.activity.NaviagteActivity;
import com.ixnoria.realenglish.c418.activity.NewLogin;
import com.ixnoria.realenglish.c418.activity.VedioPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;

/**
 * What the tile screens rest on: a tap that cannot open its screen, and the audio and video players' own rules.
 */
public class TileRulesTest extends AppTest {

    @Test
    public void aTileThatCannotOpenKeepsTheTilesOrSignsOut() throws Exception {
        // Chapter 2's "Vocabulary" has a video tile without videos in the stub.
        NaviagteActivity screen = tiles("The Thirsty Crow", "Vocabulary");
        RecyclerView tiles = screen.findViewById(R.id.nav_recycler);
        tap(tiles, "Watch and Learn");
        // Once the toast is shown, the loading dialog must be closed, the screen must stay, and
        // nothing may have started.
        await(() -> "Data not found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        NetworkInfo network = offline();
        tap(tiles, "Watch and Learn");
        assertNoInternet();
        assertFalse(screen.isFinishing());
        online(network);

        // A sign-in elsewhere ends this session: the next tap signs the pupil out.
        signInElsewhere();
        tap(tiles, "Watch and Learn");
        follow(NewLogin.class);
        // Signing out leaves the stored user id empty.
        assertEquals("", new UserModel(screen).getUser_id());
    }

    @Test
    public void audioPlayerNamesUntitledAudioAndClosesAtTheEnd() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.learning-portal.example//MediaApp/app/audio/ch1/story.mp3"),
                new ShadowMediaPlayer.MediaInfo(1500, 0));
        AudioPlayer player = open(new Intent(RuntimeEnvironment.getApplication(), AudioPlayer.class)
                .putExtra("title", "").putExtra("url", "audio/ch1/story.mp3"));
        // An empty title extra is shown as "Audio".
        assertEquals("Audio", ((TextView) player.findViewById(R.id.musicTitle)).getText().toString());
        assertFalse(player.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Reaching the end of the audio finishes the screen.
        assertTrue(player.isFinishing());
    }

    /**
     * Opens AudioPlayer titled "Story" on a relative url; the two tests below use it.
     */
    static AudioPlayer audio(String url) {
        return open(new Intent(RuntimeEnvironment.getApplication(), AudioPlayer.class).putExtra("title", "Story").putExtra("url", url));
    }

    @Test
    public void audioPlaysOnceReadyWithoutHoldingTheScreen() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.learning-portal.example//MediaApp/app/audio/ch1/story.mp3"),
                new ShadowMediaPlayer.MediaInfo(5000, 2000));
        long opening = SystemClock.uptimeMillis();
        MediaPlayer media = ReflectionHelpers.getField(audio("audio/ch1/story.mp3"), "mediaplayer");
        // Opening took less than the preparation time, so preparation does not block the screen.
        assertTrue(SystemClock.uptimeMillis() - opening < 2000); // the screen did not wait for the 2 s preparation
        assertFalse(media.isPlaying());
        // Once the 2 s preparation passes, playback starts by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(media.isPlaying());
    }

    @Test
    public void aMissingAudioFileIsReportedAndLeftAlone() {
        ShadowMediaPlayer.addException(DataSource.toDataSource("https://media.learning-portal.example//MediaApp/app/audio/none.mp3"),
                new IOException("not found"));
        AudioPlayer player = audio("audio/none.mp3");
        // The failed data source shows the generic error toast instead of crashing the screen.
        assertEquals(player.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        MediaPlayer media = ReflectionHelpers.getField(player, "mediaplayer");
        // With ASSERT, any call on a player in the wrong state throws, so the click below passing
        // shows that play leaves the failed player alone.
        shadowOf(media).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT); // a call on the unready player throws
        player.findViewById(R.id.play).performClick();
    }

    @Test
    public void videoKeepsItsPlaceOnRotation() {
        ActivityController<VedioPlayer> video = Robolectric.buildActivity(VedioPlayer.class,
                new Intent(RuntimeEnvironment.getApplication(), VedioPlayer.class).putExtra("url", "video/ch1/wheat.mp4")).setup();
        ((VideoView) video.get().findViewById(R.id.myVideo)).seekTo(3000);
        // recreate rebuilds the activity as a rotation does, and the new VideoView must resume at
        // the 3000 ms position.
        assertEquals(3000, ((VideoView) video.recreate().get().findViewById(R.id.myVideo)).getCurrentPosition());
    }
}
