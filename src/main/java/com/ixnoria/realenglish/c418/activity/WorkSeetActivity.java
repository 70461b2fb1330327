/*
 * Displays one worksheet file inside a WebView and returns to the tile screen on back. onCreate
 * keeps the section and chapter extras only so that onBackPressed can put them into a fresh
 * NaviagteActivity intent. It loads the "str_pdf" address exactly as given. No WebView setting is
 * changed, so the page loads with the defaults.
 */
package com.ixnoria.realenglish.c418.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnoria.realenglish.c418.R;

/**
 * Shows the worksheet pdf at the address in "str_pdf" in a WebView. Back returns to
 * NaviagteActivity with the chapter extras this screen received.
 */
public class WorkSeetActivity extends AppCompatActivity {
    private String strSectionId, str_chapter, strChapterTitle, strChapName, str_pdf;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worksheet);
        Toolbar toolbar = findViewById(R.id.toolbar_worksheet);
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
        str_pdf = getIntent().getStringExtra("str_pdf");

        webView = findViewById(R.id.worksheet_web);
        // The worksheet's "pdf" value is the full address of the file (Workseet_model keeps it as
        // str_pdf_url).
        Log.e("url====", "" + str_pdf);
        webView.loadUrl(str_pdf);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(WorkSeetActivity.this, NaviagteActivity.class);
        // The same flag and extras that ShortAnswer sends back, so NaviagteActivity is built from
        // the values this screen received; finish then removes this screen from the back stack.
        intent.putExtra("flagb", "game");
        intent.putExtra("SectionId", strSectionId);
        intent.putExtra("Chap_no", str_chapter);
        intent.putExtra("ChapterTitle", strChapterTitle);
        intent.putExtra("ChapterName", strChapName);
        startActivity(intent);
        finish();
    }
}
