/*
 * Presents typing prompts from a list in the starting intent one at a time and sends each typed
 * answer to the server with a Volley GET. The button, or the keyboard's Next action, validates and
 * sends the current answer. Only a successful reply calls next again, so a failed send leaves the
 * same prompt on screen. After the last prompt, next uses onBackPressed to return to
 * NaviagteActivity with the chapter extras received at start.
 */
package com.ixnoria.realenglish.c418.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixnoria.realenglish.c418.Model_class.IntroModel;
import com.ixnoria.realenglish.c418.Model_class.UserModel;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.helper.AppController;

import java.util.ArrayList;

import org.json.JSONObject;

public class Typing extends AppCompatActivity {
    Button button;
    EditText editText;
    TextView textView;
    /**
     * Index of the next prompt to show; after next runs, it is one past the prompt on screen.
     */
    private int i = 0;
    private int size;
    private String question, ans;
    ProgressDialog progressBar;
    private TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The keyboard's Next action sends the answer as the button does; the next question
            // appears once the server replies. Returning false lets the default handling run too.
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                button.performClick();
            }
            return false;
        }
    };
    Toolbar toolbar;
    ImageView imageView;
    String id, short_typing, str_type, strSectionId, str_chapter, strChapterTitle, strChapName, user_id;
    private ArrayList<IntroModel> typingList;
    /**
     * The prompt on screen; its id is sent with the answer, and it changes only after a successful
     * reply.
     */
    IntroModel typingModel;
    UserModel userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_typing);
        toolbar = findViewById(R.id.toolbar_type);
        userModel = new UserModel(this);
        progressBar = new ProgressDialog(this);
        typingList = new ArrayList<>();

        strSectionId = getIntent().getStringExtra("SectionId");
        str_chapter = getIntent().getStringExtra(("Chap_no"));
        strChapterTitle = getIntent().getStringExtra("ChapterTitle");
        strChapName = getIntent().getStringExtra("ChapterName");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        textView = findViewById(R.id.txt_input_text);
        editText = findViewById(R.id.edt_text_input);
        editText.setOnEditorActionListener(listener);
        button = findViewById(R.id.send_data);
        imageView = findViewById(R.id.img_typ);
        // A missing extra leaves the list null, and reading its size throws.
        typingList = (ArrayList<IntroModel>) getIntent().getSerializableExtra("typingList");
        size = typingList.size();
        next();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last question the button reads done: the answer is sent, and next() then
                // leaves. An empty answer is not sent.
                validate();
                // The check is on length alone, so an answer of only spaces is still sent.
                if (short_typing.length() > 0) {
                    dialogBox();
                    typing_Api();
                }
            }
        });
    }

    public void validate() {
        short_typing = editText.getText().toString();
        if (short_typing.length() == 0) {
            Toast.makeText(Typing.this, "Enter your answer", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Clears the input and shows prompt i, or leaves once every prompt is done. With three
     * prompts, the first call shows prompt 0 and sets i to 1. The reply to the second answer shows
     * prompt 2, sets i to 3 and makes the button read done. The reply to the third answer finds i
     * equal to size and leaves. An empty list leaves at once from onCreate.
     */
    public void next() {
        if (i < size) {
            editText.setText("");
            typingModel = typingList.get(i);
            question = typingModel.getTitle();
            textView.setText(Html.fromHtml(question));
            i++;
            if (i == size) {
                button.setText(R.string.done);
            }
        } else {
            onBackPressed();
        }

    }

    /**
     * The spinner cannot be dismissed by the user; it stays up until the reply or an error closes
     * it.
     */
    public void dialogBox() {
        progressBar.setCancelable(false);
        progressBar.setMessage("Please wait...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.show();
    }

    void typing_Api() {
        user_id = userModel.getUser_id();
        id = typingModel.getId();
        // The answer is URL-encoded, while the user id and prompt id are appended as they are. The
        // prompt id comes from typingModel, which is still the prompt shown when the send began.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://learning-server.example/App/realenglish2021/insert_typing.php?typing=" + Uri.encode(short_typing) + "&userId=" + user_id + "&qid=" + id,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response + "");
                progressBar.cancel();
                next();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Msg", error.toString());
                // Every error closes the spinner, so the answer can be sent again. A timeout with no
                // network response shows the no-connection message, any other error the general one.
                progressBar.cancel();
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(Typing.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                Toast.makeText(Typing.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "typing");
    }

    /**
     * Both the toolbar arrow and the end of the list lead here. NaviagteActivity is started with
     * flagb set to game and the chapter extras received at start, and this screen finishes.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Typing.this, NaviagteActivity.class);
        intent.putExtra("flagb", "game");
        intent.putExtra("SectionId", strSectionId);
        intent.putExtra("Chap_no", str_chapter);
        intent.putExtra("ChapterTitle", strChapterTitle);
        intent.putExtra("ChapterName", strChapName);
        startActivity(intent);
        finish();
    }
}
