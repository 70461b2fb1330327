/*
 * Lists a chapter's audio items, received as a serialized list in the intent, in a vertical
 * RecyclerView. The adapter gets this activity, whose showDetails opens AudioPlayer with the
 * chosen item's title and url. The chapter extras read on open are kept in fields only so that
 * going back can rebuild NaviagteActivity for the same chapter.
 */
package com.ixnoria.realenglish.c418.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.realenglish.c418.Adapter.AudioAdapter;
import com.ixnoria.realenglish.c418.Interfaces.ExpertsClickListener;
import com.ixnoria.realenglish.c418.Model_class.AudioModel;
import com.ixnoria.realenglish.c418.R;

import java.util.ArrayList;
import java.util.List;

public class AudioListActivity extends AppCompatActivity implements ExpertsClickListener {

    private List<AudioModel> audioList;
    private RecyclerView recyclerView;
    private AudioAdapter audioAdapter;
    private String strChapName, strSectionId, str_chapter, strChapterTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_list);
        audioList = new ArrayList<>();

        strSectionId = getIntent().getStringExtra("SectionId");
        str_chapter = getIntent().getStringExtra("Chap_no");
        strChapterTitle = getIntent().getStringExtra("ChapterTitle");
        strChapName = getIntent().getStringExtra("ChapterName");
        // Replaces the empty list made above; the cast needs the sender to have put an ArrayList,
        // and a missing extra leaves the list null.
        audioList = (ArrayList<AudioModel>) getIntent().getSerializableExtra("audioList");

        Toolbar toolbar  = findViewById(R.id.toolbar_audio_list);
        // The navigation click is wired only on Lollipop and newer; on older versions only the
        // back key leaves.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview_audio_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        setAdapter();
    }

    @Override
    public void showDetails(AudioModel result) {
        // The item's question text becomes the player's title, and its url is the path the player
        // appends to its media base address.
        String title = result.getQuestion();
        String url = result.getUrl();

        Intent play = new Intent(this, AudioPlayer.class);
        play.putExtra("title", title);
        play.putExtra("url", url);
        startActivity(play);
    }

    private void setAdapter() {
        audioAdapter = new AudioAdapter(this, audioList);
        recyclerView.setAdapter(audioAdapter);
        audioAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Passes the four chapter extras back with flagb set to "game", then finishes, so the list
        // is not left on the back stack.
        Intent intent = new Intent(AudioListActivity.this, NaviagteActivity.class);
        intent.putExtra("flagb", "game");
        intent.putExtra("SectionId", strSectionId);
        intent.putExtra("Chap_no", str_chapter);
        intent.putExtra("ChapterTitle", strChapterTitle);
        intent.putExtra("ChapterName", strChapName);
        startActivity(intent);
        finish();
    }
}
