package com.ixnoria.realenglish.c418.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixnoria.realenglish.c418.Adapter.NavigateAdapter;
import com.ixnoria.realenglish.c418.Interfaces.NavigateInterface;
import com.ixnoria.realenglish.c418.Model_class.AudioModel;
import com.ixnoria.realenglish.c418.Model_class.DrawingModel;
import com.ixnoria.realenglish.c418.Model_class.Fill_blankModel;
import com.ixnoria.realenglish.c418.Model_class.IntroModel;
import com.ixnoria.realenglish.c418.Model_class.LabelModel;
import com.ixnoria.realenglish.c418.Model_class.Maching_Model;
import com.ixnoria.realenglish.c418.Model_class.NavigationModel;
import com.ixnoria.realenglish.c418.Model_class.QuestionModeldata;
import com.ixnoria.realenglish.c418.Model_class.ShortAnswerModel;
import com.ixnoria.realenglish.c418.Model_class.TermsModel;
import com.ixnoria.realenglish.c418.Model_class.True_False_Model;
import com.ixnoria.realenglish.c418.Model_class.UserModel;
import com.ixnoria.realenglish.c418.Model_class.VideoModel;
import com.ixnoria.realenglish.c418.Model_class.Workseet_model;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.helper.AppController;
import com.ixnoria.realenglish.c418.helper.ConnectivityHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * navType is the only NavigateInterface method shown here and takes a tile's type and label; each
 * NavigateAdapter built in this class is handed this activity both as context and as its third
 * argument.
 */
public class NaviagteActivity extends AppCompatActivity implements NavigateInterface {

    /**
     * Per-item scratch values shared by every parser: each loop overwrites them item by item, so
     * after a loop they hold the last item's values, and a parser that reads one without setting
     * it sees whatever an earlier parse left. In the opt* names, a to e stand for positions 0 to
     * 4; in matching, a plain name is the left column, R the right column and A the answer.
     */
    String chech_b,label,Instr,ans,id,video_image,test_typ,type,question,introTitle,introText,introId,str_answer,quetion,fill,part1,part2,Question,optaA,optaR;
    String str_label_parichay,str_pdf,str_id,title,video_url,str_title,opte,opteA,opteR,optbR,optbA,optcA,optcR,optdA,optdR,opta,optb,optc,optd;
    /**
     * Static, so the chapter number copied here in onCreate belongs to the class rather than to
     * this instance and can still be read after this activity finishes; a later instance
     * overwrites it.
     */
    static String chap_id,section_id;
    private Toolbar navToolbar;
    private RecyclerView navRecycler;
    private NavigateAdapter navigateAdapter;
    private NavigationModel navigateModel;
    private VideoModel videoModel;
    private AudioModel audioModel;
    /**
     * The single spinner dialog reused by every request: dialogBOx shows it, and each reply
     * handler and each error listener cancels it.
     */
    private ProgressDialog progressBar;
    /**
     * The grid's backing list. TYPELIST clears and refills this same object, while navOffline
     * replaces the reference with the list the cache returns.
     */
    private List<NavigationModel> navList = new ArrayList<NavigationModel>();
    /**
     * Result lists handed to the content screens. putExtra takes an ArrayList through its
     * Serializable overload, so every element class must be Serializable for the intent to be
     * delivered.
     */
    ArrayList<QuestionModeldata> questList = new ArrayList<>();
    ArrayList<True_False_Model> truetList = new ArrayList<>();
    ArrayList<Maching_Model> macthigList = new ArrayList<>();
    ArrayList<Fill_blankModel> Fill_list = new ArrayList<>();
    ArrayList<VideoModel> Video_list = new ArrayList<>();
    ArrayList<AudioModel> Audio_list = new ArrayList<>();
    ArrayList<TermsModel> termslist = new ArrayList<>();
    ArrayList<IntroModel> introList = new ArrayList<>();
    ArrayList<Workseet_model> workseetList = new ArrayList<>();
    ArrayList<ShortAnswerModel> shortList = new ArrayList<>();
    ArrayList<DrawingModel> drawingList = new ArrayList<>();
    ArrayList<LabelModel> labelList = new ArrayList<>();
    public ArrayList<String> arrayList;

    QuestionModeldata questionModeldata;
    LabelModel labelModel;
    DrawingModel drawingModel;

    Maching_Model machingModel;
    Fill_blankModel fill_blankModel;
    True_False_Model true_false_model;
    Workseet_model workseet_model;
    IntroModel introModel;
    UserModel userModel;
    String strChapterTitle;

    String drawId;

    /**
     * Fixed request values: stu_class is sent as class, series as series and subj as sub in every
     * URL built below; series and stu_class also go into each NavigationModel.
     */
    String stu_class = "4";
    String sub = "1";
    String series = "1";
    String subj = "1";
    /**
     * Overwritten in onCreate by getStringExtra, which returns null when the launching intent
     * lacks the key, so these can become null. Concatenated into a URL, null turns into the text
     * "null": a missing SectionId produces "&category=null".
     */
    String strChapName = "";
    String strChapId = "";
    String strSectionName = "";
    String strSectionId="";
    RecyclerView.LayoutManager mLayoutManager;
    String str_chapter;
    /**
     * Shared counter for item ids, never reset in this class. fill uses its current value as the
     * id before incrementing; True_false and MCQ use q_id, which trails it by one. Starting fresh,
     * three MCQ items get ids "0", "1" and "2", leaving question_id at 3 and q_id at "3"; a later
     * parse in the same instance continues from there.
     */
    int question_id = 0;
    String q_id = "0";
    /**
     * Becomes "1" only when TYPELIST receives status "0"; onBackPressed then also forwards the
     * chapter name and title to SectionActivity. A start without a network leaves it "0".
     */
    String flag = "0";


    /**
     * Reads the chapter and section from the launching intent, stores title, section id and
     * chapter name in UserModel, sets up the grid with an empty adapter, and then fills it from
     * the server when a network is up or from the local cache otherwise. The layout manager and a
     * first adapter are in place before typeList or navOffline binds its own adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_naviagte);
        navToolbar = findViewById(R.id.toolbar_navigate);
        navRecycler = findViewById(R.id.nav_recycler);

        // The toolbar's navigation icon runs the same onBackPressed as the system back key, so
        // both paths clear the UserModel entries and go to SectionActivity.
        navToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        arrayList = new ArrayList<>();
        // Created once here; dialogBOx only reconfigures and shows this same instance, so it has
        // to exist before any request method runs.
        progressBar = new ProgressDialog(this);

        Intent intent = getIntent();
        // UserModel is built with this activity as context; onCreate writes chapter title, section
        // id and chapter name into it, and onBackPressed removes those three entries again.
        userModel = new UserModel(this);
        str_chapter = intent.getStringExtra("Chap_no");
        chap_id = str_chapter;
        Log.e("chapterNo_nav==",""+str_chapter);

        strChapName = intent.getStringExtra("ChapterName");
        Log.e("strChapNameNav==",""+strChapName);
        strChapId = intent.getStringExtra("ChapterId");
        strChapterTitle = intent.getStringExtra("ChapterTitle");
        userModel.setChapterTitle(strChapterTitle);
        strSectionName = intent.getStringExtra("SectionName");
        strSectionId = intent.getStringExtra("SectionId");
        userModel.setSectionId(strSectionId);
        chech_b = intent.getStringExtra("flagb");

        // Two columns; the 2 passed to GridSpacingItemDecoration matches this span count, and the
        // spacing comes from dpToPx, which turns 10dp into pixels.
        mLayoutManager = new GridLayoutManager(this, 2);
        navRecycler.setLayoutManager(mLayoutManager);
        navRecycler.addItemDecoration(new SectionActivity.GridSpacingItemDecoration(2, dpToPx(), true));
        navRecycler.setItemAnimator(new DefaultItemAnimator());

        // Bound to the still-empty navList so the RecyclerView has an adapter before the network
        // reply or the cache read arrives; both later paths bind a fresh adapter of their own.
        navigateAdapter = new NavigateAdapter(this, navList, this);
        navRecycler.setAdapter(navigateAdapter);
        navigateAdapter.notifyDataSetChanged();

        userModel.setChapterName(strChapName);

        // With a network, the tile list comes from the server and rewrites the cached tiles;
        // without one, the tiles cached by an earlier online visit are shown instead.
        if (CheckNetConnectivity()){
            typeList();
        }else {
            navOffline();
        }


    }

    /**
     * Loads the cached tiles for this chapter and section. ChapterActivity.myDbHandler is a static
     * field read here, so it must already be set up; an empty result gives an empty grid. TYPELIST
     * writes only mcq, tnf, fib and mch tiles into that cache, and flag stays "0" on this path.
     */
    private void navOffline() {
        Log.e("nav-var", "===" + str_chapter + strSectionId);
        navList = ChapterActivity.myDbHandler.getNav(str_chapter, strSectionId);
        Log.e("navList", "===" + navList.size());

        // A new adapter is needed because navList now refers to a different list object than the
        // one the onCreate adapter holds.
        navigateAdapter = new NavigateAdapter(this, navList, this);
        navRecycler.setAdapter(navigateAdapter);
    }


    /**
     * Asks the server for the activity types of this chapter and section; the section id goes out
     * as category, and the user id and token come from UserModel, as in every request below.
     * Volley delivers both callbacks on the main thread, so they can touch views and the dialog
     * directly.
     */
    private void typeList() {
        dialogBOx();
        final String url = "https://www.content-server.example/api/type.php?" + "&class=" + stu_class + "&series=" + series + "&chapter=" + str_chapter +
                "&sub=" + subj + "&category=" + strSectionId+"&userid="+userModel.getUser_id() + "&appid=46&token=" + userModel.getToken();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                TYPELIST(response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("Msg", error.toString());

                // Any error (a timeout, a server error status, no route to the host) dismisses
                // the spinner and shows a toast.
                progressBar.cancel();
                Toast.makeText(NaviagteActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "type_list");
    }


    /**
     * Turns the type list reply into grid tiles. For status "0" each entry of data.type becomes a
     * LabelModel in labelList, and each label is then mapped to a NavigationModel with a
     * normalised type: matching is case-insensitive, and "MCQ" and "Fib" are stored as "mcq" and
     * "fib", so a server type "VID" still yields a "vid" tile. A type not listed below, for
     * example "Quiz", gets no tile.
     */
    private void TYPELIST(JSONObject response) {
        try {
            progressBar.cancel();
            // These locals hide the type and label fields of the same names, so this parse does
            // not change the fields that other parsers use.
            String type, label;

            if (navList != null) {
                navList.clear();
            }
            Log.e("TypeListResponse=====", "" + response);
            // A reply without "status" throws JSONException; the catch then cancels the spinner
            // and nothing else happens.
            if (response.getString("status").equalsIgnoreCase("0")) {
                flag = "1";
                // The cached tiles for this chapter and section are replaced only on success, so
                // any other reply keeps the offline tile list.
                ChapterActivity.myDbHandler.delete_nav(str_chapter, strSectionId);
                JSONObject jObject = response.getJSONObject("data");
                // Each entry needs string keys "type" and "label"; getString throws on a missing
                // key, and the catch then ends the parse after delete_nav has already run and
                // without updating the grid.
                JSONArray dataArray = jObject.getJSONArray("type");
                for (int k = 0; k < dataArray.length(); k++) {
                    type = dataArray.getJSONObject(k).getString("type");
                    label = dataArray.getJSONObject(k).getString("label");
                    labelModel = new LabelModel(type, label);
                    labelList.add(labelModel);
                }
                // Tiles keep the server's order because labelList is walked from index 0, and the
                // type tests below are separate ifs, each comparing against a different word.
                for (int k = 0; k < labelList.size(); k++) {
                    labelModel = labelList.get(k);
                    type = labelModel.getType();
                    label = labelModel.getLabel();
                    if (type.equalsIgnoreCase("MCQ")) {
                        navigateModel = new NavigationModel(series, str_chapter, strSectionId, stu_class, "mcq", strChapName, strChapterTitle, label);
                        navList.add(navigateModel);
                        // Only mcq here and tnf, fib and mch below are written with
                        // insertIntoNavigation; every other kind exists in navList for this visit
                        // only and is not in the cache that navOffline reads.
                        ChapterActivity.myDbHandler.insertIntoNavigation(navigateModel);
                    }
                    if (type.equalsIgnoreCase("tnf")) {
                        navigateModel = new NavigationModel(series, str_chapter, strSectionId, stu_class, "tnf", strChapName, strChapterTitle, label);
                        navList.add(navigateModel);
                        ChapterActivity.myDbHandler.insertIntoNavigation(navigateModel);
                    }
                    if (type.equalsIgnoreCase("Fib")) {
                        navigateModel = new NavigationModel(series, str_chapter, strSectionId, stu_class, "fib", strChapName, strChapterTitle, label);
                        navList.add(navigateModel);
                        ChapterActivity.myDbHandler.insertIntoNavigation(navigateModel);
                    }
                    if (type.equalsIgnoreCase("mch")) {
                        navigateModel = new NavigationModel(series, str_chapter, strSectionId, stu_class, "mch", strChapName, strChapterTitle, label);
                        navList.add(navigateModel);
                        ChapterActivity.myDbHandler.insertIntoNavigation(navigateModel);
                    }
                    if (type.equalsIgnoreCase("canvas")) {
                        navigateModel = new NavigationModel(series, str_chapter, strSectionId, stu_class, "canvas", strChapName, strChapterTitle, label);
                        navList.add(navigateModel);
                    }
                    if (type.equalsIgnoreCase("srt")) {
                        navigateModel = new NavigationModel(series, str_chapter, strSectionId, stu_class, "srt", strChapName, strChapterTitle, label);
                        navList.add(navigateModel);
                    }
                    if (type.equalsIgnoreCase("parichay")) {
                        navigateModel = new NavigationModel(series, str_chapter, strSectionId, stu_class, "parichay", strChapName, strChapterTitle, label);
                        // The label of a parichay tile is also kept in str_label_parichay.
                        str_label_parichay = label;
                        navList.add(navigateModel);
                    }
                    if (type.equalsIgnoreCase("ImgAns")) {
                        navigateModel = new NavigationModel(series, str_chapter, strSectionId, stu_class, "ImgAns", strChapName, strChapterTitle, label);
                        navList.add(navigateModel);
                    }
                    if (type.equalsIgnoreCase("rearwo")) {
                        navigateModel = new NavigationModel(series, str_chapter, strSectionId, stu_class, "rearwo", strChapName, strChapterTitle, label);
                        navList.add(navigateModel);
                    }
                    if (type.equalsIgnoreCase("typing")) {
                        navigateModel = new NavigationModel(series, str_chapter, strSectionId, stu_class, "typing", strChapName, strChapterTitle, label);
                        navList.add(navigateModel);
                    }
                    if (type.equalsIgnoreCase("audioUpload")) {
                        navigateModel = new NavigationModel(series, str_chapter, strSectionId, stu_class, "audioUpload", strChapName, strChapterTitle, label);
                        navList.add(navigateModel);
                    }
                    if (type.equalsIgnoreCase("vid")) {
                        navigateModel = new NavigationModel(series, str_chapter, strSectionId, stu_class, "vid", strChapName, strChapterTitle, label);
                        navList.add(navigateModel);
                    }
                    if (type.equalsIgnoreCase("writing")) {
                        navigateModel = new NavigationModel(series, str_chapter, strSectionId, stu_class, "writing", strChapName, strChapterTitle, label);
                        navList.add(navigateModel);
                    }
                    if (type.equalsIgnoreCase("Activity")) {
                        navigateModel = new NavigationModel(series, str_chapter, strSectionId, stu_class, "Activity", strChapName, strChapterTitle, label);
                        navList.add(navigateModel);
                    }

                }

                // A new adapter is bound to the refilled list. onCreate has already added the
                // spacing decoration, so it is not added twice.
                navigateAdapter = new NavigateAdapter(this, navList, this);
                if (navRecycler.getItemDecorationCount() == 0)
                    navRecycler.addItemDecoration(new SectionActivity.GridSpacingItemDecoration(2, dpToPx(), true));
                navRecycler.setItemAnimator(new DefaultItemAnimator());
                navRecycler.setAdapter(navigateAdapter);

            } else if (response.getString("status").equalsIgnoreCase("-2")) {

                // Status "-2": the stored user is removed and NewLogin opens; finish() drops this
                // screen so back does not return to it. Every parser below handles "-2" the same
                // way.
                userModel.removeuser();
                Intent intent = new Intent(NaviagteActivity.this, NewLogin.class);
                startActivity(intent);
                finish();
            } else
                Toast.makeText(this, response.getString("msg"), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();
        }
    }


    /**
     * True only when an active network exists and reports itself connected; with no active
     * network, getActiveNetworkInfo returns null and the result is false.
     */
    private boolean CheckNetConnectivity() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Converts a fixed 10dp to pixels with the screen density and rounds the result: at density
     * 2.0 that is 20 px, and at 2.75 it is 27.5, which Math.round makes 28.
     */
    private int dpToPx() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
    }

    /**
     * Dispatches a tile tap by its type, compared case-insensitively. Every branch first checks
     * connectivity and, when offline, shows an alert whose OK button only closes it, so no request
     * or spinner starts. "writing" checks with CheckNetConnectivity, the others with
     * ConnectivityHelper. A type with no branch here, such as "rearwo" or "Activity", does nothing
     * on tap.
     */
    @Override
    public void navType(String type,String label) {
        if (type.equalsIgnoreCase("MCQ")) {
            if (ConnectivityHelper.isConnectedToNetwork(this)) {
                    Mcq_Api(label);
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.no_internet_connection)
                        .setPositiveButton(R.string.txt_ok, null)
                        .show();
            }
        }
            if (type.equalsIgnoreCase("tnf")) {
                if (ConnectivityHelper.isConnectedToNetwork(this)) {

                        True_false_Api(label);
                } else {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.no_internet_connection)
                            .setPositiveButton(R.string.txt_ok, null)
                            .show();
                }
            }

        if (type.equalsIgnoreCase("mch")) {
            if (ConnectivityHelper.isConnectedToNetwork(this)) {
                    Matching_Api(label);
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.no_internet_connection)
                        .setPositiveButton(R.string.txt_ok, null)
                        .show();
            }
        }
        if (type.equalsIgnoreCase("fib")) {
            if (ConnectivityHelper.isConnectedToNetwork(this)) {
                    Fill_Blank(label);
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.no_internet_connection)
                        .setPositiveButton(R.string.txt_ok, null)
                        .show();
            }
        }

        // The writing request takes no label, so the label of the tapped tile is not sent.
        if (type.equalsIgnoreCase("writing")) {
            if (CheckNetConnectivity()) {
                    Workseet_Api();
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.no_internet_connection)
                        .setPositiveButton(R.string.txt_ok, null)
                        .show();
            }
        }
        // "Listening" is accepted here as well as "audioUpload"; both send the tile label to
        // Audio_Api.
        if (type.equalsIgnoreCase("audioUpload")||type.equalsIgnoreCase("Listening")) {
            if (ConnectivityHelper.isConnectedToNetwork(this)) {
                    Audio_Api(label);
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.no_internet_connection)
                        .setPositiveButton(R.string.txt_ok, null)
                        .show();
            }
        }

        if (type.equalsIgnoreCase("vid")) {
            if (ConnectivityHelper.isConnectedToNetwork(this)) {
                    video_api(label);
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.no_internet_connection)
                        .setPositiveButton(R.string.txt_ok, null)
                        .show();
            }
        }


        if (type.equalsIgnoreCase("typing")) {
            if (ConnectivityHelper.isConnectedToNetwork(this)) {
                    Typing(label);
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.no_internet_connection)
                        .setPositiveButton(R.string.txt_ok, null)
                        .show();
            }
        }
        if (type.equalsIgnoreCase("canvas")) {
            if (ConnectivityHelper.isConnectedToNetwork(this)) {
                    Canvas(label);
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.no_internet_connection)
                        .setPositiveButton(R.string.txt_ok, null)
                        .show();
            }
        }

        if (type.equalsIgnoreCase("srt")) {
            if (ConnectivityHelper.isConnectedToNetwork(this)) {
                    shortAnswerApi(label);
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.no_internet_connection)
                        .setPositiveButton(R.string.txt_ok, null)
                        .show();
            }
        }
        if (type.equalsIgnoreCase("parichay")) {
            if (ConnectivityHelper.isConnectedToNetwork(this)) {
                    introApi(label);
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.no_internet_connection)
                        .setPositiveButton(R.string.txt_ok, null)
                        .show();
            }
        }
        if (type.equalsIgnoreCase("ImgAns")) {
            if (ConnectivityHelper.isConnectedToNetwork(this)) {
                    termsToKnow(label);
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.no_internet_connection)
                        .setPositiveButton(R.string.txt_ok, null)
                        .show();
            }
        }

    }

    /**
     * Requests drawing tasks for the tapped label and passes the reply to CanvasApi. str_title
     * must not be null, since equalsIgnoreCase is called on it; a label whose text is "null" in
     * any letter case, such as "NULL", is sent as an empty label.
     */
    private void Canvas( String str_title) {
        dialogBOx();
        String samplestring;

        if (str_title.equalsIgnoreCase("null")) {
            samplestring = "";
        } else {
            samplestring = str_title;
        }

        // The label is percent-encoded as a query value. For example, "Word Meaning" goes out as
        // "Word%20Meaning" and "Sounds & Letters" as "Sounds%20%26%20Letters".
        String encodeStr=Uri.encode(samplestring);
        String url = "https://www.content-server.example/api/canvas.php?" + "&class=" + stu_class + "&series=" + series + "&chapter=" + str_chapter +
                "&sub=" + subj + "&category=" + strSectionId + "&label=" + encodeStr + "&userid=" + userModel.getUser_id() + "&appid=46&token=" + userModel.getToken();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                CanvasApi(response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("Msg", error.toString());

                // Show the error message
                progressBar.cancel();
                Toast.makeText(NaviagteActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "canvas");
    }

    /**
     * For status "0" each data entry's id and question become a DrawingModel appended to
     * drawingList, and DrawingActivity opens with that list and the chapter and section extras,
     * closing this screen. drawId and question keep the last entry's values afterwards.
     */
    private void CanvasApi(JSONObject response) {
        try {
            progressBar.cancel();
            JSONArray dataArray;
            if (response.getString("status").equals("0")) {
                dataArray = response.getJSONArray("data");
                for (int k = 0; k < dataArray.length(); k++) {
                    // The cast requires each data entry to be a JSON object; any other value
                    // throws ClassCastException, which the JSONException catch does not handle.
                    JSONObject obj = (JSONObject) dataArray.get(k);
                    drawId = obj.getString("id");
                    question = obj.getString("question");
                    drawingModel = new DrawingModel(drawId, question);
                    drawingList.add(drawingModel);
                }
                Intent intent = new Intent(NaviagteActivity.this, DrawingActivity.class);
                intent.putExtra("canvasList", drawingList);

                Log.e("canvasList=====",""+introList);
                intent.putExtra("ChapterName", strChapName);
                intent.putExtra("ChapterTitle", strChapterTitle);
                intent.putExtra("chapterId", strChapId);
                intent.putExtra("SectionId", strSectionId);
                intent.putExtra("Chap_no", str_chapter);
                startActivity(intent);
                finish();

            }
            else if (response.getString("status").equalsIgnoreCase("-2")){
                userModel.removeuser();

                Intent intent = new Intent(NaviagteActivity.this, NewLogin.class);
                startActivity(intent);
                finish();
            }
            else {
                // Any status other than "0" and "-2" shows this fixed text instead of a server
                // message.
                Toast.makeText(this, "Data not found", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();
        }
    }

    /**
     * Requests the image-answer items for the label, with the same URL parameters as Canvas, and
     * passes the reply to Terms.
     */
    private void termsToKnow(String str_title) {
        dialogBOx();
        String samplestring;

        // The label is handled as in Canvas: "null" becomes empty and the rest is percent-encoded.
        if (str_title.equalsIgnoreCase("null")) {
            samplestring = "";
        } else {
            samplestring = str_title;
        }

        String encodeStr=Uri.encode(samplestring);
        String url = "https://www.content-server.example/api/imgAns.php?" + "&class=" + stu_class + "&series=" + series + "&chapter=" + str_chapter +
                "&sub=" + subj + "&category=" + strSectionId + "&label=" + encodeStr + "&userid=" + userModel.getUser_id() + "&appid=46&token=" + userModel.getToken();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Terms(response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("Msg", error.toString());

                // Show the error message
                progressBar.cancel();
                Toast.makeText(NaviagteActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "image_answers");
    }

    /**
     * Rebuilds termslist from the reply. Each data entry must carry id, text, title and image as
     * strings; they become a TermsModel in that order. Unlike Introduct, a status "0" with an
     * empty data array still opens ImageAnswer, with an empty list, and closes this screen.
     */
    private void Terms(JSONObject response) {
        try {
            progressBar.cancel();
            JSONArray dataArray;
            if (termslist != null) {
                termslist.clear();
            }
            if (response.getString("status").equalsIgnoreCase("0")) {
                dataArray = response.getJSONArray("data");
                for (int k = 0; k < dataArray.length(); k++) {
                    String id = dataArray.getJSONObject(k).getString("id");
                    String text = dataArray.getJSONObject(k).getString("text");
                    String title = dataArray.getJSONObject(k).getString("title");
                    String image = dataArray.getJSONObject(k).getString("image");
                    TermsModel termsModel = new TermsModel(id, text, title, image);
                    termslist.add(termsModel);
                }
                Intent intent = new Intent(NaviagteActivity.this, ImageAnswer.class);
                intent.putExtra("termslist", termslist);
                intent.putExtra("ChapterName", strChapName);
                intent.putExtra("ChapterTitle", strChapterTitle);
                intent.putExtra("chapterId", strChapId);
                intent.putExtra("SectionId", strSectionId);
                intent.putExtra("Chap_no", str_chapter);
                startActivity(intent);
                finish();

            }
            else if (response.getString("status").equalsIgnoreCase("-2")){
                userModel.removeuser();

                Intent intent = new Intent(NaviagteActivity.this, NewLogin.class);
                startActivity(intent);
                finish();
            }
            else {
                Toast.makeText(this, "Data not found", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();
        }
    }


    /**
     * Requests the introduction texts for the label, with the same parameters as Canvas, and
     * passes the reply to Introduct.
     */
    private void introApi( String str_title) {
        dialogBOx();
        String samplestring;

        // The label is handled as in Canvas: "null" becomes empty and the rest is percent-encoded.
        if (str_title.equalsIgnoreCase("null")) {
            samplestring = "";
        } else {
            samplestring = str_title;
        }

        String encodeStr=Uri.encode(samplestring);
        String url = "https://www.content-server.example/api/parichey.php?" + "&class=" + stu_class + "&series=" + series + "&chapter=" + str_chapter +
                "&sub=" + subj + "&category=" + strSectionId + "&label=" + encodeStr + "&userid=" + userModel.getUser_id() + "&appid=46&token=" + userModel.getToken();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Introduct(response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("Msg", error.toString());

                // Show the error message
                progressBar.cancel();
                Toast.makeText(NaviagteActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "intro");
    }

    /**
     * Each entry of "data" becomes an IntroModel, in order. A reply with no entries opens nothing
     * and says "Data not found".
     */
    private void Introduct(JSONObject response) {

        try {
            progressBar.cancel();
            JSONArray dataArray;

            if (introList != null) {
                introList.clear();
            }
            String status_intro = response.getString("status");
            if (status_intro.equalsIgnoreCase("0")) {
                dataArray = response.getJSONArray("data");
                for (int k = 0; k < dataArray.length(); k++) {
                    JSONObject obj = dataArray.getJSONObject(k);
                    introId = obj.getString("id");
                    introTitle = obj.getString("title");
                    introText = obj.getString("text");
                    // Every "<@br>" in the text becomes "<br>" before IntroModel gets it:
                    // "One<@br>Two" turns into "One<br>Two".
                    introText = introText.replace("<@br>", "<br>");

                    IntroModel introModel = new IntroModel(introId, introTitle, introText);
                    introList.add(introModel);
                }
                Log.e("data lngth=====", "" + dataArray.length());
                if (introList.isEmpty()) Toast.makeText(this, "Data not found", Toast.LENGTH_SHORT).show();
            }
            else if (response.getString("status").equalsIgnoreCase("-2")){
                userModel.removeuser();

                Intent intent = new Intent(NaviagteActivity.this, NewLogin.class);
                startActivity(intent);
                finish();
            }
            else {
                Toast.makeText(this, "Data not found", Toast.LENGTH_SHORT).show();
            }
            // This is a second check on the same status, so navigation happens after the error
            // branches. Only "0" with at least one entry opens Introduction (it shows entry 0) and
            // closes this screen.
            if (status_intro.equalsIgnoreCase("0") && !introList.isEmpty()) {
                Intent intent = new Intent(NaviagteActivity.this, Introduction.class);
                intent.putExtra("introList", introList);
                intent.putExtra("ChapterName", strChapName);
                intent.putExtra("ChapterTitle", strChapterTitle);
                intent.putExtra("chapterId", strChapId);
                intent.putExtra("SectionId", strSectionId);
                intent.putExtra("Chap_no", str_chapter);
                startActivity(intent);
                finish();
            }

        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();
        }
    }

    /**
     * Requests the short-answer questions for the label and passes the reply to ShortAnswerApi.
     */
    private void shortAnswerApi(String str_title) {
        dialogBOx();
        String samplestring;

        // The label is handled as in Canvas: "null" becomes empty and the rest is percent-encoded.
        if (str_title.equalsIgnoreCase("null")) {
            samplestring = "";
        } else {
            samplestring = str_title;
        }

        String encodeStr=Uri.encode(samplestring);
        String url = "https://www.content-server.example/api/sortQuestions.php?" + "&class=" + stu_class + "&series=" + series + "&chapter=" + str_chapter +
                "&sub=" + subj + "&category=" + strSectionId + "&label=" + encodeStr + "&userid=" + userModel.getUser_id() + "&appid=46&token=" + userModel.getToken();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ShortAnswerApi(response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("Msg", error.toString());

                // Show the error message
                progressBar.cancel();
                Toast.makeText(NaviagteActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "short_answers");
    }

    /**
     * As Introduct does, this makes one model per entry, here a ShortAnswerModel. The intro
     * fields are reused here only as scratch values.
     */
    private void ShortAnswerApi(JSONObject response) {
        try {
            progressBar.cancel();
            JSONArray dataArray;

            if (shortList != null) {
                shortList.clear();
            }
            String status_intro = response.getString("status");
            if (status_intro.equalsIgnoreCase("0")) {
                dataArray = response.getJSONArray("data");
                for (int k = 0; k < dataArray.length(); k++) {
                    JSONObject obj = dataArray.getJSONObject(k);
                    introId = obj.getString("id");
                    introTitle = obj.getString("title");
                    introText = obj.getString("text");

                    ShortAnswerModel shortAnswerModel = new ShortAnswerModel(introId, introTitle, introText);
                    shortList.add(shortAnswerModel);
                }

            }
            else if (response.getString("status").equalsIgnoreCase("-2")){
                userModel.removeuser();
                Intent intent = new Intent(NaviagteActivity.this, NewLogin.class);
                startActivity(intent);
                finish();
            }
            else {
                Toast.makeText(this, "Data not found", Toast.LENGTH_SHORT).show();
            }
            // Unlike Introduct, any status "0" opens ShortAnswer, even when data held no entries
            // and shortList is empty.
            if (status_intro.equalsIgnoreCase("0")) {
                Intent intent = new Intent(NaviagteActivity.this, ShortAnswer.class);
                intent.putExtra("shortList", shortList);
                intent.putExtra("ChapterName", strChapName);
                intent.putExtra("ChapterTitle", strChapterTitle);
                intent.putExtra("chapterId", strChapId);
                intent.putExtra("SectionId", strSectionId);
                intent.putExtra("Chap_no", str_chapter);
                startActivity(intent);
                finish();
            }

        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();
        }
    }


    /**
     * Opens Matching with the cached matching rows for this chapter and section instead of a
     * download, marked with mode "navigation". getMatch's result is cast to ArrayList, so it must
     * be one at run time. No Instr or ChapterName extra is sent, and this screen stays open
     * underneath, unlike Fill_tyhe_blank and McqOffline, which finish it.
     */
    public void MatchingOffline() {
        Log.e("stu_class========", "i" + stu_class);
        Log.e("series========", "i" + series);
        Log.e("str_chapter========", "i" + str_chapter);
        Log.e("subj========", "i" + subj);
        Log.e("strSectionId========", "i" + strSectionId);
        macthigList = (ArrayList<Maching_Model>) ChapterActivity.myDbHandler.getMatch(str_chapter, strSectionId);
        Intent intent = new Intent(NaviagteActivity.this, Matching.class);
        intent.putExtra("mcqDataList", macthigList);
        intent.putExtra("SectionId", strSectionId);
        intent.putExtra("mode", "navigation");
        intent.putExtra("Chap_no", str_chapter);
        intent.putExtra("ChapterTitle", strChapterTitle);
        startActivity(intent);
    }

    /**
     * Offline counterpart of fill: opens Filltheblanks with the cached blanks for this chapter and
     * section and closes this screen. The extras match fill's online path except that ChapterName
     * and chapterId are not sent.
     */
    public void Fill_tyhe_blank() {
        Log.e("stu_class========", "i" + stu_class);
        Log.e("series========", "i" + series);
        Log.e("str_chapter========", "i" + str_chapter);
        Log.e("subj========", "i" + subj);
        Log.e("strSectionId========", "i" + strSectionId);
        Fill_list = (ArrayList<Fill_blankModel>) ChapterActivity.myDbHandler.getFill(str_chapter, strSectionId);
        Log.e("fill_list size locol", "==" + Fill_list.size());
        Intent intent = new Intent(NaviagteActivity.this, Filltheblanks.class);
        intent.putExtra("fill_list", Fill_list);
        intent.putExtra("mode", "navigation");
        intent.putExtra("SectionId", strSectionId);
        intent.putExtra("Chap_no", str_chapter);
        intent.putExtra("ChapterTitle", strChapterTitle);
        startActivity(intent);
        finish();
    }

    /**
     * Offline counterpart of True_false: opens True_false with the cached rows and mode
     * "navigation" and leaves this screen open; ChapterName and chapterId are not sent.
     */
    public void TrueFalseOffline() {
        Log.e("stu_class========", "i" + stu_class);
        Log.e("series========", "i" + series);
        Log.e("str_chapter========", "i" + str_chapter);
        Log.e("subj========", "i" + subj);
        Log.e("strSectionId========", "i" + strSectionId);
        truetList = (ArrayList<True_False_Model>) ChapterActivity.myDbHandler.getTNF(str_chapter, strSectionId);
        Log.e("truelist size locol", "==" + truetList.size());
        Intent intent = new Intent(NaviagteActivity.this, True_false.class);
        intent.putExtra("TFmodel_list", truetList);
        intent.putExtra("SectionId", strSectionId);
        intent.putExtra("Chap_no", str_chapter);
        intent.putExtra("ChapterTitle", strChapterTitle);
        intent.putExtra("mode", "navigation");
        startActivity(intent);
    }

    /**
     * Offline counterpart of MCQ: opens McqActivity with the cached questions, flag "mcq" and mode
     * "navigation", and closes this screen. Compared with the online extras, only ChapterName is
     * missing.
     */
    public void McqOffline() {
        Log.e("stu_class========", "i" + stu_class);
        Log.e("series========", "i" + series);
        Log.e("str_chapter========", "i" + str_chapter);
        Log.e("subj========", "i" + subj);
        Log.e("strSectionId========", "i" + strSectionId);
        questList = (ArrayList<QuestionModeldata>) ChapterActivity.myDbHandler.getQuestion(str_chapter, strSectionId);
        Intent intent = new Intent(NaviagteActivity.this, McqActivity.class);
        intent.putExtra("mcqDataList", questList);
        intent.putExtra("flag", "mcq");
        intent.putExtra("SectionId", strSectionId);
        intent.putExtra("Chap_no", str_chapter);
        intent.putExtra("ChapterTitle", strChapterTitle);
        intent.putExtra("mode", "navigation");
        startActivity(intent);
        finish();
    }

    /**
     * Sets test_typ to "typing", requests typing exercises for the label with the same parameters
     * as Canvas, logs the raw reply and passes it to typing_data.
     */
    public void Typing(String str_title) {
        dialogBOx();
        test_typ = "typing";
        String samplestring;

        // The label is handled as in Canvas: "null" becomes empty and the rest is percent-encoded.
        if (str_title.equalsIgnoreCase("null")) {
            samplestring = "";
        } else {
            samplestring = str_title;
        }

        String encodeStr = Uri.encode(samplestring);

        String url = "https://www.content-server.example/api/request_typing.php?" + "&class=" + stu_class + "&series=" + series + "&chapter=" + str_chapter +
                "&sub=" + subj + "&category=" + strSectionId + "&label=" + encodeStr + "&userid=" + userModel.getUser_id() + "&appid=46&token=" + userModel.getToken();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("serise", "" + response);
                typing_data(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("Msg", error.toString());

                progressBar.cancel();
                Toast.makeText(NaviagteActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();

            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "typing");
    }

    /**
     * Builds the typing list in introList, the same list Introduct fills, so it is cleared first.
     * Each entry's id, question and ans go into an IntroModel in those positions. The separate
     * "id", "question" and "ans" extras come from the fields the loop overwrites, so they carry
     * the last entry: with two entries, those extras hold the second one's values.
     */
    void typing_data(JSONObject response) {

        try {

            if (introList != null) {
                introList.clear();
            }
            progressBar.cancel();
            JSONObject obj;
            if (response.getString("status").equalsIgnoreCase("0")) {
                // Each typing entry needs id, question and ans as strings; a missing key throws
                // into the catch before any screen opens.
                JSONArray dataarray = response.getJSONArray("data");
                for (int k = 0; k < dataarray.length(); k++) {
                    obj = dataarray.getJSONObject(k);

                    id = obj.getString("id");
                    question = obj.getString("question");
                    ans = obj.getString("ans");
                    introModel = new IntroModel(id, question, ans);
                    introList.add(introModel);
                }

                // Typing.class names a class called Typing, the screen started here, and not the
                // Typing method of this activity.
                Intent intent = new Intent(this, Typing.class);
                intent.putExtra("id", id);
                intent.putExtra("typingList", introList);
                intent.putExtra("question", question);
                intent.putExtra("ans", ans);
                intent.putExtra("ChapterName", strChapName);
                intent.putExtra("ChapterTitle", strChapterTitle);
                intent.putExtra("chapterId", strChapId);
                intent.putExtra("SectionId", strSectionId);
                intent.putExtra("Chap_no", str_chapter);
                startActivity(intent);
                finish();

            } else if (response.getString("status").equalsIgnoreCase("-2")) {
                userModel.removeuser();

                Intent intent = new Intent(NaviagteActivity.this, NewLogin.class);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(this, "Data not found", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();
        }

    }

    /**
     * Requests the videos for the label, with the same parameters as Canvas, and passes the reply
     * to VIDEO.
     */
    private void video_api(final String str_title) {
        dialogBOx();
        String samplestring;
        // The label is handled as in Canvas: "null" becomes empty and the rest is percent-encoded.
        if (str_title.equalsIgnoreCase("null")) {
            samplestring = "";
        } else {
            samplestring = str_title;
        }
        String encodeStr = Uri.encode(samplestring);

        String url_video = "https://www.content-server.example/api/video.php?" + "&class=" + stu_class + "&series=" + series + "&chapter=" + str_chapter +
                "&sub=" + subj + "&category=" + strSectionId + "&label=" + encodeStr + "&userid=" + userModel.getUser_id() + "&appid=46&token=" + userModel.getToken();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url_video, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                VIDEO(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("Msg", error.toString());

                // Show the error message
                progressBar.cancel();
                Toast.makeText(NaviagteActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "videos");
    }

    /**
     * Each data entry's title, url and image become a VideoModel in that order. Statuses other
     * than "0" and "-2" show the reply's "message", which must be present or the catch ends the
     * method.
     */
    private void VIDEO(JSONObject response) {
        try {
            progressBar.cancel();
            JSONArray dataArray;
            if (Video_list != null) {
                Video_list.clear();
            }
            Log.e("response=====", "" + response);
            String status_video = response.getString("status");
            if (status_video.equalsIgnoreCase("0")) {
                dataArray = response.getJSONArray("data");
                Log.e("data lngth=====",""+dataArray.length());
                for (int k = 0; k < dataArray.length(); k++) {
                    JSONObject obj = dataArray.getJSONObject(k);
                    title = obj.getString("title");
                    video_url = obj.getString("url");
                    video_image = obj.getString("image");
                    videoModel = new VideoModel(title, video_url, video_image);
                    Video_list.add(videoModel);
                    Log.e("video_url===",""+video_url);
                    Log.e("video_image===",""+video_image);
                }
            } else if (response.getString("status").equalsIgnoreCase("-2")){
                userModel.removeuser();

                Intent intent = new Intent(NaviagteActivity.this, NewLogin.class);
                startActivity(intent);
                finish();
            }
            else {
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
            }


            // Tested on the status saved above. VideoRecyclerView receives only the list, even
            // when it is empty, and this screen is not finished, so back returns here.
            if (status_video.equalsIgnoreCase("0")) {
                Intent intent = new Intent(NaviagteActivity.this, VideoRecyclerView.class);
                intent.putExtra("video_list", Video_list);
                startActivity(intent);
            }
        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();
        }
    }

    /**
     * Requests audio items for the label, adding app=android to the usual parameters, and passes
     * the reply to Audio. Setting test_typ to "Audio" makes fill, matching, True_false and MCQ
     * open AudioPlayer if one of their replies is handled while it still holds that value.
     */
    public void Audio_Api(String str_title) {

        dialogBOx();
        test_typ = "Audio";

        String samplestring;

        // The label is handled as in Canvas: "null" becomes empty and the rest is percent-encoded.
        if (str_title.equalsIgnoreCase("null")) {
            samplestring = "";
        } else {
            samplestring = str_title;
        }
        String encodeStr = Uri.encode(samplestring);
        String post_url = "https://www.content-server.example/api/audio.php?" + "&class=" + stu_class + "&series=" + series + "&chapter=" + str_chapter +
                "&app=android&sub=" + subj + "&category=" + strSectionId + "&label=" + encodeStr + "&userid=" + userModel.getUser_id() + "&appid=46&token=" + userModel.getToken();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, post_url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Audio(response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("Msg", error.toString());

                // Show the error message
                progressBar.cancel();
                Toast.makeText(NaviagteActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "audio");


    }

    /**
     * Each data entry's id, type, question and url are read, but AudioModel receives them as id,
     * url, type, question; keep that order if the model changes. For status "0" AudioListActivity
     * opens and this screen closes.
     */
    void Audio(JSONObject response) {


        try {

            progressBar.cancel();
            JSONArray dataarray;

            if (Audio_list != null) {
                Audio_list.clear();
            }

            // Set again here, so test_typ reads "Audio" after this reply whatever another request
            // method stored while it was pending.
            test_typ = "Audio";

            JSONObject obj;
            if (response.getString("status").equalsIgnoreCase("0")) {

                dataarray = response.getJSONArray("data");
                for (int k = 0; k < dataarray.length(); k++) {
                    obj = dataarray.getJSONObject(k);
                    String id = obj.getString("id");
                    type = obj.getString("type");
                    question = obj.getString("question");
                    String audio_url = obj.getString("url");
                    audioModel = new AudioModel(id, audio_url, type, question);
                    Audio_list.add(audioModel);
                }
                // AudioListActivity gets the list plus ChapterName, chapterId, SectionId, Chap_no,
                // mode and ChapterTitle, the same set Filltheblanks gets from fill.
                Intent intent = new Intent(this, AudioListActivity.class);
                intent.putExtra("audioList", Audio_list);
                intent.putExtra("ChapterName", strChapName);
                intent.putExtra("chapterId", strChapId);

                intent.putExtra("SectionId", strSectionId);
                intent.putExtra("Chap_no", str_chapter);

                intent.putExtra("mode", "navigation");
                intent.putExtra("ChapterTitle", strChapterTitle);
                startActivity(intent);
                finish();

            } else if (response.getString("status").equalsIgnoreCase("-2")) {
                userModel.removeuser();

                Intent intent = new Intent(NaviagteActivity.this, NewLogin.class);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
            }


        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();
        }
    }

    /**
     * Sets test_typ to "fib" and requests fill-in-the-blank items with type=fib and the label; the
     * reply goes to fill.
     */
    void Fill_Blank( String str_title) {
        dialogBOx();

        test_typ = "fib";
        String samplestring;
        // The label is handled as in Canvas: "null" becomes empty and the rest is percent-encoded.
        if (str_title.equalsIgnoreCase("null")) {
            samplestring = "";
        } else {
            samplestring = str_title;
        }

        String encodeStr = Uri.encode(samplestring);
        String post_url = "https://www.content-server.example/api/questionFill.php?type=" + test_typ + "&class=" + stu_class + "&series=" + series + "&chapter=" + str_chapter + "&sub=" + subj
                + "&category=" + strSectionId + "&label=" + encodeStr + "&userid=" + userModel.getUser_id() + "&appid=46&token=" + userModel.getToken();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, post_url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                fill(response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("Msg", error.toString());

                // Show the error message
                progressBar.cancel();
                Toast.makeText(NaviagteActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "fill_blanks");

    }

    /**
     * For status "0" each item's options fill slots a to d, and its answer, quetion, fill, part1
     * and part2 strings, together with a running id, become a Fill_blankModel that is both listed
     * and cached. Afterwards the screen is chosen by test_typ: "Audio" opens AudioPlayer with the
     * blanks and Audio_list, anything else opens Filltheblanks.
     */
    void fill(JSONObject response) {
        try {


            progressBar.cancel();
            JSONArray dataArray, option_array;
            if (Fill_list != null) {
                Fill_list.clear();
            }

            String status = response.getString("status");
            if (status.equalsIgnoreCase("0")) {
                // The cached blanks for this chapter and section are replaced only on success, so
                // a failed reply keeps the stored ones.
                ChapterActivity.myDbHandler.delete_fill(str_chapter, strSectionId);
                // Here data is the item array itself, whereas the type list reply nests its array
                // under data.type.
                dataArray = response.getJSONArray("data");
                Log.e("data=====", "" + dataArray);
                for (int k = 0; k < dataArray.length(); k++) {
                    JSONObject obj = (JSONObject) dataArray.get(k);
                    option_array = obj.getJSONArray("options");
                    String[] option_str = new String[option_array.length()];
                    for (int j = 0; j < option_array.length(); j++) {
                        // Every option must be a JSON string; the cast to String throws
                        // ClassCastException for a number or an object, which the JSONException
                        // catch does not handle.
                        option_str[j] = (String) option_array.get(j);
                    }
                    // Only the first four options are kept, in slots a to d. The slots are cleared
                    // per item, so an item with fewer options leaves the later slots empty.
                    opta = optb = optc = optd = "";
                    for (int i = 0; i < option_str.length; i++) {
                        if (i == 0) {
                            opta = option_str[i];
                            Log.e("opa=====", "" + opta);
                        }
                        if (i == 1) {
                            optb = option_str[i];
                            Log.e("opb=====", "" + optb);
                        }

                        if (i == 2) {
                            optc = option_str[i];
                            Log.e("opc=====", "" + optc);
                        }

                        if (i == 3) {
                            optd = option_str[i];
                            Log.e("opd=====", "" + optd);
                        }
                    }
                    str_answer = obj.getString("answer");
                    quetion = obj.getString("quetion");
                    fill = obj.getString("fill");
                    part1 = obj.getString("part1");
                    part2 = obj.getString("part2");

                    Log.e("quetion===", "" + quetion);
                    Log.e("fill===", "" + fill);
                    Log.e("part1===", "" + part1);
                    Log.e("part2===", "" + part2);


                    Log.e("status====", "" + status);

                    // The id is question_id before the increment below, so from a fresh counter
                    // the items get "0", "1", "2" and so on.
                    String id = Integer.toString(question_id);

                    // Fill_blankModel takes the two parts first, then the four options, answer,
                    // id, quetion and fill; keep this order in step with its constructor.
                    fill_blankModel = new Fill_blankModel(part1, part2, opta, optb, optc, optd, str_answer, id,quetion,fill);
                    Fill_list.add(fill_blankModel);
                    question_id++;

                    // Each item is cached as soon as it is built, so a JSONException on a later
                    // item leaves the earlier ones stored.
                    ChapterActivity.myDbHandler.insetIntoFILL(fill_blankModel, str_chapter, strSectionId);
                }

            }
            else if (response.getString("status").equalsIgnoreCase("-2")){
                userModel.removeuser();

                Intent intent = new Intent(NaviagteActivity.this, NewLogin.class);
                startActivity(intent);
                finish();
            }
            else {
                // fill, matching, True_false, MCQ, VIDEO, Audio and Workseet show the reply's
                // "message" here, TYPELIST shows "msg", and the remaining parsers show a fixed
                // text.
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
            }


            Log.e("status====", "" + status);
            if (status.equalsIgnoreCase("0")) {
                Log.e("inside  status", " with audio");
                // test_typ is still "fib" from Fill_Blank unless Audio_Api, Audio or Workseet set
                // it to "Audio" after this request was sent.
                if (test_typ.equalsIgnoreCase("Audio")) {
                    Log.e("Audio intent", " with audio");
                    // AudioPlayer's extras use "chapterName" with a small c, and "name" tells
                    // which list is attached, here "fib".
                    Intent intent = new Intent(this, AudioPlayer.class);
                    intent.putExtra("fill_list", Fill_list);

                    intent.putExtra("Audio_list", Audio_list);

                    intent.putExtra("name", "fib");
                    intent.putExtra("chapterName", strChapName);
                    intent.putExtra("chapterId", strChapId);
                    intent.putExtra("ChapterTitle", strChapterTitle);
                    startActivity(intent);
                    finish();

                } else {
                    Log.e("Audio intent", "else part");
                    Intent intent = new Intent(NaviagteActivity.this, Filltheblanks.class);
                    intent.putExtra("fill_list", Fill_list);
                    intent.putExtra("ChapterName", strChapName);
                    intent.putExtra("chapterId", strChapId);
                    intent.putExtra("SectionId", strSectionId);
                    intent.putExtra("Chap_no", str_chapter);
                    intent.putExtra("mode", "navigation");
                    intent.putExtra("ChapterTitle", strChapterTitle);
                    startActivity(intent);
                    finish();
                }
            }
        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();
        }
    }

    /**
     * Requests the worksheet for this chapter and section with type=workseet. No label is sent, so
     * every writing tile of the section sends the same request.
     */
    void Workseet_Api() {
        dialogBOx();

        test_typ = "workseet";
        String post_url = "https://www.content-server.example/api/worksheet.php?type=" + test_typ + "&class=" + stu_class + "&series=" + series + "&chapter=" + str_chapter
                + "&sub=" + subj + "&category=" + strSectionId + "&userid=" + userModel.getUser_id() + "&appid=46&token=" + userModel.getToken();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, post_url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Workseet(response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // As in the other requests, every error dismisses the spinner and shows a toast.
                progressBar.cancel();
                Log.d("Msg", error.toString());
                Log.e("Error", "===" + error.getMessage());
                Toast.makeText(NaviagteActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "worksheet");

    }

    /**
     * Reads the worksheet reply and opens WorkSeetActivity with a single PDF reference. The loop
     * overwrites str_id, type, str_pdf and str_title for every entry, so only the last entry's
     * values build the Workseet_model and reach the "str_pdf" extra: with two entries, the second
     * one's pdf is sent.
     */
    void Workseet(JSONObject response) {

        try {

            progressBar.cancel();

            JSONArray dataarray;
            JSONObject obj;

            if (Audio_list != null) {
                Audio_list.clear();
            }

            test_typ = "Audio";
            Log.e("response=====", "" + response);
            if (response.getString("status").equalsIgnoreCase("0")) {

                dataarray = response.getJSONArray("data");

                Log.e("data lngth=====", "" + dataarray.length());
                for (int k = 0; k < dataarray.length(); k++) {
                    obj = dataarray.getJSONObject(k);
                    str_id = obj.getString("id");
                    type = obj.getString("type");
                    str_pdf = obj.getString("pdf");
                    str_title = obj.getString("title");
                }
                workseet_model = new Workseet_model(str_id, type, str_pdf, str_title);
                workseetList.add(workseet_model);

                Intent intent = new Intent(this, WorkSeetActivity.class);
                intent.putExtra("str_pdf", str_pdf);
                intent.putExtra("ChapterName", strChapName);
                intent.putExtra("chapterId", strChapId);
                intent.putExtra("SectionId", strSectionId);
                intent.putExtra("Chap_no", str_chapter);
                intent.putExtra("mode", "navigation");
                intent.putExtra("ChapterTitle", strChapterTitle);
                startActivity(intent);
                finish();


            } else if (response.getString("status").equalsIgnoreCase("-2")) {
                userModel.removeuser();

                Intent intent = new Intent(NaviagteActivity.this, NewLogin.class);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();
        }
    }

    /**
     * Sets test_typ to "mch" and requests matching items with type=mch and the label; the reply
     * goes to matching.
     */
    void Matching_Api(String str_title) {

        dialogBOx();

        test_typ = "mch";
        String samplestring;

        // The label is handled as in Canvas: "null" becomes empty and the rest is percent-encoded.
        if (str_title.equalsIgnoreCase("null")) {
            samplestring = "";
        } else {
            samplestring = str_title;
        }
        String encodeStr = Uri.encode(samplestring);
        String URl_Matching = "https://www.content-server.example/api/match.php?type=" + test_typ + "&class=" + stu_class + "&series=" + series + "&chapter=" + str_chapter +
                "&sub=" + subj + "&category=" + strSectionId + "&label=" + encodeStr + "&userid=" + userModel.getUser_id() + "&appid=46&token=" + userModel.getToken();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URl_Matching, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                matching(response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("Msg", error.toString());

                // Show the error message
                progressBar.cancel();
                Toast.makeText(NaviagteActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "matching");


    }

    /**
     * For status "0" each item's left, right and answer arrays are copied into slot fields,
     * positions 0 to 4 going to a to e. The answer count picks the Maching_Model constructor and
     * the same count of left and right slots is passed: three answers give (opta, optb, optc,
     * optaR, optbR, optcR, optaA, optbA, optcA). Each model is listed and cached, then test_typ
     * picks AudioPlayer or Matching.
     */
    void matching(JSONObject response) {

        try {

            progressBar.cancel();


            JSONArray dataArray, answer_array, left_array, right_array;

            if (macthigList != null) {
                macthigList.clear();
            }

            Log.e("response=====", "" + response);
            String status_matching = response.getString("status");
            if (status_matching.equalsIgnoreCase("0")) {
                // The cached matching rows for this chapter and section are replaced only on
                // success, so a failed reply keeps the stored ones.
                ChapterActivity.myDbHandler.delete_mat(str_chapter, strSectionId);

                dataArray = response.getJSONArray("data");
                for (int k = 0; k < dataArray.length(); k++) {
                    JSONObject obj = (JSONObject) dataArray.get(k);
                    // Matching shows the first item, so its "question" is the "Instr" extra.
                    if (k == 0) Instr = obj.getString("question");
                    left_array = obj.getJSONArray("left");
                    right_array = obj.getJSONArray("right");
                    answer_array = obj.getJSONArray("answer");
                    Log.e("question=====", "" + question);
                    String[] left_str = new String[left_array.length()];
                    String[] right_str = new String[right_array.length()];
                    String[] answer_str = new String[answer_array.length()];
                    Log.e("Left_arr=====", "" + left_str);
                    // Each element of left, right and answer must be a JSON string, as these casts
                    // require.
                    for (int j = 0; j < left_array.length(); j++) {
                        left_str[j] = (String) left_array.get(j);
                    }
                    for (int j = 0; j < right_array.length(); j++) {
                        right_str[j] = (String) right_array.get(j);
                    }
                    for (int j = 0; j < answer_array.length(); j++) {
                        answer_str[j] = (String) answer_array.get(j);
                    }

                    for (int i = 0; i < left_str.length; i++) {
                        if (i == 0) {
                            opta = left_str[i];
                            Log.e("opa=====", "" + opta);
                        }
                        if (i == 1) {
                            optb = left_str[i];
                            Log.e("opb=====", "" + optb);
                        }

                        if (i == 2) {
                            optc = left_str[i];
                            Log.e("opc=====", "" + optc);
                        }

                        if (i == 3) {
                            optd = left_str[i];
                            Log.e("opd=====", "" + optd);
                        }

                        if (i == 4) {
                            opte = left_str[i];
                            Log.e("ope=====", "" + opte);
                        }
                    }
                    for (int i = 0; i < right_str.length; i++) {
                        if (i == 0) {
                            optaR = right_str[i];
                            Log.e("opaR=====", "" + optaR);
                        }
                        if (i == 1) {
                            optbR = right_str[i];
                            Log.e("opbR=====", "" + optbR);
                        }

                        if (i == 2) {
                            optcR = right_str[i];
                            Log.e("opcR=====", "" + optcR);
                        }

                        if (i == 3) {
                            optdR = right_str[i];
                            Log.e("opdR=====", "" + optdR);
                        }

                        if (i == 4) {
                            opteR = right_str[i];
                            Log.e("opeR=====", "" + opteR);
                        }
                    }
                    for (int i = 0; i < answer_str.length; i++) {
                        if (i == 0) {
                            optaA = answer_str[i];
                            Log.e("opa=====", "" + optaA);
                        }
                        if (i == 1) {
                            optbA = answer_str[i];
                            Log.e("opb=====", "" + optbA);
                        }

                        if (i == 2) {
                            optcA = answer_str[i];
                            Log.e("opc=====", "" + optcA);
                        }

                        if (i == 3) {
                            optdA = answer_str[i];
                            Log.e("opd=====", "" + optdA);
                        }

                        if (i == 4) {
                            opteA = answer_str[i];
                            Log.e("ope=====", "" + opteA);
                        }
                    }


                    Log.e("str_answer===", "" + str_answer);


                    // Only as many left and right slots as there are answers reach the model,
                    // whatever the lengths of the left and right arrays.
                    if (answer_str.length == 1) {
                        machingModel = new Maching_Model(opta, optaR, optaA);
                    } else if (answer_str.length == 2) {
                        machingModel = new Maching_Model(opta, optb, optaR, optbR, optaA, optbA);

                    } else if (answer_str.length == 3) {
                        machingModel = new Maching_Model(opta, optb, optc, optaR, optbR, optcR, optaA, optbA, optcA);
                    } else if (answer_str.length == 4) {
                        machingModel = new Maching_Model(opta, optb, optc, optd, optaR, optbR, optcR, optdR, optaA, optbA, optcA, optdA);
                    } else if (answer_str.length == 5) {
                        machingModel = new Maching_Model(opta, optb, optc, optd, opte, optaR, optbR, optcR, optdR, opteR, optaA, optbA, optcA, optdA, opteA);
                    }


                    macthigList.add(machingModel);

                    question_id++;

                    // Cached item by item after delete_mat, as fill does with its rows.
                    ChapterActivity.myDbHandler.insetIntoMat(machingModel, str_chapter, strSectionId);
                }

            } else if (response.getString("status").equalsIgnoreCase("-2")){
                userModel.removeuser();

                Intent intent = new Intent(NaviagteActivity.this, NewLogin.class);
                startActivity(intent);
                finish();
            }
            else {
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
            }
            if (status_matching.equalsIgnoreCase("0")) {

                if (test_typ.equalsIgnoreCase("Audio")) {

                    // AudioPlayer receives the matching list under "mcqDataList", the key that
                    // McqActivity and Matching also use, with name "mch" naming its kind.
                    Intent intent = new Intent(this, AudioPlayer.class);
                    intent.putExtra("mcqDataList", macthigList);
                    intent.putExtra("Audio_list", Audio_list);
                    intent.putExtra("name", "mch");
                    intent.putExtra("chapterName", strChapName);
                    intent.putExtra("chapterId", strChapId);
                    intent.putExtra("ChapterTitle", strChapterTitle);
                    startActivity(intent);
                    finish();
                } else {

                    Intent intent = new Intent(NaviagteActivity.this, Matching.class);
                    intent.putExtra("mcqDataList", macthigList);
                    intent.putExtra("ChapterName", strChapName);
                    intent.putExtra("Instr", Instr);
                    intent.putExtra("chapterId", strChapId);
                    intent.putExtra("SectionId", strSectionId);
                    intent.putExtra("Chap_no", str_chapter);
                    intent.putExtra("ChapterTitle", strChapterTitle);

                    startActivity(intent);
                    finish();
                }
            }
        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();
        }

    }

    /**
     * Sets test_typ to "tnf" and requests true/false items with type=tnf and the label. Mcq_Api
     * uses the same URL path with type=mcq, so the two differ only in that parameter and in the
     * parser that handles the reply.
     */
    void True_false_Api(String str_title) {
        dialogBOx();

        test_typ = "tnf";
        String samplestring,encodeStr;
        // The label is handled as in Canvas: "null" becomes empty and the rest is percent-encoded.
        if (str_title.equalsIgnoreCase("null")) {
            samplestring = "";
        } else {
            samplestring = str_title;
        }
        encodeStr = Uri.encode(samplestring);
        String post_url = "https://www.content-server.example/api/quetions.php?type=" + test_typ + "&class=" + stu_class + "&series=" + series + "&chapter=" + str_chapter + "&sub=" + subj + "&category=" + strSectionId + "&label="
                +encodeStr+
                "&userid=" + userModel.getUser_id() + "&appid=46&token=" + userModel.getToken();


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, post_url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                True_false(response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("Msg", error.toString());

                // Show the error message
                progressBar.cancel();
                Toast.makeText(NaviagteActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();

            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "true_false");
    }

    /**
     * For status "0" each item's question and answer become a True_False_Model with q_id, and each
     * is listed and cached. test_typ then chooses AudioPlayer, with name "tnf", or True_false with
     * mode "navigation".
     */
    void True_false(JSONObject response) {
        try {


            progressBar.cancel();


            JSONArray dataarray;
            JSONObject obj;
            if (truetList != null) {
                truetList.clear();
            }

            Log.e("response=====", "" + response);
            String status_tnf = response.getString("status");
            if (status_tnf.equalsIgnoreCase("0")) {
                // The cached true/false rows for this chapter and section are replaced only on
                // success, so a failed reply keeps the stored ones.
                ChapterActivity.myDbHandler.delete_tnf(str_chapter, strSectionId);

                dataarray = response.getJSONArray("data");


                Log.e("data lngth=====", "" + dataarray.length());
                for (int k = 0; k < dataarray.length(); k++) {
                    obj = dataarray.getJSONObject(k);


                    Question = obj.getString("question");
                    str_answer = obj.getString("answer");


                    true_false_model = new True_False_Model(Question, str_answer, q_id);
                    truetList.add(true_false_model);
                    // q_id advances only after the model is built, so from a fresh state the first
                    // two items get "0" and "1" and q_id ends at "2".
                    question_id++;
                    q_id = String.valueOf(question_id);

                    ChapterActivity.myDbHandler.insetIntoTNF(true_false_model, str_chapter, strSectionId);
                }

            } else if (response.getString("status").equalsIgnoreCase("-2")){
                userModel.removeuser();

                Intent intent = new Intent(NaviagteActivity.this, NewLogin.class);
                startActivity(intent);
                finish();
            }
            else {
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
            }


            if (status_tnf.equalsIgnoreCase("0")) {
                if (test_typ.equalsIgnoreCase("Audio")) {

                    Intent intent = new Intent(this, AudioPlayer.class);
                    intent.putExtra("TFmodel_list", truetList);
                    intent.putExtra("Audio_list", Audio_list);
                    intent.putExtra("name", "tnf");
                    intent.putExtra("chapterName", strChapName);
                    intent.putExtra("chapterId", strChapId);
                    intent.putExtra("ChapterTitle", strChapterTitle);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(NaviagteActivity.this, True_false.class);
                    intent.putExtra("TFmodel_list", truetList);
                    intent.putExtra("ChapterName", strChapName);
                    Log.e("strChapNamenav==",""+strChapName);
                    intent.putExtra("chapterId", strChapId);
                    intent.putExtra("SectionId", strSectionId);
                    intent.putExtra("Chap_no", str_chapter);
                    intent.putExtra("mode", "navigation");
                    intent.putExtra("ChapterTitle", strChapterTitle);
                    Log.e("strChapterTitlenav==",""+strChapterTitle);
                    startActivity(intent);
                    finish();
                }
            }
        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();
        }

    }

    /**
     * Sets test_typ to "mcq" and requests multiple-choice questions with type=mcq and the label;
     * the reply goes to MCQ.
     */
    public void Mcq_Api(String str_title) {
        dialogBOx();
        test_typ = "mcq";
        String encodeStr,samplestring;
        // The label is handled as in Canvas: "null" becomes empty and the rest is percent-encoded.
        if (str_title.equalsIgnoreCase("null")){
            samplestring = "";
        }
        else {
            samplestring = str_title;
        }
        encodeStr = Uri.encode(samplestring);
        String post_url = "https://www.content-server.example/api/quetions.php?type=" + test_typ + "&class=" + stu_class + "&series=" + series + "&chapter=" + str_chapter + "&sub=" + subj + "&category=" + strSectionId +
                "&label="+encodeStr+"&userid=" + userModel.getUser_id() + "&appid=46&token=" + userModel.getToken();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, post_url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                MCQ(response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("Msg", error.toString());

                // Show the error message
                progressBar.cancel();
                Toast.makeText(NaviagteActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();

            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "mcq");
    }

    /**
     * Parses MCQ items, caches each one and opens the MCQ screen. Only the first four options are
     * kept. The option slots are cleared per item, so a slot an item does not fill is empty.
     */
    void MCQ(JSONObject response) {

        try {

            progressBar.cancel();
            JSONArray dataarray;
            JSONObject obj;

            if (questList != null) {
                questList.clear();
            }

            Log.e("response=====", "" + response);
            String MCQresponse_status = response.getString("status");
            if (response.getString("status").equalsIgnoreCase("0")) {
                // The cached MCQ rows for this chapter and section are replaced only on success,
                // so a failed reply keeps the stored ones.
                ChapterActivity.myDbHandler.delete_mcq(str_chapter, strSectionId);

                dataarray = response.getJSONArray("data");
                for (int k = 0; k < dataarray.length(); k++) {
                    obj = (JSONObject) dataarray.get(k);
                    // Each item needs an options array of strings plus question, answer and url
                    // strings; a missing key throws into the catch, possibly after earlier items
                    // were already cached.
                    JSONArray option_array = obj.getJSONArray("options");
                    String[] option_str = new String[option_array.length()];
                    for (int j = 0; j < option_array.length(); j++) {
                        option_str[j] = (String) option_array.get(j);
                    }
                    opta = optb = optc = optd = "";
                    for (int i = 0; i < option_str.length; i++) {
                        if (i == 0) {
                            opta = option_str[i];
                            Log.e("opa=====", "" + opta);
                        }
                        if (i == 1) {
                            optb = option_str[i];
                            Log.e("opb=====", "" + optb);
                        }

                        if (i == 2) {
                            optc = option_str[i];
                            Log.e("opc=====", "" + optc);
                        }

                        if (i == 3) {
                            optd = option_str[i];
                            Log.e("opd=====", "" + optd);
                        }

                    }


                    Question = obj.getString("question");

                    str_answer = obj.getString("answer");
                    String url = obj.getString("url");


                    // Arguments go in as question, a, b, d, id, c, answer, url; keep this order in
                    // step with the constructor, or options c and d trade places.
                    questionModeldata = new QuestionModeldata(Question, opta, optb, optd, q_id, optc, str_answer, url);
                    questList.add(questionModeldata);

                    question_id++;
                    q_id = String.valueOf(question_id);

                    ChapterActivity.myDbHandler.insetIntoMcq(questionModeldata, str_chapter, strSectionId);

                }

            } else if (response.getString("status").equalsIgnoreCase("-2")){
                userModel.removeuser();

                Intent intent = new Intent(NaviagteActivity.this, NewLogin.class);
                startActivity(intent);
                finish();
            }
            else {
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
            }
            Log.e("test_typ====", "" + test_typ);
            if (MCQresponse_status.equalsIgnoreCase("0")) {

                // As in fill, this branch runs only when test_typ was changed to "Audio" after
                // Mcq_Api set "mcq".
                if (test_typ.equalsIgnoreCase("Audio")) {

                    Intent intent = new Intent(this, AudioPlayer.class);
                    intent.putExtra("mcqDataList", questList);
                    intent.putExtra("Audio_list", Audio_list);
                    intent.putExtra("name", "MCQ");
                    intent.putExtra("chapterName", strChapName);
                    intent.putExtra("chapterId", strChapId);
                    intent.putExtra("ChapterTitle", strChapterTitle);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(NaviagteActivity.this, McqActivity.class);
                    intent.putExtra("mcqDataList", questList);
                    intent.putExtra("flag", "mcq");
                    intent.putExtra("SectionId", strSectionId);
                    intent.putExtra("ChapterName", strChapName);
                    intent.putExtra("Chap_no", str_chapter);
                    intent.putExtra("mode", "navigation");
                    intent.putExtra("ChapterTitle", strChapterTitle);
                    startActivity(intent);

                    finish();
                }
            }
        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();
        }
    }

    /**
     * Configures and shows the shared spinner. setCancelable(false) stops the back key and outside
     * taps from closing it, so it stays up until a reply handler or error listener calls cancel.
     */
    private void dialogBOx() {
        progressBar.setCancelable(false);
        progressBar.setMessage("Please wait...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.show();

    }

    /**
     * Replaces the default back action: it clears the three UserModel entries set in onCreate,
     * starts SectionActivity and finishes. The chapter id sent is SectionActivity's static
     * strChapId, not this screen's strChapId.
     */
    @Override
    public void onBackPressed() {
        userModel.removeChapterTitle();
        userModel.removeSectionId();
        userModel.removeChapterName();
        // flag is "1" only after a successful TYPELIST in this instance, so a start without a
        // network takes the else branch and sends only ChapterId.
        if (CheckNetConnectivity() && flag.equalsIgnoreCase("1")) {
            Intent intent = new Intent(NaviagteActivity.this, SectionActivity.class);
            intent.putExtra("ChapterName",strChapName);
            intent.putExtra("ChapterTitle",strChapterTitle);
            intent.putExtra("ChapterId", SectionActivity.strChapId);
            startActivity(intent);
            finish();
        }else {
            Intent intent = new Intent(NaviagteActivity.this, SectionActivity.class);
            intent.putExtra("ChapterId", SectionActivity.strChapId);
            startActivity(intent);
            finish();
        }
    }
}
