/*
 * Shows one introduction screen for a chapter. It reads the chapter identifiers and a serialized
 * list of intro entries from the launching Intent, then shows the first entry's title and its HTML
 * text. Back and toolbar navigation both relaunch the navigation activity with the same four
 * identifiers before this screen finishes.
 */
package com.ixnoria.realenglish.c418.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnoria.realenglish.c418.Model_class.IntroModel;
import com.ixnoria.realenglish.c418.R;

import java.util.ArrayList;

public class Introduction extends AppCompatActivity {
    private TextView textView,textChapterTitle;
    String introText;
    private String str_chapter;
    private Toolbar toolbar;
    private TextView textContain;
    private String strSectionId;
    private String strChapterTitle;
    private String strChapName;
    private IntroModel introModel;
    private ArrayList<IntroModel> introList = new ArrayList<>();

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        toolbar = findViewById(R.id.introToolbar);
        Log.e("inside intro",  "===");
        // These four extras are kept only so onBackPressed can hand them back unchanged; any that
        // are absent stay null and are forwarded as null.
        strSectionId = getIntent().getStringExtra("SectionId");
        str_chapter = getIntent().getStringExtra("Chap_no");
        strChapterTitle = getIntent().getStringExtra("ChapterTitle");
        strChapName = getIntent().getStringExtra("ChapterName");

        introList = (ArrayList<IntroModel>) getIntent().getSerializableExtra("introList");


        textChapterTitle= findViewById(R.id.txt_short_title);
        textContain= findViewById(R.id.txt_contain);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Only the first entry is shown. If the introList extra is missing or the list is empty,
        // this line throws, so callers must send at least one entry.
        introModel = introList.get(0);
        textChapterTitle.setText(introModel.getTitle());
        introText = introModel.getText();


        // The text is parsed as HTML, so markup in it is rendered as styled text rather than shown
        // literally.
        textContain.setText(Html.fromHtml(introText));


    }

    @Override
    public void onBackPressed() {
        // Instead of returning to whatever launched this screen, it starts the navigation activity
        // with flagb set to game, then finishes so this screen leaves the back stack.
        Intent in = new Intent(Introduction.this, NaviagteActivity.class);
        in.putExtra("flagb", "game");
        in.putExtra("SectionId", strSectionId);
        in.putExtra("Chap_no", str_chapter);
        in.putExtra("ChapterTitle", strChapterTitle);
        in.putExtra("ChapterName", strChapName);
        startActivity(in);
        finish();
    }
}
