/*
 * Tests MainActivity's Home tab against the server: the dashboard for the current class and each
 * entry's launch, the empty view for a teacher with no class, switching class through the popup,
 * and how the server's class events (4034, 4041) reload or empty both the Home and Book tabs.
 * homeTab finds the HomeFragment among MainActivity's fragments and is reused by CoursewareTest;
 * the login, Book tab and row-click helpers come from BookTabTest and MineTabTest. Where something
 * must happen outside the app, the test changes server state directly through ApiService and then
 * waits for the tab to reflect it.
 */
package com.ellevio.kindergarten.teacher.ui.home;

import static com.ellevio.kindergarten.teacher.ui.book.BookTabTest.NO_CLASS_PHONE;
import static com.ellevio.kindergarten.teacher.ui.book.BookTabTest.loginAs;
import static com.ellevio.kindergarten.teacher.ui.book.BookTabTest.openBookTab;
import static com.ellevio.kindergarten.teacher.ui.book.BookTabTest.serverCurrentClass;
import static com.ellevio.kindergarten.teacher.ui.mine.MineTabTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.ui.MainActivity;
import com.ellevio.kindergarten.teacher.ui.book.activity.BookEditActivity;
import com.ellevio.kindergarten.teacher.ui.course.activity.AuxiliaryCourseActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.AlbumActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.ClassesMembersActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.CourseListActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.CreateTaskActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.CreatedTaskActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.DpTaskActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.RecipeActivity;
import com.ellevio.kindergarten.teacher.ui.home.fragment.HomeFragment;
import com.ellevio.kindergarten.teacher.ui.mine.activity.ClassesInfoActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.network.ApiService;
import testing.ServerTest;

/**
 * Every test logs in before starting MainActivity, so the Home tab loads live data for that
 * teacher.
 */
public class HomeTabTest extends ServerTest {

    /** The Home tab's view: the main screen opens on it. */
    static View homeTab(MainActivity activity) {
        // findFirst().get() throws if no HomeFragment is attached, which fails the test at once
        // instead of returning null.
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get().getView();
    }

    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardShowsTheCurrentClassAndOpensEachEntryWithItsId() {
        login();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View tab = homeTab(activity);
        View msgDot = tab.findViewById(R.id.id_msg_dot);
        // One condition covers the class name, the message dot and the activity card, so none of
        // the asserts below runs before its data shows.
        idleUntil(() -> "大一班".equals(text(tab, R.id.id_class_name)) && msgDot.getVisibility() == View.VISIBLE
                && tab.findViewById(R.id.id_activity_card).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, msgDot.getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.id_notice_dot).getVisibility());
        assertEquals("小小探险家 · 自然探索", text(tab, R.id.id_activity_title));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.id_auxiliary_course_entry).getVisibility());

        // entries and screens are parallel arrays: entry i must start screens[i].
        int[] entries = {R.id.id_class_name, R.id.id_create_task, R.id.id_created_task, R.id.id_dp_task, R.id.id_album,
                R.id.id_auxiliary_course_entry, R.id.id_recipe_entry, R.id.id_members_entry, R.id.id_course_list_entry};
        Class<?>[] screens = {ClassesInfoActivity.class, CreateTaskActivity.class, CreatedTaskActivity.class,
                DpTaskActivity.class, AlbumActivity.class, AuxiliaryCourseActivity.class, RecipeActivity.class,
                ClassesMembersActivity.class, CourseListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            tab.findViewById(entries[i]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Every entry passes class_id 1 except CourseListActivity, whose missing extra reads
            // as the default 0.
            assertEquals(screens[i] == CourseListActivity.class ? 0 : 1, next.getIntExtra("class_id", 0));
        }

        // The join requests are answered elsewhere: pulling to refresh takes the red dot away.
        for (int child : new int[]{8, 9}) {
            Map<String, Object> params = new HashMap<>();
            params.put("child_id", child);
            params.put("is_agree", 1);
            ApiService.getInstance().agreeToClass(params).blockingFirst();
        }
        ((SmartRefreshLayout) tab.findViewById(R.id.id_refresh)).autoRefresh(0);
        // The dot hides as INVISIBLE, not GONE, so the check compares against INVISIBLE.
        idleUntil(() -> msgDot.getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, msgDot.getVisibility());
    }

    @Test
    public void noClassShowsTheEmptyView() {
        // NO_CLASS_PHONE logs in a teacher who has no class.
        loginAs(NO_CLASS_PHONE);
        View tab = homeTab(Robolectric.setupActivity(MainActivity.class));
        idleUntil(() -> tab.findViewById(R.id.id_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.id_empty).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.id_content).getVisibility());
    }

    @Test
    public void switchingClassThroughThePopupChangesTheCurrentClassAndReloads() {
        login();
        View tab = homeTab(Robolectric.setupActivity(MainActivity.class));
        View msgDot = tab.findViewById(R.id.id_msg_dot);
        idleUntil(() -> msgDot.getVisibility() == View.VISIBLE);
        // id_reload opens the class popup, and clickRow then picks row 1 of rv_class_pop, the
        // second class.
        tab.findViewById(R.id.id_reload).performClick();
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        clickRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_class_pop), 1);
        // The switch is complete when the name reads 中二班 and the message dot is hidden for that
        // class.
        idleUntil(() -> "中二班".equals(text(tab, R.id.id_class_name)) && msgDot.getVisibility() == View.INVISIBLE);
        assertEquals("中二班", text(tab, R.id.id_class_name));
        assertEquals(View.INVISIBLE, msgDot.getVisibility());
        // serverCurrentClass asks the server, so the switch must have been saved there and not
        // only shown.
        assertEquals(2, serverCurrentClass());
        tab.findViewById(R.id.id_courseware_entry).performClick();
        Intent courseware = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The courseware entry now passes the new class id 2.
        assertEquals(2, courseware.getIntExtra("class_id", 0));
    }

    @Test
    public void theServersClassEventsReloadOrEmptyTheHomeAndBookTabs() throws Exception {
        login();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View home = homeTab(activity);
        // openBookTab switches to the Book tab, so both tabs' views exist for the event checks.
        View book = openBookTab(activity);
        idleUntil(() -> "大一班".equals(text(home, R.id.id_class_name)) && "大一班".equals(text(book, R.id.tv_name)));

        // The current class changed elsewhere; a screen asking for a class no longer the teacher's gets 4034.
        Map<String, Object> params = new HashMap<>();
        params.put("class_id", 2);
        // changeClass moves the server's current class to 2 outside the app; BookEditActivity is
        // built only to make a request, and its class id 99 draws the 4034 the tabs react to.
        ApiService.getInstance().changeClass(params).blockingFirst();
        Robolectric.buildActivity(BookEditActivity.class, new Intent().putExtra("class_id", 99)).setup();
        idleUntil(() -> "中二班".equals(text(home, R.id.id_class_name)) && "中二班".equals(text(book, R.id.tv_name)));
        assertEquals("中二班", text(home, R.id.id_class_name));
        assertEquals("中二班", text(book, R.id.tv_name));
        // The event also restarts MainActivity; clearing the recorded starts keeps the check below
        // from reading this one.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clearNextStartedActivities();

        // The teacher has no class now: 4041 empties both tabs.
        loginAs(NO_CLASS_PHONE);
        // A request for class 1 by the classless teacher draws 4041.
        Robolectric.buildActivity(BookEditActivity.class, new Intent().putExtra("class_id", 1)).setup();
        idleUntil(() -> home.findViewById(R.id.id_empty).getVisibility() == View.VISIBLE
                && book.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.id_content).getVisibility());
        assertEquals(View.GONE, book.findViewById(R.id.ll_content).getVisibility());

        // Each event restarts the main screen, which comes back to its one task instead of stacking up.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The launch mode is read from MainActivity's manifest entry through the package manager.
        ActivityInfo info = activity.getPackageManager().getActivityInfo(new ComponentName(activity, MainActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
    }
}
