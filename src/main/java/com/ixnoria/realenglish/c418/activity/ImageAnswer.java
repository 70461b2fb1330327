/*
 * Builds a scrolling list of picture questions by inflating one row per entry of the list received
 * in the intent. Each row gets a title, a remotely loaded image and a text. Back rebuilds the
 * intent to the chapter tiles screen from the extras saved in onCreate.
 */
package com.ixnoria.realenglish.c418.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnoria.realenglish.c418.Model_class.TermsModel;
import com.ixnoria.realenglish.c418.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Picture questions with their answers, one row per entry of "termslist"; each image comes from
 * the content server. Back returns to NaviagteActivity with the chapter extras this screen
 * received.
 */
public class ImageAnswer extends AppCompatActivity {
    private String strSectionId, str_chapter, strChapterTitle, strChapName;
    private ArrayList<TermsModel> termslist;
    private LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_answer);
        Toolbar toolbar = findViewById(R.id.toolbar_image_answer);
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
        // The list must be present, because the loop below would throw on a null list.
        termslist = (ArrayList<TermsModel>) getIntent().getSerializableExtra("termslist");

        container = findViewById(R.id.image_answer_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (TermsModel model : termslist) {
            // Inflating with the container as parent but without attaching it gives the row the
            // container's layout parameters. addView then attaches it, so rows appear in list
            // order.
            View row = inflater.inflate(R.layout.item_image_answer, container, false);
            TextView textTitle = row.findViewById(R.id.txt_image_title);
            ImageView imageView = row.findViewById(R.id.img_answer);
            TextView textText = row.findViewById(R.id.txt_image_text);
            textTitle.setText(Html.fromHtml(model.getTitle()));
            // Picasso loads the image asynchronously, so rows show before their images arrive. The
            // address is the fixed base plus the model's image path.
            Picasso.with(this)
                    .load("https://www.content.example/" + model.getImage())
                    .into(imageView);
            textText.setText(Html.fromHtml(model.getText()));
            container.addView(row);
        }
    }

    @Override
    public void onBackPressed() {
        // The chapter extras saved in onCreate are passed back so that NaviagteActivity reopens
        // the same chapter.
        Intent intent = new Intent(ImageAnswer.this, NaviagteActivity.class);
        intent.putExtra("flagb", "game");
        intent.putExtra("SectionId", strSectionId);
        intent.putExtra("Chap_no", str_chapter);
        intent.putExtra("ChapterTitle", strChapterTitle);
        intent.putExtra("ChapterName", strChapName);
        startActivity(intent);
        finish();
    }
}
