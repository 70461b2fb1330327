/*
 * Exercises the screen listing a section's exercise types, reached through the tiles helper.
 * Online it shows every type the server lists and caches some of them in
 * ChapterActivity.myDbHandler by chapter and section id. Offline the screen is rebuilt from that
 * cache alone, and opening a tile then reports no internet. Tapping a tile fetches that exercise
 * and starts the next screen with the parsed list as a serializable extra, which the tests read
 * back from the started intent. A failure, an empty reply or a stale token ends in a toast or in
 * NewLogin.
 */
package com.ixnoria.realenglish.c418.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.realenglish.c418.Model_class.Fill_blankModel;
import com.ixnoria.realenglish.c418.Model_class.IntroModel;
import com.ixnoria.realenglish.c418.Model_class.NavigationModel;
import com.ixnoria.realenglish.c418.Model_class.UserModel;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.activity.ChapterActivity;
import com.ixnoria.realenglish.c418.activity.NaviagteActivity;
import com.ixnoria.realenglish.c418.activity.NewLogin;
import com.ixnoria.realenglish.c418.activity.SectionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A section's types as tiles: loaded and cached online, the cached ones offline, back to the sections. */
public class NaviagteActivityTest extends BrowseTest {
    @Test
    public void tilesShowOnlineAndCachedOffline() {
        NaviagteActivity online = tiles();
        RecyclerView list = loaded(online, R.id.nav_recycler);
        assertEquals(Arrays.asList("Choose the Correct Answer", "Picture Quiz", "True or False", "Fill in the Blanks",
                "Match the Following", "Colour the Picture", "Answer in Brief", "Introduction", "Look and Answer",
                "Type the Answer", "Listen and Learn", "Watch and Learn", "Worksheet"), rows(list));
        // Icons follow the type, not the position: the first tile and the last one, Worksheet,
        // each get their own drawable.
        assertEquals(R.drawable.mcq, icon(item(list, 0)));
        assertEquals(R.drawable.practise_for_olymiad, icon(item(list, 12)));
        List<String> cached = new ArrayList<>();
        // The cache for chapter 1, section 1 holds only five of the thirteen tiles, each as a
        // short type code plus its label.
        for (NavigationModel tile : ChapterActivity.myDbHandler.getNav("1", "1")) cached.add(tile.getType() + " " + tile.getLabel());
        assertEquals(Arrays.asList("mcq Choose the Correct Answer", "mcq Picture Quiz", "tnf True or False",
                "fib Fill in the Blanks", "mch Match the Following"), cached);

        // Back leads to the section list, which still shows the chapter title.
        back(online);
        SectionActivity sections = follow(SectionActivity.class);
        assertTrue(texts(sections).contains("The Little Red Hen"));
        // Going offline before reopening the first section means its tiles can only come from the
        // cache, so exactly the five cached ones appear, in cache order.
        offline();
        tap(loaded(sections, R.id.section_recycler), 0);
        NaviagteActivity offlineTiles = follow(NaviagteActivity.class);
        RecyclerView offlineList = loaded(offlineTiles, R.id.nav_recycler);
        assertEquals(Arrays.asList("Choose the Correct Answer", "Picture Quiz", "True or False", "Fill in the Blanks",
                "Match the Following"), rows(offlineList));
        // A cached tile still needs the server for its exercise, so tapping it offline reports no
        // internet instead of opening anything.
        tap(offlineList, 0);
        assertNoInternet();
        back(offlineTiles);
        follow(SectionActivity.class);
    }

    @Test
    public void aFailedLoadClosesTheSpinnerWithAMessage() {
        // The first loaded screen supplies the intent, and reopening it after serverAnswers(null)
        // makes that load fail; the spinner must still close.
        NaviagteActivity tiles = tiles();
        loaded(tiles, R.id.nav_recycler);
        serverAnswers(null);
        open(tiles.getIntent());
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(tiles.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void introKeepsEveryEntryAndAnEmptyReplyOpensNothing() {
        NaviagteActivity tiles = tiles();
        RecyclerView list = loaded(tiles, R.id.nav_recycler);
        // An intro reply with status 0 and an empty data array gives "Data not found" and starts
        // nothing, and the tiles screen stays open.
        serverAnswers("{'status': '0', 'data': []}");
        tap(list, "Introduction");
        await(() -> "Data not found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(tiles.isFinishing());

        // With two entries, both must reach the started screen in order, so parsing drops none.
        serverAnswers("{'status': '0', 'data': [{'id': '1', 'title': 'One', 'text': 'a'},"
                + " {'id': '2', 'title': 'Two', 'text': 'b'}]}");
        tap(list, "Introduction");
        List<IntroModel> entries = (List<IntroModel>) awaitStarted().getSerializableExtra("introList");
        assertEquals(Arrays.asList("One", "Two"), Arrays.asList(entries.get(0).getTitle(), entries.get(1).getTitle()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aBlankWithFewerOptionsShowsOnlyItsOwn() {
        RecyclerView list = loaded(tiles(), R.id.nav_recycler);
        // The second question has only two options; the parsed model keeps its own two and fills
        // the rest with empty strings rather than carrying over the first question's.
        serverAnswers("{'status': '0', 'data': [{'quetion': 'q1', 'fill': 'f1', 'part1': 'a', 'part2': 'b', 'answer': 'w',"
                + " 'options': ['w', 'x', 'y', 'z']}, {'quetion': 'q2', 'fill': 'f2', 'part1': 'c', 'part2': 'd', 'answer': 'u',"
                + " 'options': ['u', 'v']}]}");
        tap(list, "Fill in the Blanks");
        // awaitStarted gives the next started intent, whose fill_list extra carries the parsed
        // questions.
        Fill_blankModel second = ((List<Fill_blankModel>) awaitStarted().getSerializableExtra("fill_list")).get(1);
        assertEquals(Arrays.asList("u", "v", "", ""), Arrays.asList(second.getOpta(), second.getOptb(), second.getOptc(), second.getOptd()));
    }

    @Test
    public void emptySectionAndStaleTokenAreReported() {
        // This chapter's Grammar section has no types: the reply gives "Data not found" and an
        // empty grid.
        NaviagteActivity empty = tiles("My Garden", "Grammar");
        await(() -> "Data not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.nav_recycler)).getAdapter().getItemCount());

        back(empty);
        RecyclerView sections = loaded(follow(SectionActivity.class), R.id.section_recycler);
        // The stale token is set while the sections are shown, so it takes effect on the next tile
        // screen's load. That screen then finishes, opens NewLogin and empties the stored id.
        new UserModel(empty).setToken("issued-before-a-later-login");
        tap(sections, 0);
        NaviagteActivity stale = follow(NaviagteActivity.class);
        follow(NewLogin.class);
        assertTrue(stale.isFinishing());
        assertEquals("", new UserModel(stale).getUser_id());
    }
}
