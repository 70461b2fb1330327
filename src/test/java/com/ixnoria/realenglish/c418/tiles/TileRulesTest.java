package com.ixnoria.realenglish.c418.tiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.realenglish.c418.AppTest;
import com.ixnoria.realenglish.c418.Model_class.UserModel;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.activity.AudioPlayer;
import com.ixnoria.realenglish.c418.activity.NaviagteActivity;
import com.ixnoria.realenglish.c418.activity.NewLogin;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * What the tile screens rest on: a tap that cannot open its screen, and the audio player's own rules.
 */
public class TileRulesTest extends AppTest {

    @Test
    public void aTileThatCannotOpenKeepsTheTilesOrSignsOut() throws Exception {
        // Chapter 2's "Vocabulary" has a video tile without videos in the stub.
        NaviagteActivity screen = tiles("The Thirsty Crow", "Vocabulary");
        RecyclerView tiles = screen.findViewById(R.id.nav_recycler);
        tap(tiles, "Watch and Learn");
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
        assertEquals("", new UserModel(screen).getUser_id());
    }

    @Test
    public void audioPlayerNamesUntitledAudioAndClosesAtTheEnd() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.learning-portal.example//MediaApp/app/audio/ch1/story.mp3"),
                new ShadowMediaPlayer.MediaInfo(1500, 0));
        AudioPlayer player = open(new Intent(RuntimeEnvironment.getApplication(), AudioPlayer.class)
                .putExtra("title", "").putExtra("url", "audio/ch1/story.mp3"));
        assertEquals("Audio", ((TextView) player.findViewById(R.id.musicTitle)).getText().toString());
        assertFalse(player.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(player.isFinishing());
    }
}
