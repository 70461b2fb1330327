/*
 * Shows one answered list as rows, choosing the adapter and the intent key from "flag". It passes
 * the remaining minutes and seconds, the chapter id and the chapter name to the adapter, so a
 * tapped row can reopen its question with the time left. The results button and back both forward
 * the same list under the same key to Result and finish.
 */
package com.ixnoria.realenglish.c418.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.realenglish.c418.Adapter.FillReviewAdapter;
import com.ixnoria.realenglish.c418.Adapter.ReviewAdapter;
import com.ixnoria.realenglish.c418.Adapter.TnfReviewAdapter;
import com.ixnoria.realenglish.c418.Model_class.Fill_blankModel;
import com.ixnoria.realenglish.c418.Model_class.QuestionModeldata;
import com.ixnoria.realenglish.c418.Model_class.True_False_Model;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.Utils.Clock;

import java.util.ArrayList;

/**
 * Lists the answers of a finished quiz ("flag" "mcq", "True" or "fill"). A tap on a row (in the
 * adapters) reopens that question; the button, like back, goes on to Result.
 */
public class Review extends AppCompatActivity {
    /**
     * Seconds part of the time left, read by the review adapters when a row is tapped.
     */
    public static int sec;
    /**
     * Minutes part of the time left, passed to every adapter.
     */
    private int min;
    private String flag, listKey, strChapName, strChapId;
    private RecyclerView recyclerView;
    private Button btnResult;
    Clock clock = Clock.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        // Review is not timed: the clock a review-mode question may have left running stops here.
        clock.cancel();
        Toolbar toolbar = findViewById(R.id.toolbar_review);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        flag = getIntent().getStringExtra("flag");
        // Rewritten on every onCreate, so the static value always reflects the latest screen that
        // opened Review.
        sec = getIntent().getIntExtra("Sec", 0);
        min = getIntent().getIntExtra("minutes", 0);
        strChapName = getIntent().getStringExtra("ChapterName");
        strChapId = getIntent().getStringExtra("chapterId");

        recyclerView = findViewById(R.id.review_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // Each branch sets listKey to the key the quiz used. Result reads the list under that same
        // key, so the two must stay in step.
        if (flag.equalsIgnoreCase("mcq")) {
            listKey = "mcqDataList";
            ArrayList<QuestionModeldata> mcqList = (ArrayList<QuestionModeldata>) getIntent().getSerializableExtra(listKey);
            recyclerView.setAdapter(new ReviewAdapter(this, mcqList, "mcq", sec, strChapId, strChapName, min));
        } else if (flag.equalsIgnoreCase("True")) {
            listKey = "TFmodel_list";
            ArrayList<True_False_Model> tnfList = (ArrayList<True_False_Model>) getIntent().getSerializableExtra(listKey);
            // This adapter takes no seconds argument, and the seconds reach it only through the
            // static sec field.
            recyclerView.setAdapter(new TnfReviewAdapter(this, tnfList, "tnf", strChapId, strChapName, min));
        } else if (flag.equalsIgnoreCase("fill")) {
            listKey = "fill_list";
            ArrayList<Fill_blankModel> fillList = (ArrayList<Fill_blankModel>) getIntent().getSerializableExtra(listKey);
            recyclerView.setAdapter(new FillReviewAdapter(this, fillList, "fill", sec, strChapId, strChapName, min));
        }

        btnResult = findViewById(R.id.btn_result);
        btnResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                result();
            }
        });
    }

    private void result() {
        Intent intent = new Intent(Review.this, Result.class);
        // The list is forwarded straight from this screen's intent under the key chosen in
        // onCreate. If no flag branch matched, listKey is null.
        intent.putExtra(listKey, getIntent().getSerializableExtra(listKey));
        intent.putExtra("flag", flag);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back leads to the score rather than to the previous screen.
        result();
    }
}
