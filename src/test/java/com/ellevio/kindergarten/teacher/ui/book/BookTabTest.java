/*
 * Tests the main screen's Book tab and provides helpers that other tests import. loginAs logs a
 * teacher in directly through ApiService and stores the token and user in SpUtils. openBookTab
 * clicks the tab and returns the BookFragment's view, serverCurrentClass asks the server which
 * class is flagged current, and bookName reads a grid row's name after forcing layout. The tests
 * cover the current class's materials with refresh and load more, the empty view for a teacher
 * with no class, switching class through the popup, and opening class info from the class name.
 */
package com.ellevio.kindergarten.teacher.ui.book;

import static com.ellevio.kindergarten.teacher.ui.mine.MineTabTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.ClassesListModel;
import com.ellevio.kindergarten.teacher.model.LoginModel;
import com.ellevio.kindergarten.teacher.ui.MainActivity;
import com.ellevio.kindergarten.teacher.ui.book.fragment.BookFragment;
import com.ellevio.kindergarten.teacher.ui.mine.activity.ClassesInfoActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network.ApiService;
import testing.ServerTest;
import utils.SpUtils;

public class BookTabTest extends ServerTest {
    /** The seeded teacher who has no class. */
    public static final String NO_CLASS_PHONE = "13800000001";

    /** Logs a seeded teacher in by phone and stores the token and user, as the login screen does. */
    public static void loginAs(String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", PASSWORD);
        // blockingFirst runs the request on the test thread and returns its first emission, so the
        // token and user are stored before any activity starts.
        BaseModel<LoginModel> model = ApiService.getInstance().login(params).blockingFirst();
        SpUtils.put("access_token", model.getToken());
        SpUtils.saveUser(model.getData());
    }

    /** Opens the main screen on its Book tab; returns the tab's view. */
    public static View openBookTab(MainActivity activity) {
        activity.findViewById(R.id.tab_book).performClick();
        // Idling the main looper lets the fragment transaction scheduled by the click complete;
        // get() throws if no BookFragment is attached.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BookFragment).findFirst().get().getView();
    }

    /** The current class's id as the server now has it. */
    public static int serverCurrentClass() {
        List<ClassesListModel> classes = ApiService.getInstance().getClassList(new HashMap<>()).blockingFirst().getData();
        // Takes the first class with is_current equal to 1; get() throws when no class is flagged.
        return classes.stream().filter(c -> c.getIs_current() == 1).findFirst().get().getClass_id();
    }

    /** The name shown in a row of the materials grid. */
    static String bookName(RecyclerView grid, int position) {
        // The grid is measured and laid out at a fixed 1080 by 1920 so its rows are bound;
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_book_name)).getText().toString();
    }

    private static int rows(View tab) {
        return ((RecyclerView) tab.findViewById(R.id.rv_list)).getAdapter().getItemCount();
    }

    @Test
    public void showsTheCurrentClassMaterialsRefreshesAndLoadsMore() {
        login();
        View tab = openBookTab(Robolectric.setupActivity(MainActivity.class));
        RecyclerView grid = tab.findViewById(R.id.rv_list);
        idleUntil(() -> rows(tab) == 1);
        assertEquals("大一班", ((TextView) tab.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("快乐阅读（上）", bookName(grid, 0));

        // Page 1 of a refresh replaces the list with the server's.
        Map<String, Object> params = new HashMap<>();
        // Material 3 is added to class 1 on the server behind the screen's back, so only a refresh
        // can bring it into view.
        params.put("class_id", 1);
        params.put("material_ids", "3");
        ApiService.getInstance().addClassMaterial(params).blockingFirst();
        SmartRefreshLayout refresh = tab.findViewById(R.id.refresh_layout);
        refresh.autoRefresh(0);
        // The wait needs both a changed row count and the refresh back in state None, so the check
        // sees the finished first page.
        idleUntil(() -> rows(tab) != 1 && refresh.getState() == RefreshState.None);
        assertEquals(2, rows(tab));

        // Load more asks for the next page: it is empty, so nothing is appended and no more data is shown.
        refresh.autoLoadMore(0);
        // The wait is only for load more to reach a finishing state; the row count is then checked
        // to be unchanged at 2.
        idleUntil(() -> refresh.getState().isFinishing);
        assertEquals(2, rows(tab));
    }

    @Test
    public void noClassShowsTheEmptyView() {
        loginAs(NO_CLASS_PHONE);
        View tab = openBookTab(Robolectric.setupActivity(MainActivity.class));
        // For a teacher with no class the tab shows ll_empty and hides ll_content.
        idleUntil(() -> tab.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.ll_content).getVisibility());
    }

    @Test
    public void switchingClassThroughThePopupChangesTheCurrentClassAndReloads() {
        login();
        View tab = openBookTab(Robolectric.setupActivity(MainActivity.class));
        TextView name = tab.findViewById(R.id.tv_name);
        idleUntil(() -> rows(tab) == 1);
        tab.findViewById(R.id.tv_switch).performClick();
        // The popup exists only after the click is handled, so its presence is polled before it is
        // used.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // Row 1 of the popup is the second class in the list.
        clickRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_class_pop), 1);
        // The first class flagged current is shown: now the second in the list.
        idleUntil(() -> "中二班".equals(name.getText().toString()) && "数学启蒙（上）".equals(bookName(tab.findViewById(R.id.rv_list), 0)));
        assertEquals("中二班", name.getText().toString());
        assertEquals("数学启蒙（上）", bookName(tab.findViewById(R.id.rv_list), 0));
        // The switch is confirmed on the server as well: class 2 is now current.
        assertEquals(2, serverCurrentClass());
    }

    @Test
    public void theClassNameOpensItsInfo() {
        login();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View tab = openBookTab(activity);
        idleUntil(() -> rows(tab) == 1);
        tab.findViewById(R.id.tv_name).performClick();
        // Tapping the class name opens ClassesInfoActivity, passing the shown class's id and name
        // as extras.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassesInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("class_id", 0));
        assertEquals("大一班", next.getStringExtra("class_name"));
    }
}
