/*
 * Lists the sections of the chapter named by the starting intent's extras and lets the pupil pick
 * one. onCreate reads the extras and sets up a two-column spaced grid whose adapter shares
 * sectionList. Only when a network is up does it show a spinner and call section_Api. The reply
 * reaches responseData on the main thread, which adds one Section per entry of "data" and
 * refreshes the grid, signs the user out, or shows the server's message. Back always starts a
 * fresh ChapterActivity and closes this screen.
 */
package com.ixnoria.realenglish.c418.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixnoria.realenglish.c418.Adapter.SectionAdapter;
import com.ixnoria.realenglish.c418.Model_class.Section;
import com.ixnoria.realenglish.c418.Model_class.UserModel;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.helper.AppController;
import com.ixnoria.realenglish.c418.helper.ConnectivityHelper;
import com.ixnoria.realenglish.c418.helper.DialogBoxHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sections of one chapter in a two-column grid. A tap on a tile (SectionAdapter) opens
 * NaviagteActivity for that section.
 */
public class SectionActivity extends AppCompatActivity {
    /**
     * The chapter id of the most recently opened section screen; other screens read it to come
     * back here.
     */
    public static String strChapId;
    private String strChapName, strChapterTitle;
    /**
     * Fixed values sent as the class, sub and series query parameters of the section request; only
     * the chapter id and the user's id and token change between requests.
     */
    String stu_class = "4", sub = "1", series = "1";
    private RecyclerView sectionRecycler;
    private TextView textTitle;
    /**
     * The same list object is handed to SectionAdapter, so responseData only appends to it and
     * then calls notifyDataSetChanged; assigning a new list here would leave the adapter showing
     * the old one.
     */
    private List<Section> sectionList = new ArrayList<>();
    private SectionAdapter sectionAdapter;
    /**
     * Created only when onCreate finds a network, which is also the only path that sends the
     * request, so the reply and error callbacks always find it set.
     */
    private DialogBoxHelper dialogBoxHelper;
    UserModel userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section);
        userModel = new UserModel(this);
        Toolbar toolbar = findViewById(R.id.toolbar_section);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        strChapName = getIntent().getStringExtra("ChapterName");
        // Assigned on every onCreate, so the shared static always holds the chapter of the latest
        // section screen; the same value goes into the request URL and into each Section.
        strChapId = getIntent().getStringExtra("ChapterId");
        strChapterTitle = getIntent().getStringExtra("ChapterTitle");

        textTitle = findViewById(R.id.txt_section_title);
        textTitle.setText(strChapterTitle);

        sectionRecycler = findViewById(R.id.section_recycler);
        sectionRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        // 10dp converted to pixels and rounded; at a density of 3.0 this is 30 px, the spacing the
        // decoration puts around and between tiles.
        int spacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
        sectionRecycler.addItemDecoration(new GridSpacingItemDecoration(2, spacing, true));
        sectionAdapter = new SectionAdapter(this, sectionList);
        sectionRecycler.setAdapter(sectionAdapter);

        // Without a network no request is made and no spinner is shown; the alert's OK button only
        // closes it, leaving the grid empty.
        if (ConnectivityHelper.isConnectedToNetwork(this)) {
            dialogBoxHelper = new DialogBoxHelper(this);
            dialogBoxHelper.showProgressDialog();
            section_Api();
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.no_internet_connection)
                    .setPositiveButton(R.string.txt_ok, null)
                    .show();
        }
    }

    private void section_Api() {
        // The query carries the chapter id plus the signed-in user's id and token, both read from
        // UserModel.
        String url = "https://www.api-host.example/VivaApp/realenglish2021/section.php?class=" + stu_class + "&sub=" + sub + "&series=" + series
                + "&chapter=" + strChapId + "&userid=" + userModel.getUser_id() + "&appid=46&token=" + userModel.getToken();
        // Volley delivers both callbacks on the main thread, so responseData and the error branch
        // can touch views and show dialogs directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            Log.e("response====", "" + response);
            responseData(response);
        }, error -> {
            Log.d("Msg", error.toString());
            // A network or HTTP failure closes the spinner and shows a generic message; the grid
            // stays empty.
            dialogBoxHelper.hideProgressDialog();
            Toast.makeText(SectionActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        });
        // Tagged "sections" on the one app-wide queue that AppController holds.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "sections");
    }

    /**
     * Status "0" fills the grid; "-2" means the login is no longer valid and signs the user out;
     * any other status shows "msg".
     */
    void responseData(JSONObject response) {
        // Closed before parsing, so every branch below, including a reply that fails to parse,
        // leaves no spinner on screen.
        dialogBoxHelper.hideProgressDialog();
        try {
            String status = response.getString("status");
            // Example: status "0" with a data array of three objects adds three tiles; an empty
            // array adds none but still refreshes. A missing key throws JSONException, and control
            // jumps to the catch, skipping notifyDataSetChanged.
            if (status.equals("0")) {
                JSONArray jsonArray = response.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // Each tile carries the chapter's id, title and name along with its own id and
                    // name, so all of them travel with the tile when it is tapped.
                    sectionList.add(new Section(obj.getString("section_id"), obj.getString("section_name"),
                            strChapId, strChapterTitle, strChapName));
                }
                sectionAdapter.notifyDataSetChanged();
            } else if (status.equalsIgnoreCase("-2")) {
                // The stored user is removed before NewLogin opens, and finish takes this screen
                // off the back stack so back cannot return to it.
                userModel.removeuser();
                startActivity(new Intent(this, NewLogin.class));
                finish();
            } else {
                Toast.makeText(this, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // A new ChapterActivity is started rather than returning to an earlier one; this screen
        // then finishes.
        startActivity(new Intent(SectionActivity.this, ChapterActivity.class));
        finish();
    }

    /**
     * Equal spacing around the cells of a grid: with includeEdge the outer edges get the same
     * spacing as the gaps between cells.
     */
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // The column is the adapter position modulo the span count, so every item is taken to
            // span one column; for example, position 5 in two columns is column 1.
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;

            if (includeEdge) {
                // Worked example with spanCount 2 and spacing 30: column 0 gets left 30 − 0 = 30
                // and right 1·30/2 = 15; column 1 gets left 30 − 30/2 = 15 and right 2·30/2 = 30.
                // Neighbouring cells add up to 15 + 15 = 30 between them, matching the 30 at each
                // outer edge.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                // Only the first row gets top spacing while every cell gets bottom spacing, so
                // rows are one spacing apart and both the first and last rows sit one spacing from
                // the edges.
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // Without edges, column 0 gets left 0 and right 30 − 15 = 15, and column 1 gets
                // left 15 and right 30 − 30 = 0, so spacing appears only between columns; top
                // spacing goes on every row after the first.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }
}
