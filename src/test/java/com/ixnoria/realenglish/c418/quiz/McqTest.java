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

import com.ixnoria.realenglish.c418.AppTest;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.activity.ChapterActivity;
import com.ixnoria.realenglish.c418.activity.McqActivity;
import com.ixnoria.realenglish.c418.activity.Review;

import org.junit.Test;

import java.time.Duration;

/** The MCQ tile: questions, the review of the answers, a changed answer, the score. */
public class McqTest extends AppTest {
    static final int RIGHT = R.drawable.like_icon, WRONG = R.drawable.dislike_icon;

    @Test
    public void answeringReviewingAndChangingAnAnswerGivesTheScore() {
        McqActivity mcq = tile(tiles(), "Choose the Correct Answer", McqActivity.class);
        assertEquals(3, ChapterActivity.myDbHandler.getQuestion("1", "1").size());
        answer(shown(mcq, "The little red hen"));
        answer(shown(mcq, "The cat"));
        answer(shown(mcq, "Bread"));
        Review review = follow(Review.class);
        assertEquals(asList(RIGHT, WRONG, RIGHT), marks(review));

        McqActivity again = Quiz.reopen(review, 1, McqActivity.class);
        assertNotNull(shown(again, "Who helped the hen to plant the wheat?"));
        answer(shown(again, "Nobody"));
        review = follow(Review.class);
        assertEquals(asList(RIGHT, RIGHT, RIGHT), marks(review));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertNull("the quiz clock stops on Review", shadowOf(review.getApplication()).getNextStartedActivity());
        assertEquals("3/3", Quiz.score(review));
    }
}
