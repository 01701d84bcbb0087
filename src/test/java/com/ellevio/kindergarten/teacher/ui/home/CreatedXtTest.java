/*
 * Tests the list of assigned AI exercises and the two screens it leads to. CreatedXtFragment is
 * hosted in a bare AppCompatActivity, so the fragment is tested on its own with class id 1. A
 * click on a running exercise leads to CreatedRevokeActivity, whose result code is handed back to
 * the host by hand so the list reloads. A click on an ended one starts CreatedXtDetailActivity,
 * whose status filter is checked label by label against the rows it leaves. Refused refreshes on
 * the list and on the detail screen are handed to refusedLoadsStop.
 */
package com.ellevio.kindergarten.teacher.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.ui.home.activity.CreatedRevokeActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.CreatedXtDetailActivity;
import com.ellevio.kindergarten.teacher.ui.home.fragment.CreatedXtFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.ServerTest;

/** 已布置 AI课: a running exercise opens revoke (撤回 after confirming); an ended one opens its submissions. */
public class CreatedXtTest extends ServerTest {

    @Test
    public void runningOpensRevokeEndedOpensSubmissions() {
        login();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its list view can be looked up
        // straight away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, CreatedXtFragment.newInstance(1)).commitNow();
        ExpandableListView list = host.findViewById(R.id.lv);
        // Four children are two group headers, each followed by one exercise; after the revoke
        // only one header and its row are left, so child 1 is then the ended exercise.
        idleUntil(() -> list.getChildCount() == 4);

        // performItemClick with position 1 and id 0 is the call a tap on child 1 makes, so the
        // list's click listener decides which screen starts.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        CreatedRevokeActivity revoke = Robolectric.buildActivity(CreatedRevokeActivity.class, intent).setup().get();
        TextView textbook = revoke.findViewById(R.id.tv_textbook_name);
        // The textbook name comes from the server, so the wait ends once the view has any text.
        idleUntil(() -> textbook.length() > 0);
        assertEquals("小蝌蚪找妈妈", textbook.getText().toString());
        assertEquals("想一想：小蝌蚪为什么认错了妈妈？", ((TextView) revoke.findViewById(R.id.tv_homework_name)).getText().toString());
        revoke.findViewById(R.id.tv_menu).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认撤回此活动？", ((TextView) dialog.findViewById(R.id.message_tv)).getText().toString());
        dialog.findViewById(R.id.confirm_button).performClick();
        idleUntil(revoke::isFinishing);
        // The revoke screen's result code is passed back to the host, keyed by the intent the host
        // started, and the list then drops to two children.
        shadowOf(host).receiveResult(intent, shadowOf(revoke).getResultCode(), null);
        idleUntil(() -> list.getChildCount() == 2);
        assertEquals(2, list.getChildCount());

        list.performItemClick(list.getChildAt(1), 1, 0);
        intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CreatedXtDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The ended exercise passes teacher_exercise_id 1 to the detail screen.
        assertEquals(1, intent.getIntExtra("teacher_exercise_id", 0));
    }

    @Test
    public void aRefusedRefreshOrLoadMoreStops() {
        login();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, CreatedXtFragment.newInstance(1)).commitNow();
        idleUntil(() -> ((ExpandableListView) host.findViewById(R.id.lv)).getChildCount() == 4);
        refusedLoadsStop(host.findViewById(R.id.refreshLayout));
    }

    /** Tapped before the revoke screen's info came (here refused), its covers and video open nothing. */
    @Test
    public void revokeCoversWaitForTheInfo() {
        login();
        CreatedRevokeActivity revoke = Robolectric.buildActivity(CreatedRevokeActivity.class,
                new Intent().putExtra("teacher_exercise_id", 99)).setup().get();
        // Id 99 draws a refusal, so the wait ends on the first toast and that toast must be the
        // refusal.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("作业不存在", ShadowToast.getTextOfLatestToast());
        revoke.findViewById(R.id.iv_textbook_cover).performClick();
        revoke.findViewById(R.id.iv_homework_cover).performClick();
        revoke.findViewById(R.id.iv_play_icon).performClick();
        // getNextStartedActivity returns null when nothing was started, so none of the three
        // clicks opened a screen.
        assertNull(shadowOf(revoke).getNextStartedActivity());
    }

    @Test
    public void aFailedPullOfTheSubmissionsEnds() {
        login();
        CreatedXtDetailActivity detail = Robolectric.buildActivity(CreatedXtDetailActivity.class,
                new Intent().putExtra("teacher_exercise_id", 1)).setup().get();
        RecyclerView rows = detail.findViewById(R.id.recycler_view);
        // Exercise 1 has five submissions in all, so five rows show before any filter.
        idleUntil(() -> rows.getChildCount() == 5);
        refusedLoadsStop(detail.findViewById(R.id.refresh_layout));
    }

    /** The filter's labels ask for statuses 0/1/2/4: each label lists just the submissions it names. */
    @Test
    public void statusFilterMapsLabelsToStatuses() {
        login();
        CreatedXtDetailActivity detail = Robolectric.buildActivity(CreatedXtDetailActivity.class,
                new Intent().putExtra("teacher_exercise_id", 1)).setup().get();
        RecyclerView rows = detail.findViewById(R.id.recycler_view);
        idleUntil(() -> rows.getChildCount() == 5);
        // The popup has four options; child 0 is skipped and labels match children 1 to 3. The
        // counts 2, 1 and 2 add up to the five unfiltered rows.
        String[] labels = {"未点评", "已点评", "未提交"};
        int[] counts = {2, 1, 2};
        for (int i = 0; i < labels.length; i++) {
            // The popup is opened anew each round and read again from getLatestPopupWindow, so
            // each pass works on the window that click produced.
            detail.findViewById(R.id.filter_text).performClick();
            RecyclerView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.rv_status);
            idleUntil(() -> options.getChildCount() == 4);
            options.getChildAt(i + 1).performClick();
            // count is copied to a local so the lambda can capture it.
            int count = counts[i];
            idleUntil(() -> rows.getChildCount() == count);
            assertEquals(count, rows.getChildCount());
            for (int row = 0; row < count; row++) {
                // Every row shown must carry the chosen label in tv_status.
                assertEquals(labels[i], ((TextView) rows.getChildAt(row).findViewById(R.id.tv_status)).getText().toString());
            }
        }
    }
}
