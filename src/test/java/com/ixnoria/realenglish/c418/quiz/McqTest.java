/*
 * Checks the multiple-choice screen. It runs a full pass with one wrong answer, corrects that
 * answer from the review, and checks that the clock stops once Review shows and that the score is
 * right. A separate test checks that a reused review row switches from a picture answer to a text
 * answer. RIGHT and WRONG are the drawable ids the review shows for each row, and the other quiz
 * tests share them.
 */
package com.ixnoria.realenglish.c418.quiz;

import static com.ixnoria.realenglish.c418.quiz.Quiz.answer;
import static com.ixnoria.realenglish.c418.quiz.Quiz.marks;
import static com.ixnoria.realenglish.c418.quiz.Quiz.shown;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.realenglish.c418.AppTest;
import com.ixnoria.realenglish.c418.Adapter.ReviewAdapter;
import com.ixnoria.realenglish.c418.Model_class.QuestionModeldata;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.activity.ChapterActivity;
import com.ixnoria.realenglish.c418.activity.McqActivity;
import com.ixnoria.realenglish.c418.activity.Review;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/** The MCQ tile: questions, the review of the answers, a changed answer, the score. */
public class McqTest extends AppTest {
    /**
     * Resource ids, compared with the id each mark image was created from.
     */
    static final int RIGHT = R.drawable.like_icon, WRONG = R.drawable.dislike_icon;

    @Test
    public void answeringReviewingAndChangingAnAnswerGivesTheScore() {
        McqActivity mcq = tile(tiles(), "Choose the Correct Answer", McqActivity.class);
        // Three questions for chapter 1, section 1 give the three marks below.
        assertEquals(3, ChapterActivity.myDbHandler.getQuestion("1", "1").size());
        answer(shown(mcq, "The little red hen"));
        answer(shown(mcq, "The cat"));
        answer(shown(mcq, "Bread"));
        Review review = follow(Review.class);
        assertEquals(asList(RIGHT, WRONG, RIGHT), marks(review));

        // Row 1 holds the wrong answer; reopening it shows that same question.
        McqActivity again = Quiz.reopen(review, 1, McqActivity.class);
        assertNotNull(shown(again, "Who helped the hen to plant the wheat?"));
        answer(shown(again, "Nobody"));
        review = follow(Review.class);
        assertEquals(asList(RIGHT, RIGHT, RIGHT), marks(review));
        // Four minutes is well past the quiz's 180-second clock. If its timer still ran it would
        // start another screen, so no started activity shows that it stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertNull("the quiz clock stops on Review", shadowOf(review.getApplication()).getNextStartedActivity());
        assertEquals("3/3", Quiz.score(review));
    }

    @Test
    public void aReviewRowReusedForATextAnswerShowsIt() {
        // The first answer is an image path and the second is plain text; each user answer equals
        // its right answer.
        ArrayList<QuestionModeldata> answers = new ArrayList<>(asList(
                new QuestionModeldata("Pick the picture of wheat.", "assets/images/wheat.png", "assets/images/rice.png", "", "0", "", "assets/images/wheat.png", ""),
                new QuestionModeldata("What did the hen bake?", "Bread", "A cake", "", "1", "", "Bread", "")));
        answers.get(0).setUser_Answer("assets/images/wheat.png");
        answers.get(1).setUser_Answer("Bread");
        // The adapter is built directly with the "mcq" flag, without opening Review.
        RecyclerView.Adapter rows = new ReviewAdapter(RuntimeEnvironment.getApplication(), answers, "mcq", 0, "1", "", 0);
        // One holder of view type 0 is bound to row 0 and then row 1, as RecyclerView does when it
        // reuses a row.
        RecyclerView.ViewHolder row = rows.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        rows.bindViewHolder(row, 0);
        rows.bindViewHolder(row, 1); // the row that showed the picture, recycled
        TextView answer = row.itemView.findViewById(R.id.ans_review);
        // After the picture binding, the text view must be visible again and show the new answer.
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("Bread", answer.getText().toString());
    }
}
