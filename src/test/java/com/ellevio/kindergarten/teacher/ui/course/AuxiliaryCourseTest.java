/*
 * Tests the 双师课 screen, a TabLayout over a ViewPager whose pages each hold a RecyclerView of
 * courses. All data arrives from the server asynchronously, so each test waits for the tabs and
 * rows to exist before reading them. names reads one page's course names through the pager's
 * FragmentPagerAdapter, while list takes whichever recyclerview the activity finds first. The
 * grade filter is a popup list with a confirm button, and confirming a grade reloads the pages.
 */
package com.ellevio.kindergarten.teacher.ui.course;

import static com.ellevio.kindergarten.teacher.ui.mine.MineTabTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.ui.course.activity.AuxiliaryCourseActivity;
import com.ellevio.kindergarten.teacher.ui.course.activity.CourseDetailActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import testing.ServerTest;

/** 双师课: a tab per field, narrowed by the grade filter; a course tapped in a tab opens its detail. */
public class AuxiliaryCourseTest extends ServerTest {

    @Test
    public void courseOpensItsDetail() {
        login();
        AuxiliaryCourseActivity activity = Robolectric.buildActivity(AuxiliaryCourseActivity.class,
                new Intent().putExtra("class_id", 1)).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Each link in the chain is checked before the next is used, because the list and its rows
        // appear only after the tabs and the page have loaded.
        idleUntil(() -> tabs.getTabCount() > 0 && list(activity) != null && list(activity).getChildCount() > 0
                && list(activity).getChildAt(0).findViewById(R.id.course_name) != null);
        String name = ((TextView) list(activity).getChildAt(0).findViewById(R.id.course_name)).getText().toString();
        // Clicking the row's root view opens that course's detail.
        list(activity).getChildAt(0).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, next).setup().get();
        TextView title = detail.findViewById(R.id.tv_title);
        // The detail loads its title from the server. The wait ends once the title is non-empty,
        // and it must equal the name read from the list.
        idleUntil(() -> title.getText().length() > 0);
        assertEquals(name, title.getText().toString());
    }

    @Test
    public void fieldTabsListTheirCoursesAndTheGradeFilterNarrowsThem() {
        login();
        AuxiliaryCourseActivity activity = Robolectric.buildActivity(AuxiliaryCourseActivity.class,
                new Intent().putExtra("class_id", 1)).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Five field tabs are expected, with exactly one course shown on page 0 and on page 3.
        idleUntil(() -> tabs.getTabCount() == 5 && names(activity, 0).size() == 1 && names(activity, 3).size() == 1);
        assertEquals("健康", tabs.getTabAt(0).getText().toString());
        assertEquals(List.of("快乐韵律操"), names(activity, 0));
        assertEquals(List.of("小小建筑师"), names(activity, 3));

        activity.findViewById(R.id.text_grade_filter).performClick();
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Row 1 of the grade list is 中班, and the choice is then confirmed with item_confirm.
        clickRow(popup.findViewById(R.id.recycler_view), 1);
        popup.findViewById(R.id.item_confirm).performClick();
        // 中班: 快乐韵律操 is a 小班 course, 小小建筑师 a 中班 one.
        idleUntil(() -> names(activity, 0).isEmpty());
        assertEquals(List.of(), names(activity, 0));
        assertEquals(List.of("小小建筑师"), names(activity, 3));
    }

    /** The course names a tab's page shows. */
    private static List<String> names(AuxiliaryCourseActivity activity, int tab) {
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter();
        // A null at any step, whether the adapter, the page view or the list, gives an empty
        // result instead of an exception, so idleUntil can poll this before the page exists.
        View page = pages == null ? null : pages.getItem(tab).getView();
        RecyclerView list = page == null ? null : page.findViewById(R.id.recyclerview);
        List<String> names = new ArrayList<>();
        // Only rows currently attached as children are read, so items outside the laid-out area
        // are not counted.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.course_name);
            // Children that have no course_name view are skipped.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static RecyclerView list(AuxiliaryCourseActivity activity) {
        // findViewById returns the first match in the hierarchy, so with several pages this is one
        // page's list, not the one for a chosen tab.
        return activity.findViewById(R.id.recyclerview);
    }
}
