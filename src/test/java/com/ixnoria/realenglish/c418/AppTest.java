package com.ixnoria.realenglish.c418;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnoria.realenglish.c418.activity.ChapterActivity;
import com.ixnoria.realenglish.c418.activity.NewLogin;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Base of the app's tests: the stub server (stubs/run.sh) answers the app's own URLs. Each test
 * starts from the seed data; helpers drive the real screens and wait for the stub's replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String DEMO_EMAIL = "demo@example.com", DEMO_PASSWORD = "demo123";

    @Before
    public void resetStub() throws Exception {
        stub("POST", "/__reset");
    }

    /** Runs the main looper until the condition holds (replies come from Volley's threads). */
    public static <T> T await(Supplier<T> condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting");
        return null;
    }

    /** The next activity the app starts, waited for. */
    public static Intent awaitStarted() {
        return await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Creates, starts and resumes the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A open(Intent intent) {
        try {
            Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <A extends Activity> A open(Class<A> type) {
        return open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Opens the next started activity, checking its class. */
    public static <A extends Activity> A follow(Class<A> expected) {
        Intent intent = awaitStarted();
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getSimpleName() + " but got " + intent.getComponent().getClassName());
        }
        return open(intent);
    }

    /** Signs in through the login screen; returns the chapter screen it opens. */
    public static ChapterActivity signIn(String login, String password) {
        NewLogin activity = open(NewLogin.class);
        ((TextView) activity.findViewById(R.id.log_email)).setText(login);
        ((TextView) activity.findViewById(R.id.log_password)).setText(password);
        activity.findViewById(R.id.btn_signin).performClick();
        return follow(ChapterActivity.class);
    }

    public static ChapterActivity signIn() {
        return signIn(DEMO_EMAIL, DEMO_PASSWORD);
    }

    /** Every shown text under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** What the stub holds or recorded (users, feedback, typing, orders, ...). */
    public static JSONObject stubState() throws Exception {
        return new JSONObject(stub("GET", "/__state"));
    }

    private static String stub(String method, String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://auth.example" + path).openConnection();
        connection.setRequestMethod(method);
        if (method.equals("POST")) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new byte[0]);
            }
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            assertNotNull(body);
            return body.toString(StandardCharsets.UTF_8);
        }
    }
}
