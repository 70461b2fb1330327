/*
 * Drives the true/false screen. Three "True" answers leave the second statement wrong. Reopening
 * it from the review and answering "False" corrects it, and the score becomes 3/3. Each answer
 * waits out the screen's one-second delay, so the same "True" lookup then finds the next
 * statement's button.
 */
package com.ixnoria.realenglish.c418.quiz;

import static com.ixnoria.realenglish.c418.quiz.McqTest.RIGHT;
import static com.ixnoria.realenglish.c418.quiz.McqTest.WRONG;
import static com.ixnoria.realenglish.c418.quiz.Quiz.answer;
import static com.ixnoria.realenglish.c418.quiz.Quiz.marks;
import static com.ixnoria.realenglish.c418.quiz.Quiz.shown;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ixnoria.realenglish.c418.AppTest;
import com.ixnoria.realenglish.c418.activity.ChapterActivity;
import com.ixnoria.realenglish.c418.activity.Review;
import com.ixnoria.realenglish.c418.activity.True_false;

import org.junit.Test;

/** The true/false tile: statements, the review of the answers, a changed answer, the score. */
public class TrueFalseTest extends AppTest {
    @Test
    public void answeringReviewingAndChangingAnAnswerGivesTheScore() {
        True_false tnf = tile(tiles(), "True or False", True_false.class);
        // Three rows for chapter 1, section 1 give the three marks below.
        assertEquals(3, ChapterActivity.myDbHandler.getTNF("1", "1").size());
        assertNotNull(shown(tnf, "The little red hen found some grains of wheat."));
        answer(shown(tnf, "True"));
        answer(shown(tnf, "True"));
        answer(shown(tnf, "True"));
        Review review = follow(Review.class);
        assertEquals(asList(RIGHT, WRONG, RIGHT), marks(review));

        // Row 1 is the wrong one, and it reopens on its own statement.
        True_false again = Quiz.reopen(review, 1, True_false.class);
        assertNotNull(shown(again, "The cat helped the hen to cut the wheat."));
        answer(shown(again, "False"));
        review = follow(Review.class);
        assertEquals(asList(RIGHT, RIGHT, RIGHT), marks(review));
        assertEquals("3/3", Quiz.score(review));
    }
}
