/*
 * Checks each tile of chapter 1's Comprehension section other than the quizzes. It covers typed
 * answers and their upload, the audio list and player, the video list and player, the worksheet
 * page, the colouring page, short answers, the introduction and image answers. Each test opens its
 * screen through tile from the tiles screen, then reads views, shadows or the recorded server
 * state. showsStubImage is polled through await for screens whose pictures load late.
 */
package com.ixnoria.realenglish.c418.tiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.realenglish.c418.AppTest;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.activity.AudioListActivity;
import com.ixnoria.realenglish.c418.activity.AudioPlayer;
import com.ixnoria.realenglish.c418.activity.DrawingActivity;
import com.ixnoria.realenglish.c418.activity.ImageAnswer;
import com.ixnoria.realenglish.c418.activity.Introduction;
import com.ixnoria.realenglish.c418.activity.NaviagteActivity;
import com.ixnoria.realenglish.c418.activity.ShortAnswer;
import com.ixnoria.realenglish.c418.activity.Typing;
import com.ixnoria.realenglish.c418.activity.VedioPlayer;
import com.ixnoria.realenglish.c418.activity.VideoRecyclerView;
import com.ixnoria.realenglish.c418.activity.WorkSeetActivity;

import co.mobiwise.library.InteractivePlayerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/**
 * The section tiles beside the quizzes: from the tiles of chapter 1's "Comprehension" section each
 * one opens its screen with the stub's items.
 */
public class TileScreensTest extends AppTest {

    /** True once the view shows the stub's 16-pixel picture (the image loaders deliver after a short delay). */
    static boolean showsStubImage(ImageView view) {
        // Each call moves the main looper on 100 ms, so a polling await gives the loader time to
        // deliver.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Only a BitmapDrawable exactly 16 pixels wide counts; a placeholder or any other drawable
        // gives false.
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 16;
    }

    @Test
    public void typingSendsEachAnswerWithItsQuestion() throws Exception {
        Typing typing = tile(tiles(), "Type the Answer", Typing.class);
        TextView question = typing.findViewById(R.id.txt_input_text);
        TextView button = typing.findViewById(R.id.send_data);
        assertEquals("Type the name of the story.", question.getText().toString());

        button.performClick(); // an empty answer: the toast, and nothing sent (the count below)
        assertEquals("Enter your answer", ShadowToast.getTextOfLatestToast());
        EditText input = typing.findViewById(R.id.edt_text_input);
        input.setText("The Little Red Hen & co");
        input.onEditorAction(EditorInfo.IME_ACTION_NEXT); // the keyboard's Next sends as the button does
        // The second question appears only after the first answer has been sent.
        await(() -> question.getText().toString().equals("What did the hen make from the flour?"));
        // Exactly one typed answer was recorded, which shows the empty click sent nothing.
        JSONArray sent = stubState().getJSONArray("typing");
        assertEquals(1, sent.length());
        // The record carries the signed-in user's id, the question's id and the text, whose
        // ampersand arrives unchanged.
        assertEquals("101", sent.getJSONObject(0).getString("userId"));
        assertEquals("51", sent.getJSONObject(0).getString("qid"));
        assertEquals("The Little Red Hen & co", sent.getJSONObject(0).getString("typing"));

        // On the last question the button reads done; clicking it sends the answer and returns to
        // the tiles.
        assertEquals(typing.getString(R.string.done), button.getText().toString());
        input.setText("bread");
        button.performClick();
        loaded(follow(NaviagteActivity.class), R.id.nav_recycler); // the same section's tiles again
        // Index 1 is the second record, after the one checked above.
        JSONObject last = stubState().getJSONArray("typing").getJSONObject(1);
        assertEquals("bread", last.getString("typing"));
        assertEquals("52", last.getString("qid"));
    }

    @Test
    public void audioTileListsItemsAndPlaysTheTappedOne() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.learning-portal.example//MediaApp/app/audio/ch1/words.mp3"),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        AudioListActivity list = tile(tiles(), "Listen and Learn", AudioListActivity.class);
        RecyclerView items = list.findViewById(R.id.recyclerview_audio_list);
        assertEquals(List.of("Listen to the story.", "Listen to the new words."), texts(items));
        tap(items, "Listen to the new words.");

        AudioPlayer player = follow(AudioPlayer.class);
        assertEquals("Listen to the new words.", ((TextView) player.findViewById(R.id.musicTitle)).getText().toString());
        MediaPlayer media = ReflectionHelpers.getField(player, "mediaplayer");
        assertTrue(media.isPlaying());
        // After 2 s of playback the ring counts whole seconds: progress 2 of a 5-second max, taken
        // from the 5000 ms length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        InteractivePlayerView ring = player.findViewById(R.id.interactivePlayerView);
        assertEquals(2, (int) ReflectionHelpers.getField(ring, "progress"));
        assertEquals(5, (int) ReflectionHelpers.getField(ring, "max"));

        ImageView control = player.findViewById(R.id.control);
        // The play button toggles: the first click pauses and shows the play icon, and the second
        // resumes and shows pause.
        player.findViewById(R.id.play).performClick();
        assertFalse(media.isPlaying());
        assertEquals(R.drawable.ic_action_play, shadowOf(control.getDrawable()).getCreatedFromResId());
        player.findViewById(R.id.play).performClick();
        assertTrue(media.isPlaying());
        assertEquals(R.drawable.ic_action_pause, shadowOf(control.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void videoTileListsVideosAndPlaysTheTappedOne() {
        VideoRecyclerView videos = tile(tiles(), "Watch and Learn", VideoRecyclerView.class);
        RecyclerView list = videos.findViewById(R.id.recycler_video_list);
        assertEquals(List.of("The Little Red Hen", "Growing Wheat"), texts(list));
        // Holder 1 is the second video row; its thumbnail loads later, hence the await.
        ImageView thumbnail = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_video);
        await(() -> showsStubImage(thumbnail));
        tap(list, "Growing Wheat");

        VedioPlayer player = follow(VedioPlayer.class);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.myVideo));
        assertEquals("https://media.example/app/video/ch1/wheat.mp4", video.getVideoURIString());
        // START means playback was started on the chosen video.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void worksheetTileShowsThePdf() {
        WorkSeetActivity sheet = tile(tiles(), "Worksheet", WorkSeetActivity.class);
        assertEquals("https://www.content.example/worksheets/ch1-s1.pdf",
                shadowOf((WebView) sheet.findViewById(R.id.worksheet_web)).getLastLoadedUrl());
    }

    @Test
    public void colouringTileShowsInstructionTitleAndPage() {
        DrawingActivity drawing = tile(tiles(), "Colour the Picture", DrawingActivity.class);
        // Several dialogs may have been shown; the instruction is the first AppCompat AlertDialog
        // among them.
        Dialog instruction = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof androidx.appcompat.app.AlertDialog).findFirst().get();
        assertTrue(instruction.isShowing());
        assertTrue(((TextView) instruction.findViewById(android.R.id.message)).getText().toString().startsWith("Tap the colour palette"));
        assertEquals("Colour the little red hen.", ((TextView) drawing.findViewById(R.id.txt_title)).getText().toString());
        // The loaded URL is trimmed before comparing, so whitespace around it does not matter.
        assertEquals("https://www.api-host.example/VivaApp/draw.php?id=11",
                shadowOf((WebView) drawing.findViewById(R.id.drawWeb)).getLastLoadedUrl().trim());
    }

    @Test
    public void shortAnswerTileShowsQuestionsAndAnswers() {
        ShortAnswer screen = tile(tiles(), "Answer in Brief", ShortAnswer.class);
        // Questions and their answers alternate in the container's texts.
        assertEquals(List.of("Who found the wheat?", "The little red hen found the grains of wheat.",
                        "Why did the hen not share the bread?", "Because nobody helped her to make it."),
                texts(screen.findViewById(R.id.short_container)));
    }

    @Test
    public void introductionTileShowsTitleAndFormattedText() {
        Introduction screen = tile(tiles(), "Introduction", Introduction.class);
        assertEquals("About the Story", ((TextView) screen.findViewById(R.id.txt_short_title)).getText().toString());
        // The two paragraphs come out as plain text joined by one line break.
        assertEquals("This is a folk tale about a hard-working hen.\nShe asks her friends for help, but they are lazy.",
                ((TextView) screen.findViewById(R.id.txt_contain)).getText().toString());
    }

    @Test
    public void imageAnswerTileShowsTitleTextAndImage() {
        ImageAnswer screen = tile(tiles(), "Look and Answer", ImageAnswer.class);
        View rows = screen.findViewById(R.id.image_answer_container);
        // Each item contributes its title and then its text.
        assertEquals(List.of("Wheat", "Wheat is a grain. We make bread and chapatis from it.",
                "Mill", "A mill grinds grain into flour."), texts(rows));
        // findViewById returns the first img_answer in the container, the first item's picture.
        ImageView image = rows.findViewById(R.id.img_answer);
        await(() -> showsStubImage(image));
    }
}
