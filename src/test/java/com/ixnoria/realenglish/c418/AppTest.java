/*
 * Shared groundwork for tests that drive the real screens against the stub server. Each test
 * starts by resetting the stub; helpers then open screens, fill forms, tap rows and wait. Waiting
 * goes through await, which idles the main looper so Volley's replies get delivered. Navigation is
 * followed one started intent at a time, so a test walks sign-in, chapter, section and tiles in
 * the order the pupil would. Other helpers toggle connectivity, swap the shared request queue for
 * canned replies, and read the stub's recorded state.
 */
package com.ixnoria.realenglish.c418;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.toolbox.NoCache;
import com.ixnoria.realenglish.c418.activity.ChapterActivity;
import com.ixnoria.realenglish.c418.activity.NaviagteActivity;
import com.ixnoria.realenglish.c418.activity.NewLogin;
import com.ixnoria.realenglish.c418.activity.SectionActivity;
import com.ixnoria.realenglish.c418.helper.AppController;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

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
    /**
     * The seeded demo account that signIn() uses when it is given no credentials.
     */
    public static final String DEMO_EMAIL = "demo@example.com", DEMO_PASSWORD = "demo123";

    @Before
    public void resetStub() throws Exception {
        // Runs before every test, so data written by one test never reaches another.
        stub("POST", "/__reset");
    }

    /** Runs the main looper until the condition holds (replies come from Volley's threads). */
    public static <T> T await(Supplier<T> condition) {
        // Polls for up to 15 s in 20 ms steps; a value counts once it is non-null and not
        // Boolean.FALSE, so a Boolean condition waits for true and a View condition waits for any
        // view.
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
        // fail throws, so the null return is never reached.
        fail("timed out waiting");
        return null;
    }

    /** The next activity the app starts, waited for. */
    public static Intent awaitStarted() {
        // getNextStartedActivity removes the intent it returns, so each started screen is handed
        // out once, in the order it was started.
        return await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Creates, starts and resumes the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A open(Intent intent) {
        try {
            Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume and makes its window
            // visible.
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
        // Compared by full class name; a mismatch fails with both names so the unexpected screen
        // is named.
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getSimpleName() + " but got " + intent.getComponent().getClassName());
        }
        return open(intent);
    }

    /** Signs in through the login screen; returns the chapter screen it opens. */
    public static ChapterActivity signIn(String login, String password) {
        // The screen that sign-in starts must be ChapterActivity, or follow fails the test.
        submit(open(NewLogin.class), R.id.btn_signin, R.id.log_email, login, R.id.log_password, password);
        return follow(ChapterActivity.class);
    }

    public static ChapterActivity signIn() {
        return signIn(DEMO_EMAIL, DEMO_PASSWORD);
    }

    /** Fills the form's fields (id, text pairs), then taps the button. */
    public static void submit(Activity screen, int button, Object... fields) {
        // Fields come in id, text pairs, so their count must be even; for example (log_email, a,
        // log_password, b) sets two fields, with i at 0 and then 2.
        for (int i = 0; i < fields.length; i += 2) {
            ((TextView) screen.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        screen.findViewById(button).performClick();
    }

    /** Signs in as the demo user, taps the chapter, then its section, as the pupil would; returns the section's tiles. */
    public static NaviagteActivity tiles(String chapterTitle, String section) {
        // Each tap waits for its row to appear and each follow waits for the next screen, so the
        // stub's replies can arrive at their own pace.
        tap(signIn().findViewById(R.id.chapter_list), chapterTitle);
        tap(follow(SectionActivity.class).findViewById(R.id.section_recycler), section);
        return follow(NaviagteActivity.class);
    }

    /** The tiles of chapter 1's "Comprehension" section. */
    public static NaviagteActivity tiles() {
        return tiles("The Little Red Hen", "Comprehension");
    }

    /** Taps the tile with this label and opens the screen it starts. */
    public static <A extends Activity> A tile(NaviagteActivity tiles, String label, Class<A> screen) {
        tap(tiles.findViewById(R.id.nav_recycler), label);
        return follow(screen);
    }

    /** Every shown text under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A GONE or INVISIBLE view hides its whole subtree, so nothing under it is collected.
        if (view.getVisibility() != View.VISIBLE) return out;
        // Empty TextViews add nothing; a parent's own text comes before its children's, depth
        // first.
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

    /** The list once the stub's reply has filled it. */
    public static RecyclerView loaded(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Blocks until at least one row exists and fails after await's 15 s.
        await(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The row at the position, scrolled into view and laid out; null while the list has none there. */
    public static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Measured and laid out at its current size, so the row scrolled to is bound before its
        // holder is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The row of the list that shows the text (each row scrolled into view in turn), or null. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = item(list, i);
            // The row must show the text as one whole string; a partial match does not count.
            if (row != null && texts(row).contains(text)) return row;
        }
        return null;
    }

    /** Taps the row that shows the text (a chapter's card, a section's or type's tile, ...), once the list has it. */
    public static void tap(RecyclerView list, String text) {
        // await retries row until it finds a match, so a tap requested before the reply arrives
        // still succeeds.
        click(await(() -> row(list, text)));
    }

    /** Taps the row at the position, once the list has it. */
    public static void tap(RecyclerView list, int position) {
        // Null until the adapter has more than position rows, which keeps await waiting.
        click(await(() -> position < list.getAdapter().getItemCount() ? item(list, position) : null));
    }

    /** Clicks the row's card (R.id.chapter_layout) if it has one, else the row. */
    private static void click(View row) {
        View card = row.findViewById(R.id.chapter_layout);
        (card != null ? card : row).performClick();
    }

    /** Takes the network away, for every screen; returns the one there was, for online(). */
    public static NetworkInfo offline() {
        NetworkInfo network = connectivity().getActiveNetworkInfo();
        // With no active network ConnectivityHelper reports offline, so screens take their
        // no-network path.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        return network;
    }

    public static void online(NetworkInfo network) {
        shadowOf(connectivity()).setActiveNetworkInfo(network);
    }

    private static ConnectivityManager connectivity() {
        return RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    }

    /** The latest alert is showing the no-internet message; closes it. */
    public static void assertNoInternet() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(alert.getContext().getString(R.string.no_internet_connection), shadowOf(alert).getMessage().toString());
        alert.dismiss();
    }

    /** From now on the server answers every request of the app's shared queue with this body (null: a server error). */
    public static void serverAnswers(String body) {
        // Every request gets the same body whatever its URL, and nothing is cached; a null body
        // throws ServerError, which reaches the request's error listener.
        RequestQueue queue = new RequestQueue(new NoCache(), request -> {
            if (body == null) throw new ServerError();
            return new NetworkResponse(body.getBytes(StandardCharsets.UTF_8));
        });
        // Started so its dispatcher threads run; a queue that is never started sends nothing.
        queue.start();
        // Written into AppController's field, so getRequestQueue finds it non-null and uses it for
        // all later requests; VolleyImageLoader's own queue is not affected.
        ReflectionHelpers.setField(AppController.getInstance(), "mRequestQueue", queue);
    }

    /** What the stub holds or recorded (users, feedback, typing, orders, ...). */
    public static JSONObject stubState() throws Exception {
        return new JSONObject(stub("GET", "/__state"));
    }

    /** The demo user signs in elsewhere: the stub issues a new token, which ends the app's session. */
    public static void signInElsewhere() throws Exception {
        stub("GET", "/lotus/App/app/token?appid=46&userid=101");
    }

    private static String stub(String method, String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://auth.example" + path).openConnection();
        connection.setRequestMethod(method);
        // A POST needs output enabled and a body, here zero bytes.
        if (method.equals("POST")) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new byte[0]);
            }
        }
        // An error status makes getInputStream throw, which fails the calling test; the body is
        // read whole as UTF-8.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            assertNotNull(body);
            return body.toString(StandardCharsets.UTF_8);
        }
    }
}
