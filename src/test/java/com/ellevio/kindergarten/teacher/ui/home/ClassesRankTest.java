package com.ellevio.kindergarten.teacher.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.ui.home.activity.ClassesRankGoldActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import testing.ServerTest;

/** 班级排行榜: coin and lollipop tabs; the first shows today's coin ranking of the class's children. */
public class ClassesRankTest extends ServerTest {

    @Test
    public void goldRankingShowsTodaysCoins() {
        login();
        ClassesRankGoldActivity activity = Robolectric.buildActivity(ClassesRankGoldActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals("金币排行", tabs.getTabAt(0).getText().toString());
        assertEquals("棒棒糖排行", tabs.getTabAt(1).getText().toString());
        idleUntil(() -> list(activity) != null && list(activity).getChildCount() > 0);
        TextView first = list(activity).getChildAt(0).findViewById(R.id.tv_rank);
        assertEquals("1.", first.getText().toString());
        TextView name = list(activity).getChildAt(0).findViewById(R.id.tv_child_name);
        assertTrue(name.getText().length() > 0);
    }

    private static RecyclerView list(ClassesRankGoldActivity activity) {
        return activity.findViewById(R.id.recyclerView);
    }
}
