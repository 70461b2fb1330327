/*
 * Holds the steps the quiz tests share: finding a visible view by its exact text, answering,
 * reading the review's marks, reopening a question and reading the score on Result. The helpers
 * are meant to be used in sequence. Each click goes through answer so the screen's delay passes,
 * and reopen and score take the Review that follow has just returned.
 */
package com.ixnoria.realenglish.c418.quiz;

import static com.ixnoria.realenglish.c418.AppTest.follow;
import static com.ixnoria.realenglish.c418.AppTest.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.activity.Result;
import com.ixnoria.realenglish.c418.activity.Review;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The quiz tests' shared steps: a shown answer, answering it, the review's marks, reopening and scoring. */
final class Quiz {
    private Quiz() {
    }

    /** The shown view under the activity whose text is exactly the text. */
    static View shown(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Searches depth first. A view that is not VISIBLE hides its whole subtree, so a hidden match
     * yields null. The first match in child order wins.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        // Putting the instanceof check in the loop condition lets a view that is not a group fall
        // through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the view and lets the screen's one-second answer delay pass. */
    static void answer(View button) {
        button.performClick();
        // One second on the main looper is enough for the answer delay to run and the next
        // question or screen to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The right/wrong mark of each row on the review screen (R.drawable.like_icon or dislike_icon). */
    static List<Integer> marks(Review review) {
        RecyclerView rows = review.findViewById(R.id.review_recycler);
        List<Integer> marks = new ArrayList<>();
        // Reads the child views, which are the rows currently laid out, in display order.
        for (int i = 0; i < rows.getChildCount(); i++) {
            ImageView mark = rows.getChildAt(i).findViewById(R.id.thumb_img);
            // The shadow records the resource id the drawable was built from, so it can be
            // compared with RIGHT and WRONG.
            marks.add(shadowOf(mark.getDrawable()).getCreatedFromResId());
        }
        return marks;
    }

    /** Taps the review row at the position: it reopens that question. */
    static <A extends Activity> A reopen(Review review, int position, Class<A> screen) {
        // follow then returns the quiz screen the tap opened, as the type the caller asks for.
        tap(review.findViewById(R.id.review_recycler), position);
        return follow(screen);
    }

    /** Review's button; returns the score Result shows. */
    static String score(Review review) {
        review.findViewById(R.id.btn_result).performClick();
        // The returned text is in the form "2/2": right answers over questions.
        return ((TextView) follow(Result.class).findViewById(R.id.txt_score)).getText().toString();
    }
}
