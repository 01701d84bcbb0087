/*
 * Walks the 布置AI课程 form through its chain of pickers: CreateTaskActivity's first fragment starts
 * SelectBookAcvitiy, whose row starts SelectBookContentActivity, whose row starts
 * SelectBookExpansionActivity, each for a result. Each screen is built from the intent its parent
 * recorded, and the final result intent is carried back up the chain by hand with code 1000 until
 * it reaches the form. Separate tests cover a refused refresh on the book list and the result
 * screen's popup.
 */
package com.ellevio.kindergarten.teacher.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.ui.home.activity.CreateTaskActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.CreateXtResultActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.SelectBookAcvitiy;
import com.ellevio.kindergarten.teacher.ui.home.activity.SelectBookContentActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.SelectBookExpansionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.ServerTest;

/** 布置AI课程: a textbook and an exercise must be picked (book > unit > textbook + exercise) before 布置成功. */
public class CreateXtTest extends ServerTest {

    @Test
    public void picksThenAssigns() {
        login();
        // The form lives in the task screen's first fragment, so its views are found through that
        // fragment's view.
        CreateTaskActivity task = Robolectric.buildActivity(CreateTaskActivity.class, new Intent().putExtra("class_id", 1)).setup().get();
        View form = task.getSupportFragmentManager().getFragments().get(0).getView();
        // Submitting with no textbook picked must stop at a toast before any dialog shows.
        form.findViewById(R.id.bt_submit).performClick();
        assertEquals("请先选择AI教材", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.tv_title).performClick();
        Intent toBooks = shadowOf(task).getNextStartedActivityForResult().intent;
        SelectBookAcvitiy books = Robolectric.buildActivity(SelectBookAcvitiy.class, toBooks).setup().get();
        Intent toUnits = clickFirstRow(books, R.id.list);
        SelectBookContentActivity units = Robolectric.buildActivity(SelectBookContentActivity.class, toUnits).setup().get();
        Intent toPicks = clickFirstRow(units, R.id.list);
        SelectBookExpansionActivity picks = Robolectric.buildActivity(SelectBookExpansionActivity.class, toPicks).setup().get();
        RecyclerView textbooks = picks.findViewById(R.id.list_textbook);
        RecyclerView exercises = picks.findViewById(R.id.list_homework);
        // The textbook and exercise lists fill separately, so both must have rows before anything
        // is ticked.
        idleUntil(() -> textbooks.getChildCount() > 0 && exercises.getChildCount() > 0);
        // A textbook alone is not enough: confirm only toasts and the screen stays open.
        textbooks.getChildAt(0).findViewById(R.id.check_box).performClick();
        picks.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请先选择练习", ShadowToast.getTextOfLatestToast());
        exercises.getChildAt(0).findViewById(R.id.check_box).performClick();
        picks.findViewById(R.id.tv_confirm).performClick();
        assertTrue(picks.isFinishing());

        // The same picked intent goes to every level, innermost first, each with result code 1000
        // and keyed by the intent that level started; the form then shows its textbook_name.
        Intent picked = shadowOf(picks).getResultIntent();
        shadowOf(units).receiveResult(toPicks, 1000, picked);
        shadowOf(books).receiveResult(toUnits, 1000, picked);
        shadowOf(task).receiveResult(toBooks, 1000, picked);
        assertEquals(picked.getStringExtra("textbook_name"), ((TextView) form.findViewById(R.id.tv_title)).getText().toString());

        form.findViewById(R.id.bt_submit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.message_tv).performClick();
        confirm.findViewById(R.id.confirm_button).performClick();
        // The confirm dialog's button sends the assignment, and the task screen finishes once the
        // server accepts it.
        idleUntil(task::isFinishing);
        assertEquals("布置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedPullOfTheBooksEnds() {
        login();
        SelectBookAcvitiy books = Robolectric.buildActivity(SelectBookAcvitiy.class, new Intent().putExtra("class_id", 1)).setup().get();
        RecyclerView list = books.findViewById(R.id.list);
        idleUntil(() -> list.getChildCount() > 0);
        refusedLoadsStop(books.findViewById(R.id.refresh_layout));
    }

    /** The result screen's 确定 opens the share sheet. */
    @Test
    public void resultConfirmOpensTheShareSheet() {
        // Built with no extras and no login, so the popup comes from the button alone.
        CreateXtResultActivity result = Robolectric.buildActivity(CreateXtResultActivity.class).setup().get();
        result.findViewById(R.id.btn_confirm).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /**
     * Waits for the list's first row, clicks it, and returns the for-result intent it started,
     * which the caller both builds the next screen from and later passes to receiveResult as the
     * request key.
     */
    private static Intent clickFirstRow(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        idleUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }
}
