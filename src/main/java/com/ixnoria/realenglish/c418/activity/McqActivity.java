/*
 * Runs a timed multiple-choice quiz over a list of questions passed in through the launching
 * intent. In normal mode it steps through every question in order; in review mode it shows one
 * chosen question so its answer can be changed. Each option click writes the chosen option text
 * into the current question object and locks the buttons, and after a one-second delay it either
 * calls next() or returns to Review. A Clock drives setTime() once a second, which refreshes the
 * min:sec label and the circular progress bar and opens Result when the time reaches zero. Leaving
 * after the last question, by back press or through review mode cancels the clock and passes the
 * list on in the intent.
 */
package com.ixnoria.realenglish.c418.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnoria.realenglish.c418.Model_class.QuestionModeldata;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.Utils.Clock;

import java.util.ArrayList;

public class McqActivity extends AppCompatActivity {

    // For animation
    private Animation anim1, anim2, anim3, anim4;

    private Button btnOptA, btnOptB, btnOptC, btnOptD;
    private TextView textQuestion;
    private ImageView imageView;

    /**
     * The question now on screen; option clicks write the user answer into this same object, an
     * element of questList, so the list sent on to Review or Result carries the answers.
     */
    private QuestionModeldata questionModelData1;

    private ArrayList<QuestionModeldata> questList;

    // intent variable
    private String mode, strChapter, strSectionId, strChapterTitle;

    private String userInput;
    /**
     * strChapId is only set in review mode, so the normal flow sends an empty "chapterId" extra.
     */
    private String strChapName = "", strChapId = "";

    private TextView textViewCq, textTitle;

    private ProgressBar mProgress;
    CountDownTimer cdt;
    int time, timePassed, total;
    private TextView mTime;
    /**
     * Static, so the last minutes and seconds written by setTime are shared by every instance of
     * this activity; they go out as the "minutes" and "Sec" extras.
     */
    static int min, sec;
    Clock clock = Clock.getInstance();
    /**
     * Count of clock ticks since this screen started, sent as "ProgressTime" and used by setTime
     * to fill the progress bar.
     */
    int updateTime = 0;
    private int reviewTime;
    /**
     * i is the list index of the question next() shows next; position counts questions shown so
     * far for the n/total label. In review mode i comes from the "Index" extra and position is not
     * used.
     */
    private int i = 0, position = 0;
    /**
     * Runs the delayed step after an answer; onBackPressed and the time-out branch of setTime
     * clear its queue so the step cannot run after the screen is left.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mcq);

        strSectionId = getIntent().getStringExtra("SectionId");
        strChapter = getIntent().getStringExtra("Chap_no");
        strChapterTitle = getIntent().getStringExtra("ChapterTitle");
        strChapName = getIntent().getStringExtra("ChapterName");

        questList = new ArrayList<>();
        // The empty list from the line above is replaced here; a missing extra leaves questList
        // null, and next() would then throw on size().
        questList = (ArrayList<QuestionModeldata>) getIntent().getSerializableExtra("mcqDataList");

        btnOptA = findViewById(R.id.btnOption1);
        btnOptB = findViewById(R.id.btnOption2);
        btnOptC = findViewById(R.id.btnOption3);
        btnOptD = findViewById(R.id.btnOption4);
        textQuestion = findViewById(R.id.txtFill);
        imageView = findViewById(R.id.img_mcq);
        Toolbar tollbar = findViewById(R.id.toolbar_mcq);
        textViewCq = findViewById(R.id.current_question);
        textTitle = findViewById(R.id.tl3);

        tollbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back arrow follows the same routing as the system back key.
                onBackPressed();
            }
        });

        // For animation
        anim1 = AnimationUtils.loadAnimation(McqActivity.this, R.anim.opt1btnani);
        anim2 = AnimationUtils.loadAnimation(McqActivity.this, R.anim.opt2btnani);
        anim3 = AnimationUtils.loadAnimation(McqActivity.this, R.anim.opt3btnani);
        anim4 = AnimationUtils.loadAnimation(McqActivity.this, R.anim.opt4btnani);

        Drawable drawable = getResources().getDrawable(R.drawable.progressbar);
        mProgress = findViewById(R.id.circularProgressbar);
        mProgress.setProgress(0);
        mProgress.setProgressDrawable(drawable);

        // next() overwrites this with the real position and list size, and reviewScreen hides the
        // label.
        textViewCq.setText("1/" + "20");

        mTime = findViewById(R.id.time_bar_text);

        cdt = new CountDownTimer(time, 1000) {

            public void onTick(long millisUntilFinished) {

                total = (timePassed / 60) * 100;
                mProgress.setProgress(min);
            }

            public void onFinish() {

            }
        }.start();

        textTitle.setText(R.string.heading_mcq);
        // mode must be present, since equalsIgnoreCase on a null mode throws a
        // NullPointerException here.
        mode = getIntent().getStringExtra("mode");
        if (mode.equalsIgnoreCase("review")) {

            Intent intent = getIntent();
            reviewTime = intent.getIntExtra("updatedTime", 0);
            min = intent.getIntExtra("minutes", 0);

            // Read from a static field of SectionActivity rather than from the intent, so it holds
            // whatever that field was last set to.
            strChapId = SectionActivity.strChapId;
            textTitle.setText(R.string.heading_mcq);

            // time reset
            time = reviewTime + (min * 60);

            // to update timer
            setTime(time);

            // The time resumes from the passed values: with "updatedTime" 30 and "minutes" 2, time
            // is 30 + 120 = 150 seconds and the label shows 02:30. If both are 0, the setTime call
            // above already opens Result.
            startClock(time);
            // Doubled because setTime both sets and increments the progress by updateTime; with
            // time 180 and 45 ticks the bar holds 90 of 360, a quarter full.
            mProgress.setMax(time * 2);

            // to set question by index on review screen
            i = getIntent().getIntExtra("Index", 0);
            // Shows the question at that index without advancing i, so the answer given goes
            // straight back to Review rather than on to another question.
            reviewScreen();

        } else {

            // set timer is 180 seconds
            time = 180;

            // A fresh run starts at 180 seconds, shown as 03:00.
            setTime(time);
            startClock(time);
            mProgress.setMax(time * 2);

            // Shows the first question, at list index 0.
            next();
        }

        btnOptA.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The pressed background stays until next() resets all four buttons.
                btnOptA.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pressed));

                // Disabling every option before the delayed step stops a second tap from
                // overwriting the answer or posting a second step; next() enables them again.
                lock();

                // The stored answer is the option text as held by the model, including any yes/no
                // swap made in next().
                userInput = questionModelData1.getOpta();
                questionModelData1.setUser_Answer(userInput);

                // The one-second delay keeps the pressed background visible before the screen
                // moves on. Leaving the screen first drops the pending step.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // In review mode one answer ends the visit, returning the whole list and
                        // the current time values to Review; otherwise the next question loads.
                        if (mode.equalsIgnoreCase("review")) {

                            Intent intent = new Intent(McqActivity.this, Review.class);
                            intent.putExtra("mcqDataList", questList);
                            intent.putExtra("flag", "mcq");
                            intent.putExtra("ChapterName", strChapName);
                            intent.putExtra("ChapterTitle", strChapterTitle);
                            intent.putExtra("chapterId", strChapId);
                            intent.putExtra("ProgressTime", updateTime);

                            intent.putExtra("Sec", sec);
                            intent.putExtra("minutes", min);
                            startActivity(intent);
                            finish();
                        } else {

                            next();
                        }
                    }
                }, 1000);
            }
        });

        // Same steps as option A, storing the B option text.
        btnOptB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                btnOptB.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pressed));

                lock();
                userInput = questionModelData1.getOptb();
                questionModelData1.setUser_Answer(userInput);

                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        if (mode.equalsIgnoreCase("review")) {

                            Intent intent = new Intent(McqActivity.this, Review.class);
                            intent.putExtra("mcqDataList", questList);
                            intent.putExtra("flag", "mcq");
                            intent.putExtra("ChapterName", strChapName);
                            intent.putExtra("ChapterTitle", strChapterTitle);
                            intent.putExtra("chapterId", strChapId);
                            intent.putExtra("ProgressTime", updateTime);

                            intent.putExtra("Sec", sec);
                            intent.putExtra("minutes", min);
                            startActivity(intent);
                            finish();

                        } else {

                            next();
                        }
                    }
                }, 1000);
            }
        });

        // Same steps as option A, storing the C option text.
        btnOptC.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                btnOptC.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pressed));

                lock();

                userInput = questionModelData1.getOptc();
                questionModelData1.setUser_Answer(userInput);

                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        if (mode.equalsIgnoreCase("review")) {

                            Intent intent = new Intent(McqActivity.this, Review.class);
                            intent.putExtra("mcqDataList", questList);
                            intent.putExtra("flag", "mcq");
                            intent.putExtra("ChapterName", strChapName);
                            intent.putExtra("ChapterTitle", strChapterTitle);
                            intent.putExtra("chapterId", strChapId);
                            intent.putExtra("ProgressTime", updateTime);

                            intent.putExtra("Sec", sec);
                            intent.putExtra("minutes", min);
                            startActivity(intent);
                            finish();

                        } else {
                            next();
                        }
                    }
                }, 1000);
            }
        });

        // Same steps as option A, storing the D option text.
        btnOptD.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                btnOptD.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pressed));
                lock();

                userInput = questionModelData1.getOptd();
                questionModelData1.setUser_Answer(userInput);

                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        if (mode.equalsIgnoreCase("review")) {

                            Intent intent = new Intent(McqActivity.this, Review.class);
                            intent.putExtra("mcqDataList", questList);
                            intent.putExtra("flag", "mcq");
                            intent.putExtra("ChapterName", strChapName);
                            intent.putExtra("ChapterTitle", strChapterTitle);
                            intent.putExtra("chapterId", strChapId);
                            intent.putExtra("ProgressTime", updateTime);

                            intent.putExtra("Sec", sec);
                            intent.putExtra("minutes", min);
                            startActivity(intent);
                            finish();
                        } else {

                            next();
                        }
                    }
                }, 1000);
            }
        });
    }

    // Clear button background
    private void clearButtonBackground(Button button) {

        // Restores the normal background after a pressed highlight, and also undoes the flat
        // colour given to a hidden C or D button.
        button.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg));
    }

    // For animation
    private void animation() {

        // Each button gets its own animation, and all four start together each time a question is
        // shown.
        btnOptA.startAnimation(anim1);
        btnOptB.startAnimation(anim2);
        btnOptC.startAnimation(anim3);
        btnOptD.startAnimation(anim4);
    }

    // Function for next question
    @SuppressLint("SetTextI18n")
    void next() {

        // Reset first so the highlight and hidden-button colour from the last question do not
        // carry over.
        clearButtonBackground(btnOptA);
        clearButtonBackground(btnOptB);
        clearButtonBackground(btnOptC);
        clearButtonBackground(btnOptD);

        animation();

        // Enables the options locked by the last click again, including hidden ones, which stay
        // invisible.
        unlock();

        // When i reaches the list size every question has been shown, so control goes to Review;
        // an empty list goes there on the first call.
        if (i < questList.size()) {

            // position + 1 is the number of this question; on the first call position is 0, giving
            // 1/size.
            textViewCq.setText((position + 1) + "/" + questList.size());

            // To set question, answer using list
            questionModelData1 = questList.get(i);

            // Set question text through html
            textQuestion.setText(Html.fromHtml(questionModelData1.getQuestion()));

            // Options given as "no" then "yes", in any case, are swapped in the model itself so
            // "yes" shows on A, and any answer stored later is the swapped text.
            if (questionModelData1.getOpta().equalsIgnoreCase("no") && questionModelData1.getOptb().equalsIgnoreCase("yes")) {

                questionModelData1.setOpta("yes");
                questionModelData1.setOptb("no");
            }

            btnOptA.setText(Html.fromHtml(questionModelData1.getOpta()));
            btnOptB.setText(Html.fromHtml(questionModelData1.getOptb()));

            // An empty option hides its button; a null option would throw here, as
            // equalsIgnoreCase is called on it.
            if (questionModelData1.getOptc().equalsIgnoreCase("")) {

                btnOptC.setBackgroundColor(getResources().getColor(R.color.colorIcons));
                btnOptC.setVisibility(View.GONE);
                btnOptC.setTextColor(Color.WHITE);
            } else {

                btnOptC.setTextColor(Color.BLACK);
                btnOptC.setVisibility(View.VISIBLE);
                btnOptC.setText(Html.fromHtml(questionModelData1.getOptc()));
            }

            if (questionModelData1.getOptd().equalsIgnoreCase("")) {

                btnOptD.setBackgroundColor(getResources().getColor(R.color.colorIcons));
                btnOptD.setVisibility(View.GONE);
                btnOptD.setTextColor(Color.WHITE);
            } else {

                btnOptD.setTextColor(Color.BLACK);
                btnOptD.setVisibility(View.VISIBLE);
                btnOptD.setText(Html.fromHtml(questionModelData1.getOptd()));
            }

            // Both counters move after the question is set up, so i now points to the question
            // after the one on screen.
            position = position + 1;
            i++;


        } else {

            Intent intent = new Intent(this, Review.class);

            intent.putExtra("ProgressTime", updateTime);
            intent.putExtra("Sec", sec);
            intent.putExtra("minutes", min);

            intent.putExtra("mcqDataList", questList);
            intent.putExtra("flag", "mcq");
            intent.putExtra("ChapterName", strChapName);
            intent.putExtra("ChapterTitle", strChapterTitle);
            intent.putExtra("chapterId", strChapId);

            // The clock is cancelled before Review starts, and the time values sent are those from
            // the last tick.
            clock.cancel();
            startActivity(intent);
            finish();
        }
    }

    // question on click on review button
    void reviewScreen() {

        textViewCq.setVisibility(View.INVISIBLE);

        // i comes from the "Index" extra; an index outside the list throws
        // IndexOutOfBoundsException.
        questionModelData1 = questList.get(i);

        textQuestion.setText(Html.fromHtml(questionModelData1.getQuestion()));

        questionModelData1.getUser_Answer();

        // Unlike next(), this neither applies the yes/no swap nor resets backgrounds, animates or
        // unlocks the buttons.
        btnOptA.setText(Html.fromHtml(questionModelData1.getOpta()));
        btnOptB.setText(Html.fromHtml(questionModelData1.getOptb()));

        if (questionModelData1.getOptc().equalsIgnoreCase("")) {

            btnOptC.setBackgroundColor(getResources().getColor(R.color.colorIcons));
            btnOptC.setVisibility(View.GONE);
            btnOptC.setTextColor(Color.WHITE);
        } else {

            btnOptC.setTextColor(Color.BLACK);
            btnOptC.setVisibility(View.VISIBLE);
            btnOptC.setText(Html.fromHtml(questionModelData1.getOptc()));
        }

        if (questionModelData1.getOptd().equalsIgnoreCase("")) {

            btnOptD.setBackgroundColor(getResources().getColor(R.color.colorIcons));
            btnOptD.setVisibility(View.GONE);
            btnOptD.setTextColor(Color.WHITE);
        } else {

            btnOptD.setTextColor(Color.BLACK);
            btnOptD.setVisibility(View.VISIBLE);
            btnOptD.setText(Html.fromHtml(questionModelData1.getOptd()));
        }
    }

    private void setTime(int secs) {

        // Splits whole seconds into minutes and seconds, e.g. 125 becomes 2 and 5 and the label
        // reads " 02:05".
        int mins = secs / 60;
        secs = secs - (mins * 60);
        // Written into the static fields so any intent built later sends the latest values.
        min = mins;
        sec = secs;

        mTime.setText(" " + String.format("%02d", mins)
                + ":" + String.format("%02d", secs));

        // Progress ends at twice updateTime, since setProgress sets it and incrementProgressBy
        // adds it again, which is why the max is time * 2.
        mProgress.setProgress(updateTime);
        mProgress.incrementProgressBy(updateTime);

        // When time runs out, the flow goes to Result instead of Review, and the clock and a
        // pending answer step are cancelled first.
        if (min == 0 && sec == 0) {

            // Result receives the list and chapter under the key "chapterName", lowercase, unlike
            // the "ChapterName" key the Review intents use, and gets no time extras.
            Intent intent = new Intent(McqActivity.this, Result.class);

            intent.putExtra("mcqDataList", questList);
            intent.putExtra("flag", "mcq");
            intent.putExtra("chapterName", strChapName);
            intent.putExtra("chapterId", strChapId);

            clock.cancel();
            handler.removeCallbacksAndMessages(null);
            startActivity(intent);
            finish();
        }
    }

    private void startClock(final int secs) {

        // The seconds are scaled to milliseconds, with a one-second tick interval.
        clock.startTimer(secs * 1000, 1000, new Clock.OnTimerCount() {
            @Override
            public void onTick(long timeLeft) {

                // timeLeft is in milliseconds and truncated to whole seconds, e.g. 179600 becomes
                // 179.
                updateTime = updateTime + 1;
                setTime((int) (timeLeft / 1000));
            }

            @Override
            public void onFinish() {

                // Passing 0 takes the time-out branch of setTime, which opens Result.
                setTime(0);
            }
        });
    }

    void lock() {

        // All four buttons are disabled, including any hidden C or D.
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

    @Override
    public void onBackPressed() {

        // Review mode returns to Review with the list and the current time values. Otherwise the
        // flow goes to NaviagteActivity with only the chapter extras, and the answers from this
        // session are not passed on. A pending answer step is dropped either way.
        handler.removeCallbacksAndMessages(null);
        if (mode.equalsIgnoreCase("review")) {

            Intent intent = new Intent(McqActivity.this, Review.class);

            // The clock is cancelled in both branches before the new screen starts.
            clock.cancel();
            intent.putExtra("mcqDataList", questList);
            intent.putExtra("flag", "mcq");
            intent.putExtra("ChapterName", strChapName);
            intent.putExtra("ChapterTitle", strChapterTitle);
            intent.putExtra("chapterId", strChapId);
            intent.putExtra("ProgressTime", updateTime);

            intent.putExtra("Sec", sec);
            intent.putExtra("minutes", min);

            startActivity(intent);
            finish();
        } else {

            Intent intent = new Intent(McqActivity.this, NaviagteActivity.class);

            clock.cancel();
            intent.putExtra("flagb", "game");
            intent.putExtra("SectionId", strSectionId);
            intent.putExtra("Chap_no", strChapter);
            intent.putExtra("ChapterTitle", strChapterTitle);
            intent.putExtra("ChapterName", strChapName);
            startActivity(intent);
            finish();
        }
    }
}
