package com.ellevio.kindergarten.teacher.ui.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.ui.course.activity.AuxiliaryCourseActivity;
import com.ellevio.kindergarten.teacher.ui.course.activity.CourseDetailActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import testing.ServerTest;

/** 双师课: grade tabs, a course tapped in a tab opens its detail, which loads and names the course. */
public class AuxiliaryCourseTest extends ServerTest {

    @Test
    public void courseOpensItsDetail() {
        login();
        AuxiliaryCourseActivity activity = Robolectric.buildActivity(AuxiliaryCourseActivity.class,
                new Intent().putExtra("class_id", 1)).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        idleUntil(() -> tabs.getTabCount() > 0 && list(activity) != null && list(activity).getChildCount() > 0
                && list(activity).getChildAt(0).findViewById(R.id.course_name) != null);
        String name = ((TextView) list(activity).getChildAt(0).findViewById(R.id.course_name)).getText().toString();
        list(activity).getChildAt(0).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, next).setup().get();
        TextView title = detail.findViewById(R.id.tv_title);
        idleUntil(() -> title.getText().length() > 0);
        assertEquals(name, title.getText().toString());
    }

    private static RecyclerView list(AuxiliaryCourseActivity activity) {
        return activity.findViewById(R.id.recyclerview);
    }
}
