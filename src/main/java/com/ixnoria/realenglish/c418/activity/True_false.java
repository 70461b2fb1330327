/*
 * Runs a timed true/false quiz over a list of questions from the starting intent and hands the
 * answered list on to another screen. In normal mode, Next steps through the list from the first
 * question under a 180-second countdown, and each tap records T or F on the question shown. In
 * review mode, one question chosen by index is answered again against the remaining time, and the
 * list goes back to Review. The shared clock calls setTime each second, which redraws the mm:ss
 * label and the bar and sends the list to Result at 00:00.
 */
package com.ixnoria.realenglish.c418.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnoria.realenglish.c418.Model_class.ReviewModel;
import com.ixnoria.realenglish.c418.Model_class.True_False_Model;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.Utils.Clock;

import java.util.ArrayList;

public class True_false extends AppCompatActivity {
    Button btn_True, btn_False;
    TextView text_no, tv, text_question, textView_cq, mTime, textType, textTitle;
    Toolbar toolbar;
    String UserAnswer, user_input, str_chapter, strSectionId, strChapterTitle, strChapName = "", strChapId = "", mode;
    True_False_Model true_false_model;
    Animation anim1, anim2;
    ImageView imgSeek;
    /**
     * i is the index of the next question to load from questList; position is the 1-based number
     * shown in the counter and advances only in Next.
     */
    int i = 0, check, position = 0;
    ReviewModel reviewModel;
    /**
     * Answers are written into these model objects, so the same list sent on to Review or Result
     * carries them.
     */
    ArrayList<True_False_Model> questList = new ArrayList<>();
    ArrayList<ReviewModel> reviewList = new ArrayList<>();
    Clock clock = Clock.getInstance();
    CountDownTimer cdt;
    /**
     * time is the countdown length in seconds; min and sec hold the values last shown on the label
     * and are sent on as the remaining time.
     */
    int pStatus = 0, time, timePassed, reviewTime, sec, min;
    /**
     * Posts the one-second pause after an answer; back and timeout clear it so no step runs after
     * leaving.
     */
    private Handler handler = new Handler();
    ProgressBar mProgress;
    /**
     * Counts clock ticks since this screen started; it drives the progress bar and is sent on as
     * ProgressTime.
     */
    int updateTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_true_false);
        toolbar = findViewById(R.id.toolbar_tnf);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn_True = findViewById(R.id.btnTrue);
        btn_False = findViewById(R.id.btnFalse);
        textTitle = findViewById(R.id.tl2);
        btn_True.setBackgroundResource(R.drawable.btn_bg);
        btn_False.setBackgroundResource(R.drawable.btn_bg);
        text_question = findViewById(R.id.question);
        mTime = findViewById(R.id.time_bar_text);

        textView_cq = findViewById(R.id.current_question);
        anim1 = AnimationUtils.loadAnimation(this, R.anim.opt1btnani);
        anim2 = AnimationUtils.loadAnimation(this, R.anim.opt3btnani);
        btn_True.startAnimation(anim1);
        btn_False.startAnimation(anim2);
        animation();

        Drawable drawable = getResources().getDrawable(R.drawable.progressbar);
        mProgress = findViewById(R.id.circularProgressbar);
        mProgress.setProgress(0);   // Main Progress
        // Both branches below replace this with twice the countdown length.
        mProgress.setMax(60); // Maximum Progress
        mProgress.setProgressDrawable(drawable);
        mTime = findViewById(R.id.time_bar_text);

        strSectionId = getIntent().getStringExtra("SectionId");
        str_chapter = getIntent().getStringExtra(("Chap_no"));
        strChapterTitle = getIntent().getStringExtra("ChapterTitle");
        strChapName = getIntent().getStringExtra("ChapterName");
        textTitle.setText(R.string.heading_tnf);
        // The cast expects an ArrayList of True_False_Model under this key; a missing extra leaves
        // questList null and the first list access throws.
        questList = (ArrayList<True_False_Model>) getIntent().getSerializableExtra("TFmodel_list");
        mode = getIntent().getStringExtra("mode");
        // The mode extra must be present, or this call throws.
        if (mode.equalsIgnoreCase("review")) {
            i = getIntent().getIntExtra("Index", 0);
            Intent intent = getIntent();
            reviewTime = intent.getIntExtra("updatedTime", 0);
            strChapId = intent.getStringExtra("chapterId");
            strChapName = getIntent().getStringExtra("ChapterName");

            min = intent.getIntExtra("minutes", 0);
            // The chapter id read from the intent is replaced by the value held in
            // SectionActivity.
            strChapId = SectionActivity.strChapId;
            textTitle.setText(R.string.heading_tnf);
            // Remaining seconds from the two extras: updatedTime 30 and minutes 2 give 150, shown
            // as 02:30. If both are 0, the setTime call below goes straight to Result.
            time = reviewTime + min * 60;

            mProgress.setMax(reviewTime);
            // Called before the clock starts so the full time shows at once; it also overwrites
            // min and sec from time.
            setTime(time);
            startClock(time);
            mProgress.setMax(time * 2);
            reviewScreen();
        } else {
            // Normal mode starts at 180 seconds, shown as 03:00, with a bar maximum of 360.
            time = 180;
            setTime(time);
            startClock(time);
            mProgress.setMax(time * 2);
            Next();
        }

        btn_True.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling both buttons stops a second tap from changing the answer or posting a
                // second step during the delay.
                lock(btn_False, btn_True);
                btn_True.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pressed));
                user_input = "T";
                true_false_model.setUser_Answer(user_input);
                // The delay keeps the pressed background visible before the screen moves on.
                // Leaving the screen first drops the pending step.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // In review mode the one revisited question is now answered, so the whole
                        // list goes back to Review with the clock stopped; otherwise the next
                        // question loads.
                        if (mode.equalsIgnoreCase("review")) {
                            Intent intent = new Intent(True_false.this, Review.class);
                            clock.cancel();
                            intent.putExtra("TFmodel_list", questList);
                            intent.putExtra("flag", "True");
                            intent.putExtra("ChapterName", strChapName);
                            intent.putExtra("ChapterTitle", strChapterTitle);
                            intent.putExtra("chapterId", strChapId);
                            intent.putExtra("ProgressTime", updateTime);
                            intent.putExtra("minutes", min);
                            intent.putExtra("Sec", sec);
                            startActivity(intent);
                            finish();
                        } else {
                            Next();
                        }

                    }
                }, 1000);
            }
        });

        btn_False.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the True button, recording F instead.
                lock(btn_True, btn_False);
                btn_False.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pressed));
                user_input = "F";
                true_false_model.setUser_Answer(user_input);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mode.equalsIgnoreCase("review")) {
                            Intent intent = new Intent(True_false.this, Review.class);
                            clock.cancel();
                            intent.putExtra("TFmodel_list", questList);
                            intent.putExtra("flag", "True");
                            intent.putExtra("ChapterName", strChapName);
                            intent.putExtra("ChapterTitle", strChapterTitle);
                            intent.putExtra("chapterId", strChapId);
                            intent.putExtra("ProgressTime", updateTime);
                            intent.putExtra("Sec", sec);
                            intent.putExtra("minutes", min);
                            startActivity(intent);
                            finish();
                        } else {
                            Next();
                        }
                    }
                }, 1000);
            }
        });
    }

    private void animation() {
        btn_True.startAnimation(anim1);
        btn_False.startAnimation(anim2);
    }

    /**
     * Resets both buttons to the unpressed, enabled state and replays their entry animation. It
     * then shows question i or, once i passes the end, stops the clock and opens Review with the
     * answered list. i is incremented in both cases, so after question 0 of 5 is shown i is 1 and
     * the counter reads 1/5. An empty list goes straight to Review.
     */
    @SuppressLint("SetTextI18n")
    void Next() {
        btn_False.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg));
        btn_True.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg));
        unlock(btn_False, btn_True);
        animation();
        if (i < questList.size()) {
            position++;
            textView_cq.setText(position + "/" + questList.size());
            true_false_model = questList.get(i);
            text_question.setText(Html.fromHtml(true_false_model.getQuestion()));
        } else {
            Intent intent = new Intent(this, Review.class);
            intent.putExtra("TFmodel_list", questList);
            intent.putExtra("flag", "True");
            intent.putExtra("ChapterName", strChapName);
            intent.putExtra("ChapterTitle", strChapterTitle);
            intent.putExtra("chapterId", strChapId);
            intent.putExtra("ProgressTime", updateTime);
            intent.putExtra("Sec", sec);
            intent.putExtra("minutes", min);
            clock.cancel();
            startActivity(intent);
            finish();
        }
        i++;
    }

    /**
     * Shows only the question at the index from the intent, with the counter hidden; an index
     * outside the list throws. The stored answer is read, but both buttons start unpressed.
     */
    void reviewScreen() {
        textView_cq.setVisibility(View.INVISIBLE);
        true_false_model = questList.get(i);
        text_question.setText(Html.fromHtml(true_false_model.getQuestion()));
        UserAnswer = true_false_model.getUser_Answer();
        btn_True.setText(R.string.txt_true);
        btn_False.setText(R.string.txt_false);

    }

    /**
     * Splits the remaining seconds into minutes and seconds, so 135 gives 02:15. Setting the
     * progress to updateTime and then adding updateTime again leaves it at twice the tick count.
     * That fills the bar, whose maximum is time*2, once the ticks reach time; with 180 seconds, 90
     * ticks show half the bar.
     */
    private void setTime(int t) {
        min = t / 60;
        sec = t - (min * 60);
        mTime.setText(" " + String.format("%02d", min) + ":" + String.format("%02d", sec));
        mProgress.setProgress(updateTime);
        mProgress.incrementProgressBy(updateTime);
        // Reaching 00:00 ends the quiz and goes to Result, not Review; a pending answer step is
        // dropped.
        if (min == 0 && sec == 0) {
            Intent intent = new Intent(True_false.this, Result.class);
            intent.putExtra("TFmodel_list", questList);
            intent.putExtra("flag", "True");
            // Result receives the chapter name under the lowercase key chapterName.
            intent.putExtra("chapterName", strChapName);
            intent.putExtra("chapterId", strChapId);
            clock.cancel();
            handler.removeCallbacksAndMessages(null);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Disables both answer buttons; Next re-enables them when it shows a question.
     */
    void lock(Button b1, Button b2) {
        b1.setEnabled(false);
        b2.setEnabled(false);
    }

    void unlock(Button b1, Button b2) {
        b1.setEnabled(true);
        b2.setEnabled(true);
    }

    /**
     * Starts the shared clock for the given seconds with one-second ticks. Each tick adds one to
     * updateTime and redraws the label from the whole seconds left. Finishing forces 00:00, which
     * ends the quiz.
     */
    private void startClock(int time) {
        clock.startTimer(time * 1000, 1000, new Clock.OnTimerCount() {
            @Override
            public void onTick(long millisUntilFinished) {
                updateTime = updateTime + 1;
                setTime((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                setTime(0);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Review mode returns to Review with the same extras as an answer tap. Otherwise the
        // chapter extras received at start go back to NaviagteActivity so it can rebuild that
        // screen. A pending answer step is dropped either way.
        handler.removeCallbacksAndMessages(null);
        if (mode.equalsIgnoreCase("review")) {
            Intent intent = new Intent(True_false.this, Review.class);
            clock.cancel();
            intent.putExtra("TFmodel_list", questList);
            intent.putExtra("flag", "True");
            intent.putExtra("ChapterName", strChapName);
            intent.putExtra("ChapterTitle", strChapterTitle);
            intent.putExtra("chapterId", strChapId);
            intent.putExtra("ProgressTime", updateTime);
            intent.putExtra("Sec", sec);
            intent.putExtra("minutes", min);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(True_false.this, NaviagteActivity.class);
            clock.cancel();
            intent.putExtra("flagb", "game");
            intent.putExtra("SectionId", strSectionId);
            intent.putExtra("Chap_no", str_chapter);
            intent.putExtra("ChapterTitle", strChapterTitle);
            intent.putExtra("ChapterName", strChapName);
            Log.e("ChapterTitle===back", strChapterTitle + "");
            Log.e("ChapterName===back", strChapName + "");
            startActivity(intent);
            finish();
        }
    }
}
