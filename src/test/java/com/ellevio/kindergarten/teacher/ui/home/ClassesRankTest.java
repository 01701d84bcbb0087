/*
 * Checks the ranking screens against seeded class 1. The gold ranking screen is opened directly.
 * The rank screen is reached through the home tab's entry, where its first tab and its badge tab
 * are read. top() joins the first row's name and count with a space, and tests compare that
 * string.
 */
package com.ellevio.kindergarten.teacher.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.ui.MainActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.ClassesRankActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.ClassesRankGoldActivity;
import com.ellevio.kindergarten.teacher.ui.home.fragment.ClassesRankDetailFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import testing.ServerTest;

/** 班级排行榜: the class's children by today's coins, water drops or badges, most first (the seed's class 1). */
public class ClassesRankTest extends ServerTest {

    @Test
    public void goldRankingShowsTodaysCoins() {
        login();
        // The gold ranking is built without an intent, so it loads from the logged-in account.
        ClassesRankGoldActivity activity = Robolectric.buildActivity(ClassesRankGoldActivity.class).setup().get();
        // list() may be null until the view holding the recycler exists, hence the null check
        // inside the wait.
        idleUntil(() -> list(activity) != null && list(activity).getChildCount() > 0);
        assertEquals("陈可乐 15", top(list(activity)));
    }

    @Test
    public void homeEntryOpensTheWaterDropAndBadgeRankings() {
        login();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        HomeTabTest.homeTab(main).findViewById(R.id.id_rank_entry).performClick();
        ClassesRankActivity activity = Robolectric.buildActivity(ClassesRankActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idleUntil(() -> list(activity).getChildCount() > 0 && badges(activity).getChildCount() > 0);
        assertEquals("陈可乐 9", top(list(activity)));
        assertEquals("李思思 7", top(badges(activity)));
    }

    /** The first ranking list in the screen (the first tab's, or its first inner tab's). */
    private static RecyclerView list(Activity activity) {
        // findViewById returns the first view with that id in the tree, so with several tabs
        // inflated it is the first one found.
        return activity.findViewById(R.id.recyclerView);
    }

    /** 徽章排行, the screen's second tab. */
    private static RecyclerView badges(ClassesRankActivity activity) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // Only a badge fragment whose view exists is used; before that the test fails with a
            // message.
            if (page instanceof ClassesRankDetailFragment && page.getView() != null) {
                return page.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no badge page");
    }

    private static String top(RecyclerView list) {
        // The first laid-out row is the top of the ranking, since the lists are ordered most
        // first.
        View first = list.getChildAt(0);
        return ((TextView) first.findViewById(R.id.tv_child_name)).getText() + " "
                + ((TextView) first.findViewById(R.id.tv_count)).getText();
    }
}
