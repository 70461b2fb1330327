/*
 * Shows the about screen, whose toolbar navigation icon and back key both lead to ChapterActivity.
 */
package com.ixnoria.realenglish.c418.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnoria.realenglish.c418.R;

public class AboutUs extends AppCompatActivity {

    ImageView imgLogo;
    Toolbar toolbar;
    TextView textContact, textAdd, textMail, textWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        toolbar = findViewById(R.id.toolbar_abt);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        textAdd = findViewById(R.id.txtAdd);

    }

    @Override
    public void onBackPressed() {
        // Starts ChapterActivity and finishes this screen instead of returning to whatever opened
        // it, so the toolbar and the back key both land on the chapter list.
        Intent intent = new Intent(AboutUs.this, ChapterActivity.class);
        startActivity(intent);
        finish();
    }
}
