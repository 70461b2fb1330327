/*
 * Shows the answers of a matching exercise as a read-only review. The first entry of the
 * serialized model list from the Intent fills up to five left and five right buttons, and each
 * slot is hidden, given plain text, or given an image downloaded in the background. Datafill runs
 * once from onCreate after every button is looked up. Each ImageApi call starts a DownloadImage
 * task that carries its slot code, so onPostExecute knows which button gets the picture. The Done
 * button, toolbar navigation and back all go through onBackPressed, which cancels the shared clock
 * and reopens the navigation activity with the chapter identifiers.
 */
package com.ixnoria.realenglish.c418.activity;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnoria.realenglish.c418.Model_class.MachingRecodModel;
import com.ixnoria.realenglish.c418.Model_class.Maching_Model;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.Utils.Clock;
import com.ixnoria.realenglish.c418.helper.UrlConstant;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class MatchingReview extends AppCompatActivity {

    TextView tv, textView_bar, mTime, textType, textTiltle;
    Button Left_1, Left_2, Left_3, Left_4,Left_5;
    Button Right_1, Right_2, Right_3, Right_4,Right_5;

    UrlConstant urlConstant;
    Animation anim1, anim2, anim3, anim4, anim6;

    Toolbar toolbar;
    TextView textView_tq,textView_cq;
    private Button btnDone;

    int CheckedId,checLeft;


    String instr;

    ImageView imgSeek;
    /**
     * Shared instance from getInstance; this screen only cancels it, when leaving in
     * onBackPressed.
     */
    Clock clock = Clock.getInstance();
    int updateTime = 0;
    boolean flag = true,flag2 = true;
    boolean btn_flag1 = false,btn_flag2 = false,btn_flag3 = false,btn_flag4 = false,btn_flag5 = false;

    private ArrayList<MachingRecodModel> Matching = new ArrayList<MachingRecodModel>();
    MachingRecodModel machingRecodModel;
    String strSectionId;
    String strChapterTitle;
    String strChapName = "",strChapId="";
    String str_chapter;
    String user_input;

    ArrayList<Maching_Model> Matching_List = new ArrayList<>();
    Maching_Model machingModel;

    int i = 0,position = 0,pStatus = 0;

    int[] dropedArray;
    int[] IDtarget;
    float r,b,g;
    int checked2,checked3;

    private Handler handler = new Handler();
    String check;
    int loop_l;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_matching_review);
        toolbar = findViewById(R.id.toolbar_mat);
        textTiltle = findViewById(R.id.tl4);
        textType = findViewById(R.id.txtTy);
        btnDone = findViewById(R.id.btnDone);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Done and toolbar navigation both leave through onBackPressed, so the exit path and its
        // extras are kept in one place.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        // These identifiers are stored only to be sent back to the navigation activity on exit.
        strSectionId = getIntent().getStringExtra("SectionId");
        str_chapter = getIntent().getStringExtra("Chap_no");
        strChapterTitle = getIntent().getStringExtra("ChapterTitle");
        strChapName = getIntent().getStringExtra("ChapterName");

       textTiltle.setText("Answers");
        instr=getIntent().getStringExtra("Instr");

        // The left and right buttons of each row share one Animation object, so both buttons in a
        // row run the same animation; anim6 serves row five.
        anim1 = AnimationUtils.loadAnimation(MatchingReview.this, R.anim.opt1btnani);
        anim2 = AnimationUtils.loadAnimation(MatchingReview.this, R.anim.opt2btnani);
        anim3 = AnimationUtils.loadAnimation(MatchingReview.this, R.anim.opt3btnani);
        anim4 = AnimationUtils.loadAnimation(MatchingReview.this, R.anim.opt4btnani);
        anim6 = AnimationUtils.loadAnimation(MatchingReview.this, R.anim.opt5btnani);

        // The list arrives under the key mcqDataList. Datafill reads from it right after the
        // buttons exist, so it must hold at least one entry or Datafill throws at get.
        Matching_List = (ArrayList<Maching_Model>) getIntent().getSerializableExtra("mcqDataList");
        Left_1 = findViewById(R.id.left1);
        Left_1.startAnimation(anim1);
        Left_2 = findViewById(R.id.left2);
        Left_2.startAnimation(anim2);
        Left_3 = findViewById(R.id.left3);
        Left_3.startAnimation(anim3);
        Left_4 = findViewById(R.id.left4);
        Left_4.startAnimation(anim4);

        Left_5 = findViewById(R.id.left5);
        Left_5.startAnimation(anim6);


        dropedArray = new int [20];
        IDtarget = new int [20];

        Right_1= findViewById(R.id.Right1);
        Right_1.startAnimation(anim1);


        Right_2= findViewById(R.id.Right2);
        Right_2.startAnimation(anim2);


        Right_3= findViewById(R.id.Right3);
        Right_3.startAnimation(anim3);


        Right_4= findViewById(R.id.Right4);
        Right_4.startAnimation(anim4);

        Right_5= findViewById(R.id.Right5);
        Right_5.startAnimation(anim6);



        // Called last because it writes to all ten buttons found above; calling it earlier would
        // hit null views.
        Datafill();

    }


    int j = 0;

    /**
     * Each of the ten option strings leads to one of three outcomes. The literal no hides the
     * button with GONE, so it takes no space. A string containing assets is treated as an image
     * path and downloaded. Anything else becomes the button text. For example, a left option A of
     * assets/cat.png sets check to L1, gives Left_1 that path as 1 sp text and requests the image,
     * while a right option C of no hides Right_3. A null option string throws on equals.
     */
    void Datafill() {


        // Reads the entry at index i, which starts at 0 and is not changed here, so only the first
        // exercise in the list is shown.
        machingModel = Matching_List.get(i);
        int listSize = Matching_List.size();

       loop_l =machingModel.getTotal_val();

        Log.e("List.size",""+listSize);

        String loptionA=machingModel.getLoptionA();
        if(loptionA.equals("no"))
        {
            Left_1.setVisibility(View.GONE);
        }
        else
        {
            // For left image slots the path string is still set as text, but in a fixed color and
            // at size 1 (sp, the unit setTextSize uses), so it barely shows beside the downloaded
            // picture.
            if(loptionA.contains("assets")){
                // Each image slot overwrites check. ImageApi passes the current value into its
                // task at the call, so later assignments don't change which button an earlier task
                // fills.
                check = "L1";
                Log.e("Inside if","L1===>>");
                Left_1.setTextColor(Color.parseColor("#FECD08"));
                Left_1.setText(loptionA);
                Left_1.setTextSize(1);
                ImageApi(loptionA,check);
            }
            else
                Left_1.setText(loptionA);
        }

        String loptionB=machingModel.getLoptionB();
        if(loptionB.equals("no"))
        {
            Left_2.setVisibility(View.GONE);
        }
        else
        {
            if(loptionB.contains("assets")){
                Log.e("Inside if","L2===>>");
                check = "L2";
                Left_2.setText(loptionB);
                Left_2.setTextColor(Color.parseColor("#FECD08"));
                Left_2.setTextSize(1);
                ImageApi(loptionB,check);
            }else
            Left_2.setText(loptionB);
        }

        String loptionC=machingModel.getLoptionC();
        if(loptionC.equals("no"))
        {
            Left_3.setVisibility(View.GONE);
        }
        else
        {
            if(loptionC.contains("assets")){
                Log.e("Inside if","L3===>>");
                check = "L3";
                Left_3.setText(loptionC);
                Left_3.setTextColor(Color.parseColor("#FECD08"));
                Left_3.setTextSize(1);
                ImageApi(loptionC,check);
            }else
            Left_3.setText(loptionC);
        }

        String loptionD=machingModel.getLoptionD();
        if(loptionD.equals("no"))
        {
            Left_4.setVisibility(View.GONE);
        }
        else
        {
            if(loptionD.contains("assets")){
                Log.e("Inside if","L4===>>");
                Left_4.setText(loptionD);
                Left_4.setTextSize(1);
                Left_4.setTextColor(Color.parseColor("#FECD08"));
                check="L4";
                ImageApi(loptionD,check);
            }
            else
            Left_4.setText(loptionD);
        }
        // For left option E an image slot sets neither text nor style, so the button keeps
        // whatever text the layout gives it.
        String loptionE=machingModel.getLoptionE();
        if(loptionE.equals("no"))
        {
            Left_5.setVisibility(View.GONE);
        }
        else
        {
            if(loptionE.contains("assets")){
                Log.e("Inside if","L5===>>");
                check="L5";
                ImageApi(loptionE,check);
            }
            else
            Left_5.setText(machingModel.getLoptionE());
        }


        String aoptionA=machingModel.getAoptionA();
        if(aoptionA.equals("no"))
        {
            Right_1.setVisibility(View.GONE);
        }
        else
        {
            // Right-side image slots get no text at all; only the downloaded picture is placed on
            // the button.
            if(aoptionA.contains("assets")){
                check = "R1";
                ImageApi(aoptionA,check);
            }
            else
            Right_1.setText(aoptionA);
        }
        String aoptionB=machingModel.getAoptionB();
        if(aoptionB.equals("no"))
        {
            Right_2.setVisibility(View.GONE);
        }
        else
        {
            if(aoptionB.contains("assets")){
                check = "R2";
                ImageApi(aoptionB,check);
            }
            else
            Right_2.setText(aoptionB);
        }
        String aoptionC=machingModel.getAoptionC();
        if(aoptionC.equals("no"))
        {
            Right_3.setVisibility(View.GONE);
        }
        else
        {
            if(aoptionC.contains("assets")){
                check = "R3";
                ImageApi(aoptionC,check);
            }
            else
            Right_3.setText(aoptionC);
        }
        String aoptionD=machingModel.getAoptionD();
        if(aoptionD.equals("no"))
        {
            Right_4.setVisibility(View.GONE);
        }
        else
        {
            if(aoptionD.contains("assets")){
                check = "R4";
                ImageApi(aoptionD,check);
            }
            else
            Right_4.setText(aoptionD);
        }
        String aoptionE=machingModel.getAoptionE();
        if(aoptionE.equals("no"))
        {
            Right_5.setVisibility(View.GONE);
        }
        else
        {
            if(aoptionE.contains("assets")){
                check = "R5";
                ImageApi(aoptionE,check);
            }
            else
                Right_5.setText(machingModel.getAoptionE());


        }

    }

    /**
     * Builds the full address by putting a fixed host in front of the relative path. It then runs
     * the download on the shared thread pool, so several images can load at once instead of
     * queuing one by one on AsyncTask's serial default executor.
     */
    public void ImageApi(String get_img_url,String check){

        new DownloadImage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"https://www.app-assets.example/"+get_img_url,check);

    }

    /**
     * Touch listener for the views.
     */
    private final class ChoiceTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                /**
                 * Starts drag and drop when the item is pressed.
                 */
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadow = new View.DragShadowBuilder(view);
                view.startDrag(data, shadow, view, 0);
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * One task per image: doInBackground returns the decoded bitmap or null, and onPostExecute
     * runs on the UI thread to attach it to the button named by check.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {

        String check;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            String ImageURL = params[0];
            // The slot code is copied into this task's own field, so onPostExecute, which only
            // receives the bitmap, can still tell which button to update.
            check=params[1];
            Bitmap bitmap = null;

            Log.e("imageURL", "===>>"+ImageURL);


            // Any failure while opening or decoding is only printed. The bitmap then stays null,
            // and that null is still handed to onPostExecute.
            // Download Image from URL; the stream is closed after decoding or on an error.
            try (InputStream input = new URL(ImageURL).openStream()) {
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }



        @Override
        protected void onPostExecute(Bitmap result) {

            // The drawable is built with the activity's resources so its density follows the
            // screen's.
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), result);

            Log.e("Check","===>>"+check +"==="+result);
            // Codes are compared ignoring case. The bitmap goes into the top compound drawable, so
            // it appears above the button text. A code that matches none of the ten leaves every
            // button unchanged.
            if (check.equalsIgnoreCase("L1")) {
                Left_1.setCompoundDrawablesWithIntrinsicBounds(null, bitmapDrawable, null, null);
            }

            else if (check.equalsIgnoreCase("L2"))
                Left_2.setCompoundDrawablesWithIntrinsicBounds(null, bitmapDrawable, null, null);
            else if (check.equalsIgnoreCase("L3"))
                Left_3.setCompoundDrawablesWithIntrinsicBounds(null, bitmapDrawable, null, null);
            else if (check.equalsIgnoreCase("L4"))
                Left_4.setCompoundDrawablesWithIntrinsicBounds(null, bitmapDrawable, null, null);
            else if (check.equalsIgnoreCase("L5"))
                Left_5.setCompoundDrawablesWithIntrinsicBounds(null, bitmapDrawable, null, null);
            else if (check.equalsIgnoreCase("R1"))
                Right_1.setCompoundDrawablesWithIntrinsicBounds(null, bitmapDrawable, null, null);
            else if (check.equalsIgnoreCase("R2"))
                Right_2.setCompoundDrawablesWithIntrinsicBounds(null, bitmapDrawable, null, null);
            else if (check.equalsIgnoreCase("R3"))
                Right_3.setCompoundDrawablesWithIntrinsicBounds(null, bitmapDrawable, null, null);
            else if (check.equalsIgnoreCase("R4"))
                Right_4.setCompoundDrawablesWithIntrinsicBounds(null, bitmapDrawable, null, null);
            else if (check.equalsIgnoreCase("R5"))
                Right_5.setCompoundDrawablesWithIntrinsicBounds(null, bitmapDrawable, null, null);

        }
    }



    @Override
    public void onBackPressed() {
        // Leaves by launching the navigation activity with flagb set to game and the four chapter
        // identifiers read in onCreate, then finishing, so this review screen is not kept on the
        // back stack; any extras that were absent are passed on as null.
        Intent in = new Intent(MatchingReview.this, NaviagteActivity.class);
        clock.cancel();

        in.putExtra("flagb", "game");
        in.putExtra("SectionId", strSectionId);
        in.putExtra("Chap_no", str_chapter);
        in.putExtra("ChapterTitle", strChapterTitle);
        in.putExtra("ChapterName", strChapName);

        startActivity(in);
        finish();
    }

}
