/*
 * Counts the right answers in the answered list for the quiz type named by "flag" and shows the
 * score as right/total. Leaving rebuilds the intent to the chapter tiles from a static chapter id
 * and the section and chapter values held by UserModel. No type of list is stored or sent on from
 * here.
 */
package com.ixnoria.realenglish.c418.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnoria.realenglish.c418.Model_class.Fill_blankModel;
import com.ixnoria.realenglish.c418.Model_class.QuestionModeldata;
import com.ixnoria.realenglish.c418.Model_class.True_False_Model;
import com.ixnoria.realenglish.c418.Model_class.UserModel;
import com.ixnoria.realenglish.c418.R;

import java.util.ArrayList;

/**
 * Score of a quiz: right answers out of the total, counted by the same rules as the review
 * adapters. Leaving goes back to the tiles of the same chapter and section.
 */
public class Result extends AppCompatActivity {
    private TextView textScore;
    private Button btnDone;
    private String flag;
    /**
     * Both counters stay at zero if no branch matches, so an unknown flag shows "0/0".
     */
    private int right = 0, total = 0;
    UserModel userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        // UserModel supplies the section and chapter values used by onBackPressed.
        userModel = new UserModel(this);
        Toolbar toolbar = findViewById(R.id.toolbar_result);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        textScore = findViewById(R.id.txt_score);
        btnDone = findViewById(R.id.btn_result_done);

        flag = getIntent().getStringExtra("flag");
        // The intent must carry "flag", because a missing extra would make this call throw.
        if (flag.equalsIgnoreCase("mcq")) {
            ArrayList<QuestionModeldata> mcqList = (ArrayList<QuestionModeldata>) getIntent().getSerializableExtra("mcqDataList");
            total = mcqList.size();
            // Since this comparison is exact, a key of "B" and a user answer of "b" count as wrong
            // for multiple choice. The same pair would count as right in the two branches below.
            for (QuestionModeldata model : mcqList) {
                // Exact comparison, as in ReviewAdapter.
                if (model.getQ_ans().equals(model.getUser_Answer())) {
                    right++;
                }
            }
        } else if (flag.equalsIgnoreCase("True")) {
            ArrayList<True_False_Model> tnfList = (ArrayList<True_False_Model>) getIntent().getSerializableExtra("TFmodel_list");
            total = tnfList.size();
            for (True_False_Model model : tnfList) {
                // Case ignored, as in TnfReviewAdapter.
                if (model.getAnswer().equalsIgnoreCase(model.getUser_Answer())) {
                    right++;
                }
            }
        } else if (flag.equalsIgnoreCase("fill")) {
            ArrayList<Fill_blankModel> fillList = (ArrayList<Fill_blankModel>) getIntent().getSerializableExtra("fill_list");
            total = fillList.size();
            for (Fill_blankModel model : fillList) {
                // Case ignored, as in FillReviewAdapter.
                if (model.getAnswer().equalsIgnoreCase(model.getUserAns())) {
                    right++;
                }
            }
        }
        // For example, 7 right of 10 items shows "7/10". Every item counts toward the total,
        // answered or not.
        textScore.setText(right + "/" + total);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The chapter and section come from what NaviagteActivity stored when it opened the quiz.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Result.this, NaviagteActivity.class);
        intent.putExtra("flagb", "game");
        // The chapter number is read from a static field on NaviagteActivity, not from this
        // intent.
        intent.putExtra("Chap_no", NaviagteActivity.chap_id);
        intent.putExtra("SectionId", userModel.getSectionId());
        intent.putExtra("ChapterTitle", userModel.getChapterTitle());
        intent.putExtra("ChapterName", userModel.getChapterName());
        startActivity(intent);
        finish();
    }
}
