/*
 * Shows one colouring picture in a WebView with JavaScript enabled, after an instruction dialog.
 * The chapter and section details and a list of drawing items arrive as Intent extras. Only the
 * item at index i (0) is used: its id goes into the page URL and its question becomes the title.
 * The toolbar arrow, the device Back key and the button all hand the same chapter details back to
 * the navigation screen with the flag "game".
 */
package com.ixnoria.realenglish.c418.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnoria.realenglish.c418.Model_class.DrawingModel;
import com.ixnoria.realenglish.c418.R;

import java.util.ArrayList;

public class DrawingActivity extends AppCompatActivity {
    Button btnal;
    String url, drawId, strSectionId, str_chapter, strChapterTitle;
    ArrayList<DrawingModel> drawingList;
    ProgressDialog progressBar;
    String title;
    TextView txtTitle;
    DrawingModel drawingModel;
    Toolbar toolbar;
    int i = 0;
    WebView drawWeb;

    String bookId, actId, subId, wordId;
    String strChapName;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawing);
        drawingList = new ArrayList<>();
        txtTitle = findViewById(R.id.txt_title);

        toolbar = findViewById(R.id.drawingToolbar);
        btnal = findViewById(R.id.btnal);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        open();
        strSectionId = getIntent().getStringExtra("SectionId");
        str_chapter = getIntent().getStringExtra("Chap_no");
        strChapterTitle = getIntent().getStringExtra("ChapterTitle");
        strChapName = getIntent().getStringExtra("ChapterName");
        // The list must hold at least one item, because get(i) below reads index 0.
        drawingList = (ArrayList<DrawingModel>) getIntent().getSerializableExtra("canvasList");
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(false);
        progressBar.setMessage("Please wait...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        // The dialog is cancelled in this same method right after loadUrl is called, before the
        // page itself has loaded.
        progressBar.show();//to show that dialog
        drawingModel = drawingList.get(i);
        drawId = drawingModel.getdId();
        title = (drawingModel.getQuestion());
        txtTitle.setText(title);
        Log.e("drawId=======", "" + drawId);
        drawWeb = findViewById(R.id.drawWeb);
        btnal = findViewById(R.id.btnal);
        // The first drawing item's id is appended as the id query value of the page address.
        url = " https://www.api-host.example/VivaApp/draw.php?id=" + drawId;
        Log.e("url====", "" + url);
        drawWeb.loadUrl(url);
        Log.e("url", "+++++++++++" + url);
        WebSettings webSettings = drawWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        progressBar.cancel();

        btnal.setOnClickListener(v -> onBackPressed());
    }

    /**
     * The OK button only closes the dialog. Showing it does not pause onCreate, so the extras are
     * read and the page starts loading while it is up.
     */
    public void open() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Tap the colour palette to select the colour and fill in the given picture.");
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alert.create().show();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(DrawingActivity.this, NaviagteActivity.class);
        intent.putExtra("flagb", "game");
        intent.putExtra("SectionId", strSectionId);
        intent.putExtra("Chap_no", str_chapter);
        intent.putExtra("ChapterTitle", strChapterTitle);
        intent.putExtra("ChapterName", strChapName);
        startActivity(intent);
        finish();
    }
}
