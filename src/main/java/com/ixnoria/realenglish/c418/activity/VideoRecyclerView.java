/*
 * Shows the videos passed in the intent's "video_list" extra as a vertical list, handing them to
 * VideoAdapter, which draws the rows and handles taps. Nothing is loaded from the network here,
 * and the toolbar arrow runs the default back behaviour, which finishes this screen.
 */
package com.ixnoria.realenglish.c418.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.realenglish.c418.Adapter.VideoAdapter;
import com.ixnoria.realenglish.c418.Model_class.VideoModel;
import com.ixnoria.realenglish.c418.R;

import java.util.ArrayList;

/**
 * The videos of a tile; a tap (VideoAdapter) plays one. NaviagteActivity starts this screen without
 * finishing itself, so back simply returns to it.
 */
public class VideoRecyclerView extends AppCompatActivity {
    private RecyclerView recyclerView;
    private ArrayList<VideoModel> videoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        Toolbar toolbar = findViewById(R.id.toolbar_video_list);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Unchecked cast of a Serializable extra, which must be an ArrayList of VideoModel.
        videoList = (ArrayList<VideoModel>) getIntent().getSerializableExtra("video_list");
        recyclerView = findViewById(R.id.recycler_video_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new VideoAdapter(this, videoList));
    }
}
