/*
 * Exercises adding materials to a class and removing them, and the filters on the add screen. The
 * edit screen starts the add screen for a result. The test plays that result back itself with
 * receiveResult, using the code 1000 the add screen set, and that makes the edit grid reload.
 * Selection lives in the grid and decides whether the delete button is enabled, and a
 * pull-to-refresh rebuilds the rows without it. The filter test also checks that, when two
 * requests overlap, only the answer to the later one is kept.
 */
package com.ellevio.kindergarten.teacher.ui.book;

import static com.ellevio.kindergarten.teacher.ui.mine.MineTabTest.clickDialog;
import static com.ellevio.kindergarten.teacher.ui.mine.MineTabTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.ui.book.activity.BookAddActivity;
import com.ellevio.kindergarten.teacher.ui.book.activity.BookEditActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testing.ServerTest;

public class BookEditTest extends ServerTest {

    @Test
    public void materialsAreAddedFromTheEditScreenThenRemoved() {
        login();
        BookEditActivity edit = Robolectric.buildActivity(BookEditActivity.class,
                new Intent().putExtra("class_id", 1)).setup().get();
        RecyclerView grid = edit.findViewById(R.id.rv_grid);
        // The class begins with one material in the server's data.
        idleUntil(() -> grid.getAdapter().getItemCount() == 1);

        // Add: the title bar's right button opens the add screen for this class.
        edit.findViewById(R.id.tv_title_right).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(1, forResult.intent.getIntExtra("class_id", 0));
        BookAddActivity add = Robolectric.buildActivity(BookAddActivity.class, forResult.intent).setup().get();
        RecyclerView offered = add.findViewById(R.id.book_list);
        idleUntil(() -> offered.getAdapter().getItemCount() == 2);
        View confirm = add.findViewById(R.id.toolbar_right_view);
        // The confirm button stays invisible until a row is picked, and becomes visible once one
        // is.
        assertEquals(View.INVISIBLE, confirm.getVisibility());
        clickRow(offered, 0);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        confirm.performClick();
        idleUntil(add::isFinishing);
        assertEquals(1000, shadowOf(add).getResultCode());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // Robolectric does not return the result by itself, so the same intent and code 1000 are
        // handed back to make the edit screen react as it would after a real return.
        shadowOf(edit).receiveResult(forResult.intent, 1000, null);
        idleUntil(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals(2, grid.getAdapter().getItemCount());

        // Remove: select, cancel clears, select again and delete after confirming.
        View delete = edit.findViewById(R.id.tv_delete);
        // One selected row enables delete; cancel then clears the selection and disables delete
        // again.
        clickRow(grid, 0);
        assertTrue(delete.isEnabled());
        edit.findViewById(R.id.tv_cancel).performClick();
        assertFalse(delete.isEnabled());
        // A refresh brings the books back unselected, and the selection goes with them.
        clickRow(grid, 0);
        SmartRefreshLayout refresh = edit.findViewById(R.id.srl_refresh);
        // autoRefresh(0) starts the refresh with no delay. The wait ends when delete is disabled
        // again, which shows the reloaded rows came back unselected.
        refresh.autoRefresh(0);
        idleUntil(() -> !delete.isEnabled());
        assertFalse(delete.isEnabled());
        // Both rows are selected, so after the dialog is confirmed the grid is expected to be
        // empty.
        clickRow(grid, 0);
        clickRow(grid, 1);
        delete.performClick();
        clickDialog(R.id.confirm_button);
        idleUntil(() -> grid.getAdapter().getItemCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void theAddScreenFiltersBySemester() throws InterruptedException {
        login();
        BookAddActivity add = Robolectric.buildActivity(BookAddActivity.class,
                new Intent().putExtra("class_id", 2)).setup().get();
        RecyclerView offered = add.findViewById(R.id.book_list);
        idleUntil(() -> offered.getAdapter().getItemCount() == 2);
        add.findViewById(R.id.semester_filter).performClick();
        // The filter opens a PopupWindow, and its list is reached through the application shadow's
        // latest popup.
        RecyclerView semesters = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_filter);
        // Row 2 of the semester list is 下册, which leaves one of the two offered materials.
        clickRow(semesters, 2);
        idleUntil(() -> offered.getAdapter().getItemCount() == 1);
        assertEquals(1, offered.getAdapter().getItemCount());
        assertEquals("选择学期：下册", ((android.widget.TextView) add.findViewById(R.id.semester_filter)).getText().toString());

        // Two filters picked before the list answers: only the answer to the later one is shown.
        add.findViewById(R.id.semester_filter).performClick();
        // Semester row 1 and then grade row 1 are picked back to back without waiting, so two list
        // requests are in flight at once.
        clickRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_filter), 1);
        add.findViewById(R.id.grade_filter).performClick();
        clickRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_filter), 1);
        // The wait ends when the row matching the later choice is shown.
        idleUntil(() -> "快乐阅读（上）".equals(BookTabTest.bookName(offered, 0)));
        // The sleep and the extra idle give a late answer to the earlier request time to arrive.
        // The count must still be 1 afterwards, so the earlier answer must not have replaced the
        // list.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, offered.getAdapter().getItemCount());
    }
}
