/*
 * Tests the course calendar, a vertical list of months. Each month row has a header holding the
 * month as YearMonth prints it (yyyy-MM) and a grid of day cells. month() finds a laid-out month
 * row by that header. day() computes a date's cell from the 1st's weekday, so the grid is expected
 * to start with blanks. Both tests wait until the cell they need is laid out.
 */
package com.ellevio.kindergarten.teacher.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.ui.home.activity.CourseDetailDetailActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.CourseListActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;

import testing.ServerTest;

/** 视频课程 calendar: each month starts in its weekday's column; a course day opens its detail, a day without says so. */
public class CourseListTest extends ServerTest {

    @Test
    public void courseDayOpensDetailOtherDaySaysNone() {
        login();
        CourseListActivity activity = Robolectric.buildActivity(CourseListActivity.class).setup().get();
        RecyclerView months = activity.findViewById(R.id.recycler);
        LocalDate today = LocalDate.now();
        // Today's cell existing means the current month has loaded.
        idleUntil(() -> day(months, today) != null);

        // Two days ago is expected to have no course and must only toast; today's course opens its
        // detail screen.
        day(months, today.minusDays(2)).performClick();
        assertEquals("今日无课程哦", ShadowToast.getTextOfLatestToast());
        day(months, today).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailDetailActivity.class.getName(), intent.getComponent().getClassName());
        CourseDetailDetailActivity detail = Robolectric.buildActivity(CourseDetailDetailActivity.class, intent).setup().get();
        TabLayout tabs = detail.findViewById(R.id.tab_layout);
        // The detail's tabs arrive after its request, so the test waits for all four.
        idleUntil(() -> tabs.getTabCount() == 4);
        assertEquals("课前导入", tabs.getTabAt(0).getText().toString());
    }

    /** The month's grid: blank cells before the 1st, one per weekday before it (Monday first). */
    @Test
    public void monthIsPaddedToTheWeekday() {
        login();
        CourseListActivity activity = Robolectric.buildActivity(CourseListActivity.class).setup().get();
        RecyclerView months = activity.findViewById(R.id.recycler);
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        idleUntil(() -> day(months, first) != null);
        RecyclerView grid = month(months, YearMonth.from(first));
        // ISO weekday values run Monday = 1 to Sunday = 7: a 1st on Wednesday (3) gives 2 blanks,
        // so cells 0 and 1 are invisible and cell 2 reads 01.
        int blanks = first.getDayOfWeek().getValue() - 1;
        for (int i = 0; i < blanks; i++) {
            assertEquals(View.INVISIBLE, grid.getChildAt(i).findViewById(R.id.tv_date).getVisibility());
        }
        assertEquals("01", ((TextView) grid.getChildAt(blanks).findViewById(R.id.tv_date)).getText().toString());
    }

    private static RecyclerView month(RecyclerView months, YearMonth month) {
        for (int i = 0; i < months.getChildCount(); i++) {
            TextView name = months.getChildAt(i).findViewById(R.id.tv_date);
            // Rows not laid out are not children, so a month off screen is not found and null is
            // returned.
            if (name != null && month.toString().equals(name.getText().toString())) {
                return months.getChildAt(i).findViewById(R.id.rv_course);
            }
        }
        return null;
    }

    /** The cell of that date: the month's grid, its blanks, then one cell per day. */
    private static View day(RecyclerView months, LocalDate date) {
        RecyclerView grid = month(months, YearMonth.from(date));
        // The index is the blanks plus the day's offset, (weekday − 1) + (day − 1): for a month
        // starting on Wednesday, the 10th is cell 3 − 2 + 10 = 11; getChildAt gives null past the
        // laid-out cells.
        int index = date.withDayOfMonth(1).getDayOfWeek().getValue() - 2 + date.getDayOfMonth();
        return grid == null ? null : grid.getChildAt(index);
    }
}
