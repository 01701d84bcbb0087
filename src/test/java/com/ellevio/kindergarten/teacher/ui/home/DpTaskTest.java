package com.ellevio.kindergarten.teacher.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.ui.home.activity.DpTaskActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.ExpansionResultActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.ExpansionThinkingActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.TaskDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.Set;

import testing.ServerTest;

/** 点评AI课程: each notice opens its review screen by type (1 work, 2 clock-in, 3 thinking); a reviewed one leaves 未点评. */
public class DpTaskTest extends ServerTest {

    @Test
    public void noticesOpenTheirReviewScreenByType() {
        login();
        DpTaskActivity activity = Robolectric.buildActivity(DpTaskActivity.class, new Intent().putExtra("class_id", 1)).setup().get();
        RecyclerView notices = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        idleUntil(() -> notices.getChildCount() > 2);
        int count = notices.getChildCount();
        Set<String> opened = new HashSet<>();
        Intent intent = null;
        for (int i = 0; i < count; i++) {
            String description = ((TextView) notices.getChildAt(i).findViewById(R.id.tv_title)).getText().toString();
            notices.getChildAt(i).performClick();
            intent = shadowOf(activity).getNextStartedActivityForResult().intent;
            Class<?> expected = description.contains("打卡") ? TaskDetailActivity.class
                    : description.contains("想一想") ? ExpansionThinkingActivity.class : ExpansionResultActivity.class;
            assertEquals(description, expected.getName(), intent.getComponent().getClassName());
            opened.add(expected.getName());
        }
        assertEquals(3, opened.size());

        int waiting = notices.getAdapter().getItemCount();
        shadowOf(activity).receiveResult(intent, 1000, new Intent().putExtra("status", 1));
        assertEquals(waiting - 1, notices.getAdapter().getItemCount());
    }
}
