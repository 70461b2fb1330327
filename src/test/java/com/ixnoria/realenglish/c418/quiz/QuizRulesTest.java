/*
 * Tests the rules the quiz screens share. These are the three-minute clock that ends each quiz in
 * Result, the marking that Review and Result use, the network check before a quiz opens, and
 * signing out after the session has ended. The marking test opens Review directly with answered
 * lists; the other tests start from the tiles. done, seconds and idle serve the clock test, and
 * assertMarks serves the marking test.
 */
package com.ixnoria.realenglish.c418.quiz;

import static com.ixnoria.realenglish.c418.quiz.McqTest.RIGHT;
import static com.ixnoria.realenglish.c418.quiz.McqTest.WRONG;
import static com.ixnoria.realenglish.c418.quiz.Quiz.answer;
import static com.ixnoria.realenglish.c418.quiz.Quiz.marks;
import static com.ixnoria.realenglish.c418.quiz.Quiz.shown;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.realenglish.c418.AppTest;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.activity.Filltheblanks;
import com.ixnoria.realenglish.c418.activity.McqActivity;
import com.ixnoria.realenglish.c418.activity.NaviagteActivity;
import com.ixnoria.realenglish.c418.activity.NewLogin;
import com.ixnoria.realenglish.c418.activity.Result;
import com.ixnoria.realenglish.c418.activity.Review;
import com.ixnoria.realenglish.c418.activity.True_false;
import com.ixnoria.realenglish.c418.Model_class.Fill_blankModel;
import com.ixnoria.realenglish.c418.Model_class.QuestionModeldata;
import com.ixnoria.realenglish.c418.Model_class.True_False_Model;
import com.ixnoria.realenglish.c418.Model_class.UserModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/** What the quiz screens rest on: the clock, the marking rules, no network, an ended session. */
public class QuizRulesTest extends AppTest {
    @Test
    public void eachQuizEndsInResultWhenTheClockRunsOut() {
        McqActivity mcq = tile(tiles(), "Choose the Correct Answer", McqActivity.class);
        // The clock starts at 180 seconds; the delta of 1 allows for time already ticked.
        assertEquals(180, seconds(mcq), 1);
        answer(shown(mcq, "The little red hen"));
        idle(59);
        // The one-second answer delay plus 59 more seconds makes 60 gone, so 180 − 60 = 120
        // remain. The delta of 2 allows for tick rounding.
        assertEquals(120, seconds(mcq), 2);
        // Another 120 seconds reaches 180 in all, so the clock ends the quiz with its one right
        // answer: 1/3.
        idle(120);
        NaviagteActivity tiles = done(follow(Result.class), "1/3");

        // An unanswered quiz that runs out scores 0 of its 3 statements, and the fill quiz below
        // scores 0 of 2.
        tile(tiles, "True or False", True_false.class);
        idle(180);
        tiles = done(follow(Result.class), "0/3");

        tile(tiles, "Fill in the Blanks", Filltheblanks.class);
        idle(180);
        done(follow(Result.class), "0/2");
    }

    @Test
    public void reviewAndResultMarkAnswersByTheSameRules() {
        // MCQ answers must match exactly; true/false and fill-in answers ignore case.
        ArrayList<QuestionModeldata> mcq = new ArrayList<>(asList(
                new QuestionModeldata("What did the hen bake?", "Bread", "Cake", "", "0", "", "Bread", ""),
                new QuestionModeldata("Who found the wheat?", "hen", "cat", "", "1", "", "Hen", "")));
        mcq.get(0).setUser_Answer("Bread");
        mcq.get(1).setUser_Answer("hen");
        ArrayList<True_False_Model> tnf = new ArrayList<>(asList(new True_False_Model("The hen baked bread.", "T", "0")));
        // "t" against "T" is right because case is ignored.
        tnf.get(0).setUser_Answer("t");
        ArrayList<Fill_blankModel> fill = new ArrayList<>(asList(
                new Fill_blankModel("The hen found", "wheat.", "Grains", "bags", "", "", "grains", "0", "The hen found ____ wheat.", ""),
                new Fill_blankModel("She took it to the", ".", "mill", "market", "", "", "mill", "1", "She took it to the ____.", "")));
        // "Grains" against "grains" is right by the same rule, while "market" against "mill" is
        // wrong.
        fill.get(0).setUserAns("Grains");
        fill.get(1).setUserAns("market");

        // flag picks the kind of quiz, and key is the extra that holds that kind's answered list.
        assertMarks("mcq", "mcqDataList", mcq, asList(RIGHT, WRONG), "1/2");
        assertMarks("True", "TFmodel_list", tnf, asList(RIGHT), "1/1");
        assertMarks("fill", "fill_list", fill, asList(RIGHT, WRONG), "1/2");
    }

    @Test
    public void quizTilesNeedTheNetworkAndAValidSession() throws Exception {
        RecyclerView tiles = loaded(tiles(), R.id.nav_recycler);
        // The NetworkInfo returned here is handed back to online once the offline checks end.
        NetworkInfo network = offline();
        for (String label : asList("Choose the Correct Answer", "True or False", "Fill in the Blanks", "Match the Following")) {
            tap(tiles, label);
            assertNoInternet();
            // No activity may start: the tile stays on the tiles screen and shows the no-internet
            // message.
            assertNull(label, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        online(network);

        // Each quiz loader signs the pupil out when a sign-in elsewhere has ended the session.
        for (String label : asList("Choose the Correct Answer", "True or False", "Fill in the Blanks", "Match the Following")) {
            // Each label gets a fresh tiles screen, because the previous one was left for
            // NewLogin.
            RecyclerView screen = loaded(tiles(), R.id.nav_recycler);
            signInElsewhere();
            tap(screen, label);
            follow(NewLogin.class);
            // An empty user id shows that the stored session was cleared.
            assertEquals(label, "", new UserModel(screen.getContext()).getUser_id());
        }
    }

    /**
     * Review and Result are checked on the same opened screen, so the marks and the score must
     * agree for each flag. The flag also labels any failure.
     */
    private static void assertMarks(String flag, String key, ArrayList<?> answered, Object marks, String score) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Review.class)
                .putExtra("flag", flag).putExtra(key, answered);
        Review review = open(intent);
        assertEquals(flag, marks, marks(review));
        assertEquals(flag, score, Quiz.score(review));
    }

    /** Checks the score and leaves Result with its button; returns the tiles it goes back to. */
    private static NaviagteActivity done(Result result, String score) {
        assertEquals(score, ((TextView) result.findViewById(R.id.txt_score)).getText().toString());
        result.findViewById(R.id.btn_result_done).performClick();
        NaviagteActivity tiles = follow(NaviagteActivity.class);
        // Waiting for the "Fill in the Blanks" row makes sure the list has loaded before the
        // caller taps the next tile.
        await(() -> row(tiles.findViewById(R.id.nav_recycler), "Fill in the Blanks"));
        return tiles;
    }

    /** The time left that the quiz shows as " mm:ss", in seconds. */
    private static int seconds(Activity quiz) {
        // For example, " 02:59" trims to "02:59" and splits into 2 and 59, giving 2 × 60 + 59 =
        // 179. A text without a colon throws.
        String[] shown = ((TextView) quiz.findViewById(R.id.time_bar_text)).getText().toString().trim().split(":");
        return Integer.parseInt(shown[0]) * 60 + Integer.parseInt(shown[1]);
    }

    /**
     * Moves the main looper's clock forward and runs every callback that falls due in that time.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
