/*
 * Shows the chapters for a fixed class, subject and series in a horizontal RecyclerView. A
 * navigation drawer's header shows the stored user's name, a picture chosen by gender and a crown
 * for paid orders. onCreate checks connectivity first. When online it shows a blocking progress
 * dialog and sends a Volley GET through chap_Api, and the success listener hands the JSON to
 * responseData. responseData clears and refills the local chapter table on success, and that table
 * is what the offline path in offline_data reads. Drawer items open other screens or sign the user
 * out, and Back opens a custom dialog.
 */
package com.ixnoria.realenglish.c418.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.navigation.NavigationView;
import com.ixnoria.realenglish.c418.Adapter.ChapterAdapter;
import com.ixnoria.realenglish.c418.Database.MyDbHandler;
import com.ixnoria.realenglish.c418.Model_class.Chapter;
import com.ixnoria.realenglish.c418.Model_class.UserModel;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.Utils.Clock;
import com.ixnoria.realenglish.c418.helper.AppController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChapterActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Query values for the chapter endpoint: class "4", subject "1" and series "1". They are set
     * only here and read only by chap_Api.
     */
    String str_class = "4", str_series = "1", str_sub = "1";
    private RecyclerView recyclerView;
    /**
     * The first adapter is built on this list, and responseData appends server rows to it.
     * offline_data swaps the reference for the list read from the database.
     */
    List<Chapter> chapterList = new ArrayList<>();
    private ChapterAdapter cAdapter;
    UserModel user;
    Chapter chapterModel;
    String sub = "1", series = "4";
    TextView nav_header_nam, nav_header_emal;
    String stu_class;
    ImageView nav_header_imag,nav_premium_imag;
    Clock clock =Clock.getInstance();
    private ProgressDialog progressBar;
    String chapT_name;
    @SuppressLint("StaticFieldLeak")
    public static MyDbHandler myDbHandler;
    int VIEWS_COUNT_TO_DISPLAY=3;
    private String packageName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter);
        packageName = getApplication().getPackageName();
        myDbHandler = new MyDbHandler(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        SharedPreferences prefs = getSharedPreferences("Content_main", MODE_PRIVATE);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        user = new UserModel(this);
        String name = user.getUser_name();
        // Defaults to "Male" when no gender was saved. Only that exact value swaps in the boy
        // picture; any other value keeps the layout's image.
        String gender = prefs.getString("gender","Male");
        View headerLayout = navigationView.getHeaderView(0);
        nav_header_nam = headerLayout.findViewById(R.id.nav_header_name);
        nav_header_emal = headerLayout.findViewById(R.id.nav_header_email);
        nav_header_imag = headerLayout.findViewById(R.id.nav_header_image);
        nav_premium_imag = headerLayout.findViewById(R.id.crown_image);
        nav_header_nam.setText(name);
        nav_header_emal.setText(R.string.class_num);
        if (gender.equals("Male")) {
            nav_header_imag.setImageResource(R.drawable.boy1);
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The crown shows only when the stored order status equals "paid" in any letter case, and
        // it is hidden otherwise.
        if (user.getOrder_status().equalsIgnoreCase("paid")) {
            nav_premium_imag.setVisibility(View.VISIBLE);
        }else {
            nav_premium_imag.setVisibility(View.GONE);
        }
        recyclerView = findViewById(R.id.chapter_list);
        LinearLayoutManager mlayoutManager = new LinearLayoutManager(ChapterActivity.this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(mlayoutManager);
        // Attached while chapterList is still empty, so the list has an adapter before either the
        // network path or the database path fills it.
        cAdapter = new ChapterAdapter(ChapterActivity.this, chapterList);
        recyclerView.setAdapter(cAdapter);
        cAdapter.notifyDataSetChanged();
        // The dialog cannot be cancelled by the user. It is closed in responseData, or in the
        // error listener.
        if (CheckNetConnectivity()) {
            new Handler().postDelayed(() -> {}, 400);
            // progressBar is created only on this branch. responseData and the error listener both
            // cancel it, so they rely on chap_Api being started from here.
            progressBar = new ProgressDialog(this);
            progressBar.setCancelable(false);
            progressBar.setMessage("Please wait...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.show();//to show that dialog
            chap_Api();

        } else {
            // No network means no dialog and no request; the chapters come from the local table
            // instead.
            offline_data();
            ChapterAdapter cAdapter = new ChapterAdapter(ChapterActivity.this, chapterList);
            recyclerView.setAdapter(cAdapter);
            cAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Replaces chapterList with the rows from the local chapter table and binds a new adapter to
     * them. Nothing is fetched.
     */
    private void offline_data()
    {
        chapterList = myDbHandler.getChapter();
        ChapterAdapter cAdapter = new ChapterAdapter(ChapterActivity.this, chapterList);
        recyclerView.setAdapter(cAdapter);
        cAdapter.notifyDataSetChanged();

    }
    /**
     * True only when an active network exists and reports connected. With no active network,
     * getActiveNetworkInfo gives null and this returns false.
     */
    private boolean CheckNetConnectivity() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Builds the GET URL from the fixed class, subject and series plus the user's id and token,
     * then queues the request under the tag "chapters". On success Volley passes the parsed JSON
     * object to responseData.
     */
    public void chap_Api() {
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, "https://www.api-host.example/VivaApp/realenglish2021/chapter.php?class=" + str_class + "&sub=" + str_sub + "&series=" + str_series + "&userid=" + user.getUser_id() + "&appid=46&token=" + user.getToken(), null, response -> {
            Log.e("response====", "" + response);
                    responseData(response);

        }, error -> {
            Log.d("Msg", error.toString());
            // Any error (a timeout, a server error status, no connection) closes the dialog and
            // shows a toast.
            progressBar.cancel();
            Toast.makeText(ChapterActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();

        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "chapters");
    }


    /**
     * The server answers with "status" set to "0" for success or "-2" to force a sign-out. Any
     * other status shows "msg". The local chapter table is cleared only on success, just before
     * the fresh rows are stored, so a failed response keeps the offline copy.
     */
    void responseData(JSONObject response) {
        try {
            progressBar.cancel();
            if (response.getString("status").equals("0")) {
                myDbHandler.delete_chap();
                Log.e("response====", "" + response);
                JSONArray jsonArray = response.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element needs the string keys chap_id, chap_name and chapT_name. A
                    // missing key throws JSONException and ends the loop, and the rows inserted
                    // before it stay in the table.
                    JSONObject chap_obj = (JSONObject) jsonArray.get(i);
                    String chapid = chap_obj.getString("chap_id");
                    String chapName = chap_obj.getString("chap_name");
                    String chapTName = chap_obj.getString("chapT_name");
                    chapterModel = new Chapter(chapName, chapid,chapTName);
                    myDbHandler.insetIntoChapter(chapterModel);
                    chapterList.add(chapterModel);
                }
                ChapterAdapter cAdapter = new ChapterAdapter(ChapterActivity.this, chapterList);
                recyclerView.setAdapter(cAdapter);
                cAdapter.notifyDataSetChanged();

            } else if (response.getString("status").equalsIgnoreCase("-2")) {
                // Status "-2" removes the stored user data and replaces this screen with the login
                // screen.
                user.removeuser();
                Intent intent = new Intent(this, NewLogin.class);
                startActivity(intent);
                finish();

            } else {
                Toast.makeText(ChapterActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();
            Toast.makeText(ChapterActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
        // Runs after every branch, including the JSON error path, so the dialog is closed whatever
        // the response held.
        progressBar.cancel();
    }
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_share) {
            String shareBody ;
            try {
                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                shareBody = "\nShare the App\n\nhttps://play.google.com/store/apps/details?id="+ packageName +"\n\n";
                sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, " ");
                sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sendIntent, ""));
            } catch (Exception e) {
            }
        } else if (id == R.id.nav_updateProfile) {
            startActivity(new Intent(this, UpdateProfileActivity.class));
        } else if (id == R.id.nav_feedback) {
            startActivity(new Intent(this, FeedbackActivity.class));
        } else if (id == R.id.nav_aboutus) {
            startActivity(new Intent(this, AboutUs.class));
        } else if (id == R.id.nav_logout) {
            user.removeuser();
            startActivity(new Intent(this, NewLogin.class));
            finish();
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    @Override
    public void onBackPressed() {
        // Back opens the custom dialog instead of leaving the activity directly.
        new CustomDialog(this).show();
    }
}
