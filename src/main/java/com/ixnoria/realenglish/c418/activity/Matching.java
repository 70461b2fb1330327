/*
 * Runs a matching exercise where the learner drags each left-hand button onto a right-hand button
 * to pair them, and taps a right-hand button to undo its pair. onCreate reads the item list and
 * chapter extras from the Intent, fills up to five buttons per side with text or downloaded
 * images, runs a short progress animation and shows the instructions dialog. The drop listener on
 * the right buttons records each pair in Matching_2 and in the parallel id arrays dropedArray and
 * IDtarget, and counts live pairs in j. The click handlers undo all three. When j reaches the
 * item's total, the review screen opens with the list and the chapter extras.
 */
package com.ixnoria.realenglish.c418.activity;

import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import java.util.Random;

public class Matching extends AppCompatActivity {

    /**
     * Scratch holder for a pair record: the click handlers load each record of Matching_2 into it
     * while scanning, and the drop handler builds each new record here before adding it.
     */
    MachingRecodModel machingRecodModel;
    /**
     * Left_1 to Left_5 are drag sources and Right_1 to Right_5 are drop targets; a button whose
     * option is "no" is hidden by Datafill.
     */
    Button  Left_1,Left_2,Left_3,Left_4,Left_5,Right_1,Right_2, Right_3 , Right_4, Right_5;

    Animation anim1,anim2,anim3,anim4,anim6;


    /**
     * Slot code (L1 to L5, R1 to R5) of the image about to be fetched; Datafill sets it just
     * before each ImageApi call, which takes it as an argument.
     */
    String check;
    /**
     * Starts at 0, goes up by one on each accepted drop and down by one on each undo.
     */
    int j=0;

    Maching_Model machingModel;

    ProgressBar mProgress;

     /**
      * Timer taken from Clock.getInstance; each path in this class that starts another screen
      * cancels it first.
      */
     Clock clock = Clock.getInstance();
    /**
     * Goes up by one on each tick started by startClock and is read by setTime.
     */
    int updateTime=0;

    TextView textTiltle,textType,mTime;

    TextView textView_cq,textView_bar,textView_tq,tv;
    String strSectionId,instr,user_input,str_chapter,strChapterTitle,strChapName = "";
    Toolbar toolbar;
    /**
     * CheckedId and checLeft carry a record's right and left ids out of the click handlers' search
     * loops. loop_l is the number of pairs the current item needs.
     */
    int i=0,position=0,loop_l,CheckedId,checLeft;
    /**
     * flag and flag2 hold the drop handler's last checks of the left and right ids; btn_flag1 to
     * btn_flag5 mark, for each right button, that a tap found a pair to undo, and each is reset at
     * the end of that tap.
     */
    boolean flag=true,flag2=true,btn_flag1=false,btn_flag2=false,btn_flag3=false,btn_flag4=false,btn_flag5=false;
    /**
     * Live pair records, one per accepted drop; a tap on a right button removes the records that
     * name that button.
     */
    private ArrayList<MachingRecodModel> Matching_2 = new ArrayList<MachingRecodModel>();
    String strChapId = "";
    
    /**
     * onCreate replaces this empty list with the one passed under mcqDataList, and the review
     * screen gets the same list back.
     */
    ArrayList<Maching_Model>Matching_List = new ArrayList<Maching_Model>();

    UrlConstant urlConstant;

    float r,g,b;
    ImageView imgSeek;

    /**
     * Step of the start-up progress animation, 0 to 60. The background thread writes it and its
     * posts read it.
     */
    int pStatus = 0;
    /**
     * Created while the activity is built on the main thread, so its posts run there and may touch
     * views.
     */
    private Handler handler = new Handler();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_matching);
        toolbar =  findViewById(R.id.toolbar_mat);
        textTiltle =  findViewById(R.id.tl4);
        textType =  findViewById(R.id.txtTy);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final Resources resources = getResources();

        // The chapter and section extras are only kept here to be passed on to the review or
        // navigation screen.
        strSectionId = getIntent().getStringExtra("SectionId");
        str_chapter = getIntent().getStringExtra("Chap_no");
        strChapterTitle = getIntent().getStringExtra("ChapterTitle");
        strChapName = getIntent().getStringExtra("ChapterName");
        textTiltle.setText(R.string.heading_matching);

        textView_cq= findViewById(R.id.current_question);
        // Instruction text shown in the dialog opened at the end of onCreate.
        instr = getIntent().getStringExtra("Instr");


        // One animation per row: the left and right buttons of the same row start the same
        // animation, and row five uses anim6.
        anim1 = AnimationUtils.loadAnimation(Matching.this, R.anim.opt1btnani);
        anim2 = AnimationUtils.loadAnimation(Matching.this, R.anim.opt2btnani);
        anim3 = AnimationUtils.loadAnimation(Matching.this, R.anim.opt3btnani);
        anim4 = AnimationUtils.loadAnimation(Matching.this, R.anim.opt4btnani);
        anim6 = AnimationUtils.loadAnimation(Matching.this, R.anim.opt5btnani);

        //Progress Bar Start
        Drawable drawable = resources.getDrawable(R.drawable.progressbar);
        mProgress = findViewById(R.id.circularProgressbar);
        mProgress.setProgress(0);
        mProgress.setProgressDrawable(drawable);

        // Datafill reads this list, so it must be non-null and hold the item at index i; the cast
        // expects an ArrayList of Maching_Model.
        Matching_List = (ArrayList<Maching_Model>)getIntent().getSerializableExtra("mcqDataList") ;

        // The counter shows fixed text, and nothing else here changes it.
        textView_cq.setText("5" + " / " + "5");        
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


        // New int arrays start at zero, which the drop handler reads as a free slot; an id from
        // R.id is never zero, so it cannot be mistaken for one.
        dropedArray = new int[20 ]; //array that stores the ids of all the views that got dropped
        IDtarget =  new int[20];
        Right_1 = findViewById(R.id.Right1);
        Right_1.startAnimation(anim1);
        Right_2 = findViewById(R.id.Right2);
        Right_2.startAnimation(anim2);
        Right_3 = findViewById(R.id.Right3);
        Right_3.startAnimation(anim3);
        Right_4 = findViewById(R.id.Right4);
        Right_4.startAnimation(anim4);
        Right_5 = findViewById(R.id.Right5);
        Right_5.startAnimation(anim6);
        // Animates the progress bar from 0 to 60 in steps about 16 ms apart, so the fill takes
        // about a second. The sleep runs off the main thread, and each step posts its view update
        // to handler.
        new Thread(new Runnable() {
            @Override
            public void run() {

                while (pStatus < 60) {

                    pStatus++;
                    // The post reads pStatus when it runs, not when it is posted, so a late post
                    // may show a later step.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            mProgress.setProgress(pStatus);
                        }
                    });

                    try {
                        //Control speed
                        Thread.sleep(16);
                    } catch (InterruptedException e) {
                        // An interruption only prints the trace, and the loop carries on counting.
                        e.printStackTrace();
                    }

                }
            }
        }).start();

        // Needs the buttons found above and Matching_List set, because it writes text and images
        // into every button.
        Datafill();

        // Tapping a right button undoes its pair: it drops the record from Matching_2, frees the
        // pair's slots in the id arrays, restores both buttons' background and lowers j. A tap on
        // an unpaired button finds no record and changes nothing beyond the id scan.
        Right_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own view id, the value stored as the right id in each record and in
                // IDtarget.
                int tag = v.getId();

                // The record of the pair is removed as it is undone, so only live pairs keep one.
                for(int k=0;k<Matching_2.size();k++) {
                    machingRecodModel = Matching_2.get(k);
                    CheckedId = machingRecodModel.getRightId();
                    if(CheckedId == tag){
                        checLeft = machingRecodModel.getLeft_id();
                        btn_flag1=true;
                        // k-- steps back after a removal, so the record shifted into index k is
                        // checked next; every record with this right id goes, and checLeft ends
                        // with the left id of the last one found.
                        Matching_2.remove(k--);
                    }
                }

                // Unpairing frees the left id and this button's id, so either can be used in a
                // later drop. Only the first matching slot is cleared, and the left id only when a
                // record was found: checLeft may still hold an earlier click's left button.
                for (int i = 0; i < dropedArray.length; i++) {
                    if (btn_flag1 && checLeft == dropedArray[i]) {
                        dropedArray[i] = 0;
                        break;
                    }
                }
                // Runs whether or not a record was found; only the first slot equal to this
                // button's id is zeroed.
                for (int k = 0; k < IDtarget.length; k++) {
                    if (tag == IDtarget[k]) {
                        IDtarget[k] = 0;
                        break;
                    }
                }

                // Only the five left ids are handled. For each, j drops by one so it stays equal
                // to the number of live records, and the pair colour set by the drop gives way to
                // the default background. Example: with three pairs j is 3; undoing one makes it
                // 2, and the next accepted drop brings it back to 3.
                if (btn_flag1) {
                    switch (checLeft) {
                        case R.id.left1: {
                            j--;
                            Left_1.setBackgroundResource(R.drawable.btn_bg);
                            Right_1.setBackgroundResource(R.drawable.btn_bg);
                            break;
                        }
                        case R.id.left2: {
                            j--;
                            Left_2.setBackgroundResource(R.drawable.btn_bg);
                            Right_1.setBackgroundResource(R.drawable.btn_bg);
                            break;
                        }
                        case R.id.left3: {
                            j--;
                            Left_3.setBackgroundResource(R.drawable.btn_bg);
                            Right_1.setBackgroundResource(R.drawable.btn_bg);
                            break;
                        }
                        case R.id.left4: {
                            j--;
                            Left_4.setBackgroundResource(R.drawable.btn_bg);
                            Right_1.setBackgroundResource(R.drawable.btn_bg);
                            break;
                        }
                        case R.id.left5: {
                            j--;
                            Left_5.setBackgroundResource(R.drawable.btn_bg);
                            Right_1.setBackgroundResource(R.drawable.btn_bg);
                            break;
                        }
                    }
                    // Reset so that a later tap finding no record does not act on a stale
                    // checLeft.
                    btn_flag1 = false;
                }
            }
        });

        // Same undo steps as for Right_1, with btn_flag2 as the found mark and Right_2's
        // background restored.
        Right_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int tag = v.getId();

                for(int k=0;k<Matching_2.size();k++) {
                    machingRecodModel = Matching_2.get(k);
                    CheckedId = machingRecodModel.getRightId();
                    if(CheckedId == tag){
                        checLeft = machingRecodModel.getLeft_id();
                        btn_flag2=true;
                        // Stepping k back after the removal keeps the scan from skipping the next
                        // record.
                        Matching_2.remove(k--);
                    }
                }

                for (int i = 0; i < dropedArray.length; i++) {
                    if (btn_flag2 && checLeft == dropedArray[i]) {
                        dropedArray[i] = 0;
                        break;
                    }
                }
                for (int k = 0; k < IDtarget.length; k++) {
                    if (tag == IDtarget[k]) {
                        IDtarget[k] = 0;
                        break;
                    }
                }

                if (btn_flag2) {
                    switch (checLeft) {
                        case R.id.left1: {
                            j--;
                            Left_1.setBackgroundResource(R.drawable.btn_bg);
                            Right_2.setBackgroundResource(R.drawable.btn_bg);
                            break;
                        }
                        case R.id.left2: {
                            j--;
                            Left_2.setBackgroundResource(R.drawable.btn_bg);
                            Right_2.setBackgroundResource(R.drawable.btn_bg);
                            break;
                        }
                        case R.id.left3: {
                            j--;
                            Left_3.setBackgroundResource(R.drawable.btn_bg);
                            Right_2.setBackgroundResource(R.drawable.btn_bg);
                            break;
                        }
                        case R.id.left4: {
                            j--;
                            Left_4.setBackgroundResource(R.drawable.btn_bg);
                            Right_2.setBackgroundResource(R.drawable.btn_bg);
                            break;
                        }
                        case R.id.left5: {
                            j--;
                            Left_5.setBackgroundResource(R.drawable.btn_bg);
                            Right_2.setBackgroundResource(R.drawable.btn_bg);
                            break;
                        }
                    }
                    btn_flag2 = false;
                }
            }
        });

        // Same undo steps as for Right_1, with btn_flag3 and Right_3's background.
        Right_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = v.getId();

                for(int k=0;k<Matching_2.size();k++) {
                    machingRecodModel = Matching_2.get(k);
                    CheckedId = machingRecodModel.getRightId();
                    if(CheckedId == tag){
                        checLeft = machingRecodModel.getLeft_id();
                        btn_flag3=true;
                        Matching_2.remove(k--);
                    }
                }

                for (int i = 0; i < dropedArray.length; i++) {
                    if (btn_flag3 && checLeft == dropedArray[i]) {
                        dropedArray[i] = 0;
                        break;
                    }
                }
                for (int k = 0; k < IDtarget.length; k++) {
                    if (tag == IDtarget[k]) {
                        IDtarget[k] = 0;
                        break;
                    }
                }

                if (btn_flag3) {
                    switch (checLeft) {
                        case R.id.left1: {
                            j--;
                            Left_1.setBackgroundResource(R.drawable.btn_bg);
                            Right_3.setBackgroundResource(R.drawable.btn_bg);
                            break;
                        }
                        case R.id.left2: {
                            j--;
                            Left_2.setBackgroundResource(R.drawable.btn_bg);
                            Right_3.setBackgroundResource(R.drawable.btn_bg);
                            break;
                        }
                        case R.id.left3: {
                            j--;
                            Left_3.setBackgroundResource(R.drawable.btn_bg);
                            Right_3.setBackgroundResource(R.drawable.btn_bg);
                            break;
                        }
                        case R.id.left4: {
                            j--;
                            Left_4.setBackgroundResource(R.drawable.btn_bg);
                            Right_3.setBackgroundResource(R.drawable.btn_bg);
                            break;
                        }
                        case R.id.left5: {
                            j--;
                            Left_5.setBackgroundResource(R.drawable.btn_bg);
                            Right_3.setBackgroundResource(R.drawable.btn_bg);
                            break;
                        }
                    }
                    btn_flag3 = false;
                }
            }
        });

        // Same undo steps as for Right_1, with btn_flag4 and Right_4's background.
        Right_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = v.getId();

                for(int k=0;k<Matching_2.size();k++) {
                    machingRecodModel = Matching_2.get(k);
                    CheckedId = machingRecodModel.getRightId();
                    if(CheckedId == tag){
                        checLeft = machingRecodModel.getLeft_id();
                        btn_flag4=true;
                        Matching_2.remove(k--);
                    }
                }

                for (int i = 0; i < dropedArray.length; i++) {
                    if (btn_flag4 && checLeft == dropedArray[i]) {
                        dropedArray[i] = 0;
                        break;
                    }
                }
                for (int k = 0; k < IDtarget.length; k++) {
                    if (tag == IDtarget[k]) {
                        IDtarget[k] = 0;
                        break;
                    }
                }

                if (btn_flag4) {
                    switch (checLeft) {
                        case R.id.left1: {
                            j--;
                            Left_1.setBackgroundResource(R.drawable.btn_bg);
                            Right_4.setBackgroundResource(R.drawable.btn_bg);
                            break;
                        }
                        case R.id.left2: {
                            j--;
                            Left_2.setBackgroundResource(R.drawable.btn_bg);
                            Right_4.setBackgroundResource(R.drawable.btn_bg);
                            break;
                        }
                        case R.id.left3: {
                            j--;
                            Left_3.setBackgroundResource(R.drawable.btn_bg);
                            Right_4.setBackgroundResource(R.drawable.btn_bg);
                            break;
                        }
                        case R.id.left4: {
                            j--;
                            Left_4.setBackgroundResource(R.drawable.btn_bg);
                            Right_4.setBackgroundResource(R.drawable.btn_bg);
                            break;
                        }
                        case R.id.left5: {
                            j--;
                            Left_5.setBackgroundResource(R.drawable.btn_bg);
                            Right_4.setBackgroundResource(R.drawable.btn_bg);
                            break;
                        }
                    }
                    btn_flag4 = false;
                }
            }
        });

        // Same undo steps as for Right_1, with btn_flag5 and Right_5's background.
        Right_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int tag = v.getId();

                for(int k=0;k<Matching_2.size();k++) {
                    machingRecodModel = Matching_2.get(k);
                    CheckedId = machingRecodModel.getRightId();
                    if(CheckedId == tag){
                        checLeft = machingRecodModel.getLeft_id();
                        btn_flag5 = true;
                        Matching_2.remove(k--);
                    }
                }

                for (int i = 0; i < dropedArray.length; i++) {
                    if (btn_flag5 && checLeft == dropedArray[i]) {
                        dropedArray[i] = 0;
                        break;
                    }
                }
                for (int k = 0; k < IDtarget.length; k++) {
                    if (tag == IDtarget[k]) {
                        IDtarget[k] = 0;
                        break;
                    }
                }

                if (btn_flag5) {
                    switch (checLeft) {
                        case R.id.left1: {
                            j--;
                            Left_1.setBackgroundResource(R.drawable.btn_bg);
                            Right_5.setBackgroundResource(R.drawable.btn_bg);
                            break;
                        }
                        case R.id.left2: {
                            j--;
                            Left_2.setBackgroundResource(R.drawable.btn_bg);
                            Right_5.setBackgroundResource(R.drawable.btn_bg);
                            break;
                        }
                        case R.id.left3: {
                            j--;
                            Left_3.setBackgroundResource(R.drawable.btn_bg);
                            Right_5.setBackgroundResource(R.drawable.btn_bg);
                            break;
                        }
                        case R.id.left4: {
                            j--;
                            Left_4.setBackgroundResource(R.drawable.btn_bg);
                            Right_5.setBackgroundResource(R.drawable.btn_bg);
                            break;
                        }
                        case R.id.left5: {
                            j--;
                            Left_5.setBackgroundResource(R.drawable.btn_bg);
                            Right_5.setBackgroundResource(R.drawable.btn_bg);
                            break;
                        }
                    }
                    btn_flag5 = false;
                }
            }
        });

        // Each right button gets its own listener object, but all of them read and write the same
        // activity fields.
        Right_1.setOnDragListener(new LeftDragListener());
        Right_2.setOnDragListener(new LeftDragListener());
        Right_3.setOnDragListener(new LeftDragListener());
        Right_4.setOnDragListener(new LeftDragListener());
        Right_5.setOnDragListener(new LeftDragListener());


        // Pressing a left button starts a drag that carries the button itself, which the right
        // buttons' drop handler reads back.
        Left_1.setOnTouchListener(new ChoiceTouchListener());
        Left_2.setOnTouchListener(new ChoiceTouchListener());
        Left_3.setOnTouchListener(new ChoiceTouchListener());
        Left_4.setOnTouchListener(new ChoiceTouchListener());
        Left_5.setOnTouchListener(new ChoiceTouchListener());


        // Shown over the board once every listener is set.
        open(instr);
        // Only setTime writes to this view.
        mTime = findViewById(R.id.time_bar_text);
    }

    /**
     * Starts a drag as soon as a finger goes down on a left button, with no wait for a long press.
     */
    private final class ChoiceTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent  event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The clip carries no data; the drop handler works from the local state instead.
                ClipData data = ClipData.newPlainText("", "");

                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder( v);

                // Passing v as local state is how the drop handler learns which left button was
                // dropped, through getLocalState. Returning true takes the down event; any other
                // action returns false and is left to the button.
                v.startDrag(data, shadowBuilder, v, 0);
                return true;
            }
            else {
                return false;
            }
        }
    }

    /**
     * Lays out the current item. Each of the ten options either hides its button (value "no"),
     * shows an image fetched in the background (value containing "assets"), or shows the value as
     * text. Every getter must return non-null, because equals is called on each value.
     */
    void Datafill() {
        // i starts at 0 and no method here changes it, so the first item is shown.
        machingModel = Matching_List.get(i);

        // Number of pairs that must be made before the review screen opens; the drop handler
        // compares j with it.
        loop_l = machingModel.getTotal_val();

        String LS5 = machingModel.getLoptionA();
        if (LS5.equals("no")) {
            Left_1.setVisibility(View.GONE);
        }else if (LS5.contains("assets")){
            check = "L1";
            Left_1.setBackgroundColor(Color.WHITE);
            Left_1.setTextColor(Color.parseColor("#FECD08"));
            Left_1.setText(LS5);

            Left_1.setTextSize(0);
            // check is passed by value, so setting the field again for the next option does not
            // change the task already started; each image is placed when its download ends, in any
            // order.
            ImageApi(LS5,check);
        } else {
            Left_1.setText(LS5);
        }

        String LS6 = machingModel.getLoptionB();
        if (LS6.equals("no")) {
            Left_2.setVisibility(View.GONE);
        }else if (LS6.contains("assets")){
            check = "L2";
            Left_2.setBackgroundColor(Color.WHITE);
            Left_2.setText(LS6);
            Left_2.setTextColor(Color.parseColor("#FECD08"));
            Left_2.setTextSize(0);
            ImageApi(LS6,check);
        }else {
            Left_2.setText(LS6);
        }

        String LS7 = machingModel.getLoptionC();
        if (LS7.equals("no")) {
            Left_3.setVisibility(View.GONE);
        }else if (LS7.contains("assets")){
            Left_3.setBackgroundColor(Color.WHITE);
            check = "L3";
            Left_3.setText(LS7);
            Left_3.setTextColor(Color.parseColor("#FECD08"));
            Left_3.setTextSize(0);
            ImageApi(LS7,check);
        }else {
            Left_3.setText(LS7);
        }

        String LS8 = machingModel.getLoptionD();
        if (LS8.equals("no")) {
            Left_4.setVisibility(View.GONE);
        }else if (LS8.contains("assets")){
            Left_4.setText(LS8);
            Left_4.setBackgroundColor(Color.WHITE);
            Left_4.setTextSize(0);
            Left_4.setTextColor(Color.parseColor("#FECD08"));
            check = "L4";
            ImageApi(LS8,check);
        }else {
            Left_4.setText(LS8);
        }

        String LS9 = machingModel.getLoptionE();
        if (LS9.equals("no")) {
             Left_5.setVisibility(View.GONE);
        }else if (LS9.contains("assets")){
            Left_5.setText(LS9);
            Left_5.setBackgroundColor(Color.WHITE);
            Left_5.setTextSize(0);
            Left_5.setTextColor(Color.parseColor("#FECD08"));
            check = "L5";
            ImageApi(LS9,check);
        }else {
            // Reads the getter again, which gives the same value as LS9.
            Left_5.setText(machingModel.getLoptionE());
        }

        // The right options follow the same three cases as the left ones, with the codes R1 to R5.
        String RS5 = machingModel.getRoptionA();
        if (RS5.equals("no")) {
            Right_1.setVisibility(View.GONE);
        } else if (RS5.contains("assets")){
            check = "R1";
            Right_1.setBackgroundColor(Color.WHITE);
            Right_1.setText(RS5);
            Right_1.setTextSize(0);
            Right_1.setTextColor(Color.parseColor("#FECD08"));
            ImageApi(RS5,check);
        }
        else {
            Right_1.setText(RS5);

        }

        String RS6 = machingModel.getRoptionB();

        if (RS6.equals("no")) {
            Right_2.setVisibility(View.GONE);
        } else if (RS6.contains("assets")){
            check = "R2";
            Right_2.setBackgroundColor(Color.WHITE);
            Right_2.setText(RS6);
            Right_2.setTextSize(0);
            Right_2.setTextColor(Color.parseColor("#FECD08"));
            ImageApi(RS6,check);
        }
        else {
            Right_2.setText(RS6);
        }

        String RS7 = machingModel.getRoptionC();
        if (RS7.equals("no")) {
             Right_3.setVisibility(View.GONE);
        } else if (RS7.contains("assets")){
            check = "R3";
            Right_3.setBackgroundColor(Color.WHITE);
            Right_3.setText(RS7);
            Right_3.setTextSize(0);
            Right_3.setTextColor(Color.parseColor("#FECD08"));
            ImageApi(RS7,check);
        }
        else {
            Right_3.setText(RS7);
        }

        String RS8 = machingModel.getRoptionD();
        if (RS8.equals("no")) {
             Right_4.setVisibility(View.GONE);
        } else if (RS8.contains("assets")){
            check = "R4";
            Right_4.setBackgroundColor(Color.WHITE);
            Right_4.setText(RS8);
            Right_4.setTextSize(0);
            Right_4.setTextColor(Color.parseColor("#FECD08"));
            ImageApi(RS8,check);
        }
        else {
            Right_4.setText(RS8);
        }

        String RS9 = machingModel.getRoptionE();
        if (RS9.equals("no")) {
             Right_5.setVisibility(View.GONE);
        } else if (RS9.contains("assets")){
            check = "R5";
            Right_5.setBackgroundColor(Color.WHITE);
            Right_5.setText(RS9);
            Right_5.setTextSize(0);
            Right_5.setTextColor(Color.parseColor("#FECD08"));
            ImageApi(RS9, check);
        }
        else {
            Right_5.setText(machingModel.getRoptionE());
        }

    }

    /**
     * Builds the download address by putting a fixed prefix before the asset path, and starts one
     * DownloadImage task for each image.
     */
    public void ImageApi(String imagePath,String check) {
        // The thread pool lets up to ten downloads run side by side instead of one after another
        // on AsyncTask's default serial executor.
        new DownloadImage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://www.media-host.example/"+imagePath,check);
    }

    /**
     * Fetches one image on a pool thread and then, back on the main thread, sets it as the top
     * drawable of the button named by its slot code.
     */
    private class DownloadImage extends AsyncTask<String,Void, Bitmap> {

        /**
         * Slot code of this task, written in doInBackground and read in onPostExecute; each task
         * has its own copy.
         */
        String check;

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... strings){
            // Stays null if opening or decoding fails, since every exception is only printed.
            Bitmap bitmap = null;
            String url = strings[0];
             // The second argument is the slot code passed by ImageApi.
             check = strings[1];

            // Download Image from URL; the stream is closed after decoding or on an error.
            try (InputStream input = new URL(url).openStream()) {
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);
            }catch (Exception e){
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result){
            // Built even when result is null, so a failed download still replaces the button's top
            // drawable.
            BitmapDrawable ob = new BitmapDrawable(getResources(), result);

            // Matches the codes set in Datafill, ignoring case; a code with no branch leaves every
            // button unchanged.
            if (check.equalsIgnoreCase("L1")) {
                Left_1.setCompoundDrawablesWithIntrinsicBounds(null, ob, null, null);
            }

            else if (check.equalsIgnoreCase("L2")) {
                Left_2.setCompoundDrawablesWithIntrinsicBounds(null, ob, null, null);
            }

            else if (check.equalsIgnoreCase("L3")) {
                Left_3.setCompoundDrawablesWithIntrinsicBounds(null, ob, null, null);
            }

            else if (check.equalsIgnoreCase("L4")) {
                Left_4.setCompoundDrawablesWithIntrinsicBounds(null, ob, null, null);
            }

            else  if (check.equalsIgnoreCase("L5")){
                Left_5.setCompoundDrawablesWithIntrinsicBounds(null, ob, null, null);
            }
            else if (check.equalsIgnoreCase("R1")) {
                Right_1.setCompoundDrawablesWithIntrinsicBounds(null, ob, null, null);
            }

            else if (check.equalsIgnoreCase("R2")) {
                Right_2.setCompoundDrawablesWithIntrinsicBounds(null, ob, null, null);
            }

            else if (check.equalsIgnoreCase("R3")) {
                Right_3.setCompoundDrawablesWithIntrinsicBounds(null, ob, null, null);
            }

            else if (check.equalsIgnoreCase("R4")) {
                Right_4.setCompoundDrawablesWithIntrinsicBounds(null, ob, null, null);
            }

            else  if (check.equalsIgnoreCase("R5")){
                Right_5.setCompoundDrawablesWithIntrinsicBounds(null, ob, null, null);
            }
        }
    }



    /**
     * Parallel arrays of 20 slots each, allocated in onCreate: a slot holds the left and right
     * view ids of one live pair, or zero when it is free.
     */
    int[] dropedArray,IDtarget;

    /**
     * Scratch values for the drop handler's two scans.
     */
    int checked2,checked3;



    /**
     * Drop handler set on each right button; only ACTION_DROP does any work.
     */
    private class LeftDragListener implements View.OnDragListener
    {

        @Override
        public boolean onDrag(View v, DragEvent event) {

            int action = event.getAction();
            Random rnd;
            switch (action){
                // These events need no action and go straight to the return true at the end.
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                case DragEvent.ACTION_DRAG_STARTED:
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    break;

                // signals the end of the Drag and Drop operation.
                case DragEvent.ACTION_DROP:
                    // v is the right button this listener is set on; the local state is the left
                    // button that ChoiceTouchListener passed to startDrag.
                    Button target = (Button) v;
                    Button dropped = (Button) event.getLocalState();

                    int droppedId = dropped.getId();
                    int id = target.getId();

                    // Both scans read every slot, as an undone pair frees a slot below j. A match
                    // sets flag false and stops the scan. If no entry matches, flag ends up true.
                    // The same holds for flag2 in the next loop.
                    for (int i = 0; i < dropedArray.length; i++) {
                        checked2 = dropedArray[i];
                        if (checked2 == droppedId) {
                            flag = false;
                            break;
                        }
                        flag = true;
                    }

                    for (int i = 0; i < IDtarget.length; i++) {
                        checked3 = IDtarget[i];
                        // Logs every slot it reads, zeros included, on each drop.
                        Log.e("checked3","==="+checked3);
                        if (checked3 == id) {
                            flag2 = false;
                            break;
                        }
                        flag2 = true;
                    }

                    // If the left button already holds a slot, the drop does nothing; that pair
                    // must first be undone from its right button.
                    if (flag == true) {

                        String targetText = target.getText().toString();
                        String droppedText = dropped.getText().toString();
                        rnd = new Random();
                        // Alpha 180 of 255 leaves the pair colour partly see-through, and each
                        // colour channel is drawn from 0 to 255, for example argb(180, 12, 200,
                        // 90). Both buttons get the same colour so the pair can be seen.
                        int colors = Color.argb(180,rnd.nextInt(256),rnd.nextInt(256),rnd.nextInt(256));

                        // A right button that already holds a slot refuses the drop in the same
                        // way.
                        if (flag2 == true) {

                            target.setBackgroundColor(colors);
                            dropped.setBackgroundColor(colors);

                            // Bold marks a paired right button; an undo restores the background
                            // but does not change the typeface.
                            target.setTypeface(Typeface.DEFAULT_BOLD);

                            // The tag holds the left id of this button's previous pair, if there
                            // was one; the undo handlers leave it in place.
                            Object object = target.getTag(); //get the id of the dropped view

                            // The tag is null only before the first accepted drop on this button;
                            // after that, the earlier left button is set visible.
                            if (object != null) {
                                int tag = (Integer) object;
                                View newLocation = findViewById(tag);
                                newLocation.setVisibility(View.VISIBLE);//set as visible
                            }
                            target.setTag(dropped.getId());//set the id of the dropped view in current location .
                            // dropedArray and IDtarget are parallel: a slot holds the left and
                            // right ids of the same pair. A zero marks a freed slot, which the
                            // Right click handlers write on unpairing; the pair takes the first.
                            int slot = 0;
                            while (dropedArray[slot] != 0) slot++;
                            dropedArray[slot] = dropped.getId();
                            IDtarget[slot] = target.getId();

                            int l_id = dropped.getId(); // Left
                            int r_id = target.getId(); // Right

                            // Ids are stored as (dropped, target), but texts are stored as
                            // (target, dropped).
                            machingRecodModel = new MachingRecodModel (l_id,r_id,targetText,droppedText);
                            Matching_2.add(machingRecodModel);

                            // Overwritten on each drop, so it keeps only the text of the latest
                            // pair; the review screen receives the list that holds this item.
                            machingModel.setUoptionA(droppedText);

                            j++;

                            // j counts live pairs. Once it equals the item's total, the review
                            // screen opens after 1000 ms, so the last pair's colour is still shown
                            // before the activity finishes. Leaving the screen first drops it.
                            if(j == loop_l){
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Passes the same list and chapter extras on to the review
                                        // screen; strChapId is sent as it stands.
                                        Intent intent = new Intent(Matching.this, MatchingReview.class);
                                        intent.putExtra("mcqDataList",Matching_List);
                                        intent.putExtra("ChapterName",strChapName);//chapterName
                                        intent.putExtra("chapterId",strChapId);//chapterId
                                        intent.putExtra("SectionId",strSectionId);//section id
                                        intent.putExtra("Chap_no",str_chapter);
                                        intent.putExtra("ChapterTitle",strChapterTitle);//chapter title

                                        // Stops the timer before the review screen starts.
                                        clock.cancel();

                                        startActivity(intent);
                                        // finish removes this screen, so Back from the review does
                                        // not come back here.
                                        finish();

                                    }
                                }, 1000);


                            }


                        }
                    }
                    break;
                    default:
                        break;

            }
            // Returning true for every event, ACTION_DRAG_STARTED included, keeps this view
            // receiving the drag, which it needs in order to get ACTION_DROP.
            return true;

        }
    }



    /**
     * Shows remainingTime as minutes and seconds and, at zero, leaves for the navigation screen
     * the same way onBackPressed does. Example: 125 gives min 2 and sec 5, shown as " 02:05".
     */
    private void setTime(int remainingTime) {
        int min = remainingTime / 60;
        int sec = remainingTime - (min * 60);
        mTime.setText(" " + String.format("%02d", min) + ":" + String.format("%02d", sec));
        
        mProgress.setProgress(updateTime);
        mProgress.incrementProgressBy(updateTime);
        mProgress.setMax( 120);
        // Only a remainingTime of exactly 0 reaches this branch; a negative value such as -5 gives
        // min 0 and sec -5.
        if(min == 0 && sec == 0){
            Intent intent = new Intent(Matching.this, NaviagteActivity.class);
            clock.cancel();
            intent.putExtra("flagb", "game");
            intent.putExtra("SectionId",strSectionId);
            intent.putExtra("Chap_no",str_chapter);
            intent.putExtra("ChapterTitle",strChapterTitle);
            intent.putExtra("ChapterName",strChapName);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Starts the clock for timeInSeconds with a tick each second, and each tick only raises
     * updateTime. Example: 120 gives a run of 120000 ms with ticks 1000 ms apart.
     */
    private void startClock(int timeInSeconds) {
        clock.startTimer(timeInSeconds * 1000, 1000L, new Clock.OnTimerCount() {
            @Override
            public void onTick(long millisUnitFinished) {
                updateTime = updateTime + 1;
            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * Shows str in a modal dialog whose OK button only closes it.
     */
    public void open(String str)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Back and taps outside cannot dismiss it, so OK is the only way to close it.
        builder.setCancelable(false);
        builder.setMessage(str);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) { }
        });

        builder.create().show();
    }
    
    
    /**
     * super is not called. Back always opens the navigation screen and finishes this one, with the
     * timer and a pending step to the review cancelled first.
     */
    public void onBackPressed(){

        Intent intent = new Intent(Matching.this, NaviagteActivity.class);
        clock.cancel();
        // A null token removes every pending post on handler, including any progress steps still
        // queued by the animation thread.
        handler.removeCallbacksAndMessages(null);
        intent.putExtra("flagb", "game");
        intent.putExtra("SectionId",strSectionId);
        intent.putExtra("Chap_no",str_chapter);
        intent.putExtra("ChapterTitle",strChapterTitle);
        intent.putExtra("ChapterName",strChapName);
        startActivity(intent);
        finish();
        
        
    }

}
