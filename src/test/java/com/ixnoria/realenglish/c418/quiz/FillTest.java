/*
 * Drives the fill-in-the-blanks screen from start to finish. It opens the tile, answers both
 * blanks and checks the review marks. It then reopens the second question from the review, changes
 * its answer and checks the final score. The steps run in this order because each answer moves the
 * screen to the next blank, and the last answer leads to Review.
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
import com.ixnoria.realenglish.c418.activity.Filltheblanks;
import com.ixnoria.realenglish.c418.activity.Review;

import org.junit.Test;

/** The fill-in-the-blanks tile: blanks, the review of the answers, a changed answer, the score. */
public class FillTest extends AppTest {
    @Test
    public void answeringReviewingAndChangingAnAnswerGivesTheScore() {
        Filltheblanks fill = tile(tiles(), "Fill in the Blanks", Filltheblanks.class);
        // Two rows for chapter 1, section 1 mean two blanks, so exactly two marks reach the review
        // below.
        assertEquals(2, ChapterActivity.myDbHandler.getFill("1", "1").size());
        assertNotNull(shown(fill, "The hen found some ____ of wheat."));
        // "grains" is the right word for the first blank and "market" is wrong for the second,
        // which gives RIGHT then WRONG.
        answer(shown(fill, "grains"));
        answer(shown(fill, "market"));
        Review review = follow(Review.class);
        assertEquals(asList(RIGHT, WRONG), marks(review));

        // Position 1 is the second row, the one marked wrong. Answering it again with "mill" leads
        // to a new review where both rows are right, so the score is 2/2.
        Filltheblanks again = Quiz.reopen(review, 1, Filltheblanks.class);
        assertNotNull(shown(again, "The hen took the wheat to the ____ ."));
        answer(shown(again, "mill"));
        review = follow(Review.class);
        assertEquals(asList(RIGHT, RIGHT), marks(review));
        assertEquals("2/2", Quiz.score(review));
    }
}
