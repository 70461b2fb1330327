/*
 * Follows a chapter card into its sections and checks the three sections with their drawables. It
 * then checks that a section tile starts the types screen with every extra it needs: ids and
 * names, the chapter number and title, and the flagb marker. The second test reuses one intent,
 * first for chapter 99, which the server doesn't know, then for chapter 1 under a stale token, and
 * again for chapter 1 offline.
 */
package com.ixnoria.realenglish.c418.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.realenglish.c418.Model_class.UserModel;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.activity.ChapterActivity;
import com.ixnoria.realenglish.c418.activity.NaviagteActivity;
import com.ixnoria.realenglish.c418.activity.NewLogin;
import com.ixnoria.realenglish.c418.activity.SectionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** A chapter's sections: loaded and shown with icons, a tile opens the section's types, back the chapters. */
public class SectionActivityTest extends BrowseTest {
    @Test
    public void sectionsShowAndOpenTheirTiles() {
        // The first card is chapter 1, and its title shows on the section screen.
        tap(loaded(signIn(), R.id.chapter_list), 0);
        SectionActivity sections = follow(SectionActivity.class);
        assertTrue(texts(sections).contains("The Little Red Hen"));
        RecyclerView list = loaded(sections, R.id.section_recycler);
        assertEquals(Arrays.asList("Comprehension", "Vocabulary", "Grammar"), rows(list));
        assertEquals(R.drawable.comprehension, icon(item(list, 0)));
        assertEquals(R.drawable.vocabulary, icon(item(list, 1)));
        assertEquals(R.drawable.grammar, icon(item(list, 2)));

        back(sections);
        // Going back and in again checks that a second visit works; position 1 is Vocabulary.
        tap(loaded(follow(ChapterActivity.class), R.id.chapter_list), 0);
        tap(loaded(follow(SectionActivity.class), R.id.section_recycler), 1);
        Bundle extras = follow(NaviagteActivity.class).getIntent().getExtras();
        assertEquals("Vocabulary", extras.getString("SectionName"));
        assertEquals("2", extras.getString("SectionId"));
        assertEquals("1", extras.getString("Chap_no"));
        assertEquals("The Little Red Hen", extras.getString("ChapterTitle"));
        // ChapterName is the display text "Chapter 1", while Chap_no is the bare number "1".
        assertEquals("Chapter 1", extras.getString("ChapterName"));
        assertEquals("section", extras.getString("flagb"));
    }

    @Test
    public void unknownChapterOfflineAndStaleTokenAreReported() {
        signIn();
        Intent chapter99 = new Intent(RuntimeEnvironment.getApplication(), SectionActivity.class).putExtra("ChapterId", "99");
        open(chapter99);
        // An unknown chapter ends in the server's "No sections found" toast.
        await(() -> "No sections found for this chapter".equals(ShadowToast.getTextOfLatestToast()));

        new UserModel(RuntimeEnvironment.getApplication()).setToken("issued-before-a-later-login");
        // new Intent(chapter99) copies the intent, and putExtra overwrites ChapterId with 1, so
        // the only thing still wrong is the token.
        SectionActivity stale = open(new Intent(chapter99).putExtra("ChapterId", "1"));
        follow(NewLogin.class);
        assertTrue(stale.isFinishing());
        assertEquals("", new UserModel(stale).getUser_id());

        // Offline, even a known chapter reports no internet instead of loading.
        offline();
        open(new Intent(chapter99).putExtra("ChapterId", "1"));
        assertNoInternet();
    }
}
