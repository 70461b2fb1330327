/*
 * Renders a question-and-answer list handed over in the starting intent and sends the pupil back
 * to the tile screen. onCreate keeps the section and chapter extras, then inflates one row per
 * ShortAnswerModel into short_container. Both question and answer are read as HTML, so their
 * markup is styled rather than shown. Nothing is requested from the network: everything shown
 * arrives in the intent. onBackPressed rebuilds the intent for NaviagteActivity from the kept
 * extras.
 */
package com.ixnoria.realenglish.c418.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnoria.realenglish.c418.Model_class.ShortAnswerModel;
import com.ixnoria.realenglish.c418.R;

import java.util.ArrayList;

/**
 * Short questions with their answers, one row per entry of "shortList". Back returns to
 * NaviagteActivity with the chapter extras this screen received.
 */
public class ShortAnswer extends AppCompatActivity {
    private String strSectionId, str_chapter, strChapterTitle, strChapName;
    private ArrayList<ShortAnswerModel> shortList;
    private LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_answer);
        Toolbar toolbar = findViewById(R.id.toolbar_short);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        strSectionId = getIntent().getStringExtra("SectionId");
        str_chapter = getIntent().getStringExtra("Chap_no");
        strChapterTitle = getIntent().getStringExtra("ChapterTitle");
        strChapName = getIntent().getStringExtra("ChapterName");
        // The list must have been put as a Serializable ArrayList under "shortList"; the cast is
        // unchecked, so its element type is only tested when the loop reads each entry.
        shortList = (ArrayList<ShortAnswerModel>) getIntent().getSerializableExtra("shortList");

        container = findViewById(R.id.short_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (ShortAnswerModel model : shortList) {
            // Inflated against container so the row gets layout params from it, but not attached
            // yet; addView below attaches the rows in list order.
            View row = inflater.inflate(R.layout.item_short_answer, container, false);
            TextView textTitle = row.findViewById(R.id.txt_short_question);
            TextView textText = row.findViewById(R.id.txt_short_answer);
            textTitle.setText(Html.fromHtml(model.getTitle()));
            textText.setText(Html.fromHtml(model.getText()));
            container.addView(row);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ShortAnswer.this, NaviagteActivity.class);
        // The kept extras are passed on unchanged, so the new NaviagteActivity receives the
        // section and chapter values this screen was started with; this screen then finishes.
        intent.putExtra("flagb", "game");
        intent.putExtra("SectionId", strSectionId);
        intent.putExtra("Chap_no", str_chapter);
        intent.putExtra("ChapterTitle", strChapterTitle);
        intent.putExtra("ChapterName", strChapName);
        startActivity(intent);
        finish();
    }
}
