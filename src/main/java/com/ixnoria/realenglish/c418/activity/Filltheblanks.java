/*
 * Runs a countdown quiz over a list of fill-in-the-blank items and records the option picked for
 * each item on that item. A shared Clock calls setTime once a second, which redraws the time and
 * progress ring and opens Result when time runs out. An option tap goes through pick, which locks
 * the buttons and, after a one-second pause, calls next to show the following item or review to
 * hand the answered list and the remaining minutes and seconds to Review. In review mode the same
 * path shows a single item and returns to Review after one pick.
 */
package com.ixnoria.realenglish.c418.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnoria.realenglish.c418.Model_class.Fill_blankModel;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.Utils.Clock;

import java.util.ArrayList;

/**
 * Timed fill-in-the-blank quiz over the list passed in the intent, built like McqActivity. With
 * mode "review" (from Review) it shows the one item at "Index" again and goes back to Review after
 * the pick.
 */
public class Filltheblanks extends AppCompatActivity {
    private Animation anim1, anim2, anim3, anim4;
    private Button btnOptA, btnOptB, btnOptC, btnOptD;
    private TextView textQuestion, textViewCq, mTime;
    private ProgressBar mProgress;
    private Fill_blankModel fillModel;
    private ArrayList<Fill_blankModel> fillList;
    private String mode, str_chapter, strSectionId, strChapterTitle, strChapName = "", strChapId = "";
    /**
     * Review also calls cancel() on the object returned by Clock.getInstance(), so it can stop
     * ticks that this screen started.
     */
    Clock clock = Clock.getInstance();
    /**
     * updateTime counts the seconds elapsed on this screen; min and sec hold the time left as last
     * shown.
     */
    int time, reviewTime, min, sec, updateTime = 0;
    /**
     * In normal mode i is the index of the next item to show and position is the 1-based counter
     * on screen. For example, the first next() sets position to 1, shows item 0, then moves i to
     * 1. In review mode i is the single item being redone.
     */
    private int i = 0, position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filltheblanks);

        strSectionId = getIntent().getStringExtra("SectionId");
        str_chapter = getIntent().getStringExtra("Chap_no");
        strChapterTitle = getIntent().getStringExtra("ChapterTitle");
        strChapName = getIntent().getStringExtra("ChapterName");
        // Answers are written into the elements of this list, which then goes on to Review.
        fillList = (ArrayList<Fill_blankModel>) getIntent().getSerializableExtra("fill_list");

        Toolbar toolbar = findViewById(R.id.toolbar_fill);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnOptA = findViewById(R.id.btnFillOption1);
        btnOptB = findViewById(R.id.btnFillOption2);
        btnOptC = findViewById(R.id.btnFillOption3);
        btnOptD = findViewById(R.id.btnFillOption4);
        textQuestion = findViewById(R.id.txt_fill_question);
        textViewCq = findViewById(R.id.current_question);
        mTime = findViewById(R.id.time_bar_text);

        anim1 = AnimationUtils.loadAnimation(this, R.anim.opt1btnani);
        anim2 = AnimationUtils.loadAnimation(this, R.anim.opt2btnani);
        anim3 = AnimationUtils.loadAnimation(this, R.anim.opt3btnani);
        anim4 = AnimationUtils.loadAnimation(this, R.anim.opt4btnani);

        mProgress = findViewById(R.id.circularProgressbar);
        mProgress.setProgress(0);
        mProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar));

        mode = getIntent().getStringExtra("mode");
        // The intent must carry "mode", because a missing extra would make this call throw.
        if (mode.equalsIgnoreCase("review")) {
            reviewTime = getIntent().getIntExtra("updatedTime", 0);
            min = getIntent().getIntExtra("minutes", 0);
            strChapId = SectionActivity.strChapId;
            // The time left comes back from Review as minutes plus seconds.
            time = reviewTime + min * 60;
            // This selects which item reviewScreen shows and which item the pick overwrites.
            i = getIntent().getIntExtra("Index", 0);
            setTime(time);
            startClock(time);
            // The maximum is twice the start time because setTime sets progress to updateTime * 2,
            // so the ring fills as elapsed seconds approach the start time. With 180 seconds the
            // maximum is 360, and after 90 ticks the progress is 180, or half.
            mProgress.setMax(time * 2);
            reviewScreen();
        } else {
            // A new quiz gets 180 seconds for all items.
            time = 180;
            setTime(time);
            startClock(time);
            mProgress.setMax(time * 2);
            next();
        }

        // Each handler reads fillModel at click time, so it acts on whichever item next() or
        // reviewScreen last loaded.
        btnOptA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(btnOptA, fillModel.getOpta());
            }
        });
        btnOptB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(btnOptB, fillModel.getOptb());
            }
        });
        btnOptC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(btnOptC, fillModel.getOptc());
            }
        });
        btnOptD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(btnOptD, fillModel.getOptd());
            }
        });
    }

    /**
     * Stores the picked option on the current item. The options are locked at once, and the
     * one-second delay keeps the pressed background visible before the screen moves on.
     */
    private void pick(Button button, String option) {
        // The pressed background stays in place until next() resets all four buttons.
        button.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pressed));
        lock();
        fillModel.setUserAns(option);
        // The Handler is created on the main thread, so the delayed move runs on the UI thread and
        // may touch views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mode.equalsIgnoreCase("review")) {
                    review();
                } else {
                    next();
                }
            }
        }, 1000);
    }

    @SuppressLint("SetTextI18n")
    void next() {
        // These resets undo the pressed background that pick left on the chosen button.
        btnOptA.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg));
        btnOptB.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg));
        btnOptC.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg));
        btnOptD.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg));
        animation();
        unlock();

        // Past the last item every blank has been answered, so the list goes to Review.
        if (i < fillList.size()) {
            // The counter shows the item about to appear. With 5 items, the third call shows
            // "3/5".
            position++;
            textViewCq.setText(position + "/" + fillList.size());
            fillModel = fillList.get(i);
            showItem();
            i++;
        } else {
            review();
        }
    }

    void reviewScreen() {
        textViewCq.setVisibility(View.INVISIBLE);
        fillModel = fillList.get(i);
        showItem();
    }

    /**
     * Shows "part1 ____ part2" and the options; an empty option hides its button.
     */
    private void showItem() {
        // Html.fromHtml renders any markup in the parts and options instead of showing the tags.
        textQuestion.setText(Html.fromHtml(fillModel.getPart1() + " ____ " + fillModel.getPart2()));
        showOption(btnOptA, fillModel.getOpta());
        showOption(btnOptB, fillModel.getOptb());
        showOption(btnOptC, fillModel.getOptc());
        showOption(btnOptD, fillModel.getOptd());
    }

    /**
     * Both branches are needed because the same buttons are reused. A button hidden for an item
     * with three options must be made visible again for the next item with four.
     */
    private void showOption(Button button, String option) {
        if (TextUtils.isEmpty(option)) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setText(Html.fromHtml(option));
        }
    }

    private void animation() {
        btnOptA.startAnimation(anim1);
        btnOptB.startAnimation(anim2);
        btnOptC.startAnimation(anim3);
        btnOptD.startAnimation(anim4);
    }

    /**
     * Locking blocks a second tap during the one-second delay, which would otherwise record
     * another answer and schedule a second move.
     */
    void lock() {
        btnOptA.setEnabled(false);
        btnOptB.setEnabled(false);
        btnOptC.setEnabled(false);
        btnOptD.setEnabled(false);
    }

    void unlock() {
        btnOptA.setEnabled(true);
        btnOptB.setEnabled(true);
        btnOptC.setEnabled(true);
        btnOptD.setEnabled(true);
    }

    /**
     * Hands the answered list and the time left to Review.
     */
    private void review() {
        // The clock is cancelled first, so ticks stop calling setTime on a finished screen, which
        // could still open Result at 00:00.
        clock.cancel();
        Intent intent = new Intent(Filltheblanks.this, Review.class);
        intent.putExtra("fill_list", fillList);
        intent.putExtra("flag", "fill");
        intent.putExtra("ChapterName", strChapName);
        intent.putExtra("ChapterTitle", strChapterTitle);
        intent.putExtra("chapterId", strChapId);
        // min and sec hold what setTime last computed, so Review receives the time that was left
        // at this moment.
        intent.putExtra("Sec", sec);
        intent.putExtra("minutes", min);
        startActivity(intent);
        finish();
    }

    /**
     * Splits seconds into minutes and seconds, e.g. 125 shows " 02:05". Reaching 00:00 ends the
     * quiz with Result.
     */
    private void setTime(int t) {
        // Integer division gives whole minutes, and the remainder gives seconds. For 125 that is 2
        // and 5, and %02d pads both to two digits.
        min = t / 60;
        sec = t - (min * 60);
        mTime.setText(" " + String.format("%02d", min) + ":" + String.format("%02d", sec));
        mProgress.setProgress(updateTime * 2);
        // On timeout the list goes straight to Result, skipping Review. Items never reached keep
        // whatever user answer they already had.
        if (min == 0 && sec == 0) {
            clock.cancel();
            Intent intent = new Intent(Filltheblanks.this, Result.class);
            intent.putExtra("fill_list", fillList);
            intent.putExtra("flag", "fill");
            startActivity(intent);
            finish();
        }
    }

    private void startClock(int secs) {
        // The countdown runs for secs * 1000 milliseconds, with a tick every 1000 milliseconds.
        // Each tick adds one elapsed second, and integer division drops the fraction, so 179500 ms
        // left shows 179 seconds.
        clock.startTimer(secs * 1000, 1000, new Clock.OnTimerCount() {
            @Override
            public void onTick(long millisLeft) {
                updateTime = updateTime + 1;
                setTime((int) (millisLeft / 1000));
            }

            @Override
            public void onFinish() {
                // setTime(0) makes min and sec zero, which takes the timeout branch and opens
                // Result.
                setTime(0);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In review mode back returns to Review with the current answers. Otherwise the quiz is
        // abandoned and the chapter tiles reopen with the extras this screen received.
        if (mode.equalsIgnoreCase("review")) {
            review();
        } else {
            clock.cancel();
            Intent intent = new Intent(Filltheblanks.this, NaviagteActivity.class);
            intent.putExtra("flagb", "game");
            intent.putExtra("SectionId", strSectionId);
            intent.putExtra("Chap_no", str_chapter);
            intent.putExtra("ChapterTitle", strChapterTitle);
            intent.putExtra("ChapterName", strChapName);
            startActivity(intent);
            finish();
        }
    }
}
