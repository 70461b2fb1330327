package com.ixnoria.realenglish.c418.browse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.realenglish.c418.AppTest;
import com.ixnoria.realenglish.c418.R;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the browse tests: rows of a list (chapter cards, section and type tiles), going offline. */
public abstract class BrowseTest extends AppTest {
    /** The row at the position, scrolled into view and laid out. */
    public static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row at the position (the card of a chapter, a section's or type's tile). */
    public static void tap(RecyclerView list, int position) {
        item(list, position).findViewById(R.id.chapter_layout).performClick();
    }

    /** The texts of every row, one string per row. */
    public static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(String.join(" ", texts(item(list, i))));
        }
        return out;
    }

    /** The drawable resource a tile's icon was set from. */
    public static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.img_chapter)).getBackground()).getCreatedFromResId();
    }

    /** The list once the stub's reply has filled it. */
    public static RecyclerView loaded(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        await(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Presses the system back key. */
    public static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    public static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }
}
