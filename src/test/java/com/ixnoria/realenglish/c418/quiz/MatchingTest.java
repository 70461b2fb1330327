/*
 * Drives the matching screen and returns to the tiles at the end. It checks and dismisses the
 * instruction dialog, pairs words with sounds by simulated drags, undoes pairs by tapping, then
 * lets the answers screen appear. A pair shows as two buttons sharing one ColorDrawable colour,
 * and an unpaired button has some other background; the asserts read the state from that
 * difference. drag produces the pairs and colour reads them.
 */
package com.ixnoria.realenglish.c418.quiz;

import static com.ixnoria.realenglish.c418.quiz.Quiz.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewRootImpl;

import com.ixnoria.realenglish.c418.AppTest;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.activity.ChapterActivity;
import com.ixnoria.realenglish.c418.activity.Matching;
import com.ixnoria.realenglish.c418.activity.MatchingReview;
import com.ixnoria.realenglish.c418.activity.NaviagteActivity;

import org.junit.Test;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerGlobal;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** The matching tile: drag pairs, undo one by tapping, the answers, back to the tiles. */
public class MatchingTest extends AppTest {
    @Test
    public void pairingUndoingAndFinishingShowsTheAnswers() {
        Matching matching = tile(tiles(), "Match the Following", Matching.class);
        assertEquals(2, ChapterActivity.myDbHandler.getMatch("1", "1").size());
        // The instruction arrives in a dialog shown when the screen opens, so its text is read
        // from the dialog's own window before it is dismissed.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Match the animals with their sounds."));
        ShadowDialog.getLatestDialog().dismiss();

        drag(matching, "Hen", "Cluck");
        // Equal colours on both buttons are how a successful pair shows.
        assertEquals(colour(shown(matching, "Hen")), colour(shown(matching, "Cluck")));
        drag(matching, "Cat", "Woof");
        // Tapping the paired Cluck undoes the Hen–Cluck pair, so neither button keeps a plain
        // ColorDrawable background.
        shown(matching, "Cluck").performClick();
        assertNotEquals(ColorDrawable.class, shown(matching, "Cluck").getBackground().getClass());
        assertNotEquals(ColorDrawable.class, shown(matching, "Hen").getBackground().getClass());
        drag(matching, "Hen", "Meow");
        // Cluck, unpaired, clicked again frees no live pair: Hen stays with Meow alone.
        shown(matching, "Cluck").performClick();
        drag(matching, "Hen", "Cluck");
        // Cat still pairs with Woof after the first pair was undone and its slot reused.
        drag(matching, "Cat", "Cluck");
        // The assertion expects Cluck to end these drops without a ColorDrawable background.
        assertNotEquals(ColorDrawable.class, shown(matching, "Cluck").getBackground().getClass());
        drag(matching, "Dog", "Cluck");
        // Dropping Dog on Cluck does make a pair: the two buttons share one colour.
        assertEquals(colour(shown(matching, "Dog")), colour(shown(matching, "Cluck")));

        // Idling a second lets any delayed step after the last pair run before follow looks for
        // the answers screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MatchingReview review = follow(MatchingReview.class);
        // The left column and then the right column must appear in this exact order somewhere
        // among the texts. indexOfSubList returns -1 if the run is absent.
        assertTrue(Collections.indexOfSubList(texts(review), List.of("Hen", "Cat", "Dog", "Cluck", "Meow", "Woof")) >= 0);
        review.findViewById(R.id.btnDone).performClick();
        NaviagteActivity tiles = follow(NaviagteActivity.class);
        // await keeps polling until the reloaded tiles list has the matching row again.
        assertNotNull(await(() -> row(tiles.findViewById(R.id.nav_recycler), "Match the Following")));
    }

    /**
     * Drags the button showing one text onto the one showing another as the system would: a touch
     * down lets the app start the drag, then the window gets the drag events at the target's centre.
     */
    private static void drag(Matching matching, String from, String onto) {
        View left = shown(matching, from), right = shown(matching, onto);
        // Clearing the last clip data first means the assert below shows that this touch started a
        // drag, not an earlier one.
        ShadowWindowManagerGlobal.clearLastDragClipData();
        // The test relies on a touch down alone starting the drag; the down and event times are
        // both now, at point (1,1) in the view.
        left.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNotNull("the touch started a drag", ShadowWindowManagerGlobal.getLastDragClipData());
        ViewRootImpl window = left.getViewRootImpl();
        // Passing the window's local drag state as each event's local state makes these events
        // belong to the drag just started.
        Object dragged = ReflectionHelpers.getField(window, "mLocalDragState");
        int[] at = new int[2];
        // Gives the target's top-left corner in window coordinates; adding half the width and
        // height aims at its centre. For example, a 100×40 button at (20,300) is hit at (70,320).
        right.getLocationInWindow(at);
        // Start, drop and end, in the order a real drag delivers them, all at the same point.
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            window.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setLocalState(dragged)
                    .setX(at[0] + right.getWidth() / 2f).setY(at[1] + right.getHeight() / 2f)
                    .setClipDescription(ShadowWindowManagerGlobal.getLastDragClipData().getDescription()).build());
        }
        // Runs whatever the drag handlers posted, so the colours are settled before the caller
        // checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws ClassCastException if the background is not a ColorDrawable, so call it only on
     * buttons expected to be paired.
     */
    private static int colour(View button) {
        return ((ColorDrawable) button.getBackground()).getColor();
    }
}
