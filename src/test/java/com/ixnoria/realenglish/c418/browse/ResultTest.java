/*
 * Opens a multiple-choice quiz from The Little Red Hen's Vocabulary tiles, then starts the result
 * screen by hand with the mcq flag and the quiz's own question list. With nothing answered the
 * score reads 0/1. Pressing done must lead to a tiles screen that shows that section's two types
 * and still carries the chapter title in its intent.
 */
package com.ixnoria.realenglish.c418.browse;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.activity.McqActivity;
import com.ixnoria.realenglish.c418.activity.NaviagteActivity;
import com.ixnoria.realenglish.c418.activity.Result;

import org.junit.Test;

import java.util.Arrays;

/** Leaving the score of a quiz returns to the tiles of the quiz's chapter and section. */
public class ResultTest extends BrowseTest {
    @Test
    public void leavingResultReturnsToTheSameTiles() {
        NaviagteActivity tiles = tiles("The Little Red Hen", "Vocabulary");
        tap(loaded(tiles, R.id.nav_recycler), 0);
        McqActivity quiz = follow(McqActivity.class);

        // The question list is copied from the quiz's intent, so the score counts against that
        // quiz's single question.
        Result result = open(new Intent(quiz, Result.class).putExtra("flag", "mcq")
                .putExtra("mcqDataList", quiz.getIntent().getSerializableExtra("mcqDataList")));
        assertEquals("0/1", ((TextView) result.findViewById(R.id.txt_score)).getText().toString());
        result.findViewById(R.id.btn_result_done).performClick();
        NaviagteActivity back = follow(NaviagteActivity.class);
        assertEquals(Arrays.asList("Word Meaning", "Match the Words"), rows(loaded(back, R.id.nav_recycler)));
        assertEquals("The Little Red Hen", back.getIntent().getStringExtra("ChapterTitle"));
    }
}
