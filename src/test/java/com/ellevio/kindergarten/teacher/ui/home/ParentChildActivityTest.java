/*
 * Drives the teacher app's 亲子活动 screens end to end under Robolectric, against the test server
 * reached through ApiService, after login(). Small static helpers chain the screens together. open
 * builds and sets up an activity for an intent, and next takes the intent the current screen just
 * started and opens its target. tab opens a pager screen on its second page and finds the tab's
 * fragment, and row waits until a list position is bound. Each test taps through the UI, then
 * checks toasts and result codes, and uses assigned() to check what the server now holds.
 */
package com.ellevio.kindergarten.teacher.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.TaskChildCreatedModel;
import com.ellevio.kindergarten.teacher.ui.home.activity.ClockInDetailActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.CreateTaskActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.CreatedTaskActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.CreatedTaskChildDetailActicity;
import com.ellevio.kindergarten.teacher.ui.home.activity.SubmitCommentActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.TaskIntroduceActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.TaskModelActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.TaskModelEditActivity;
import com.ellevio.kindergarten.teacher.ui.home.fragment.CreateTaskChildFragment;
import com.ellevio.kindergarten.teacher.ui.home.fragment.CreatedTaskChildFragment;
import com.ellevio.kindergarten.teacher.ui.preview.PreviewActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network.ApiService;
import testing.ServerTest;
import utils.TimeUtils;

/** Home > 布置AI课程 / 已布置, tab 亲子活动: templates, custom activities, assigned ones, clock-ins and comments. */
public class ParentChildActivityTest extends ServerTest {

    /**
     * Rewrites the intent's component to type before building, so an intent taken from another
     * screen, or a bare new Intent(), opens exactly the requested class; setup() takes the
     * activity through create, start, resume and visible.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent from Robolectric's queue, so a later call on the
     * same activity sees the next start; if nothing was started, getComponent() is reached on null
     * and the test fails there.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Opens a screen's 亲子活动 tab, as Home does with the class id. */
    static <T extends Fragment> T tab(Class<? extends FragmentActivity> screen, Class<T> type) {
        // Every screen gets class_id 1, the class the server's fixtures are read for; page index 1
        // of view_pager is the 亲子活动 tab.
        FragmentActivity activity = open(screen, new Intent().putExtra("class_id", 1));
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Returns the first fragment of the wanted type among all the manager holds; if none
        // matches, it fails with an AssertionError naming the type.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type);
    }

    /**
     * Two waits are needed: first for the adapter to hold more than position items (position 2
     * needs a count of at least 3), then for a bound holder, because scrollToPosition only takes
     * effect on a later layout pass.
     */
    static View row(RecyclerView list, int position) {
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Reads class 1's first page of up to 20 assigned activities straight from the server,
     * blocking for the first emission; the tests expect the task just assigned at
     * get(0).getList().get(0).
     */
    static List<TaskChildCreatedModel> assigned() {
        Map<String, Object> params = new HashMap<>();
        params.put("class_id", 1);
        params.put("page", 1);
        params.put("perpage", 20);
        return ApiService.getInstance().getAssignedPcTasks(params).blockingFirst().getData();
    }

    /**
     * Clicks confirm_button in the most recent dialog, then waits until the given activity
     * finishes; callers pass the screen expected to close once the confirmation goes through.
     */
    static void confirm(Activity activity) {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        idleUntil(activity::isFinishing);
    }

    /**
     * Row 0 of the template list is the inline custom-activity form (see the custom-activity
     * test), so templates start at position 1.
     */
    static TaskModelActivity template(int position) {
        CreateTaskChildFragment fragment = tab(CreateTaskActivity.class, CreateTaskChildFragment.class);
        row(fragment.getView().findViewById(R.id.recyclerview_created_timeline_list_items), position).performClick();
        return next(fragment.getActivity(), TaskModelActivity.class);
    }

    @Test
    public void aRefusedTemplateRefreshOrLoadMoreStops() {
        login();
        CreateTaskChildFragment fragment = tab(CreateTaskActivity.class, CreateTaskChildFragment.class);
        row(fragment.getView().findViewById(R.id.recyclerview_created_timeline_list_items), 1);
        // Waiting for row 1 first makes sure the first load has finished before refusedLoadsStop
        // is given the refresh layout.
        refusedLoadsStop(fragment.getView().findViewById(R.id.smartRefresh_category));
    }

    @Test
    public void aTemplateIsAssignedFromTodayForItsDays() {
        login();
        TaskModelActivity model = template(1);
        assertEquals("21天亲子阅读", text(model.getWindow().getDecorView(), R.id.tv_task_model_name));
        long now = System.currentTimeMillis();
        assertEquals(TimeUtils.formatTime(now), text(model.getWindow().getDecorView(), R.id.tv_task_model_start_time));
        // The end date is today plus 21 days of 86,400,000 ms, that is 1,814,400,000 ms after now,
        // matching the template's 21 days.
        assertEquals(TimeUtils.formatTime(now + 21 * 86400000L), text(model.getWindow().getDecorView(), R.id.tv_task_model_end_time));
        model.findViewById(R.id.btn_task_model_publish).performClick();
        confirm(model);
        // Without WeChat installed, the assignment still succeeds; the toast only adds that
        // sharing needs the client. Result code 1000 is what the calling screen reacts to.
        assertEquals("布置成功，分享请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(1000, shadowOf(model).getResultCode());
        assertEquals("21天亲子阅读", assigned().get(0).getList().get(0).getName());
    }

    /** With WeChat, the assigned template's page is shared, and opens without the teacher's token. */
    @Test
    public void anAssignedTemplateIsSharedToWeChat() throws IOException {
        login();
        List<BaseReq> sent = installWeChat();
        TaskModelActivity model = template(1);
        model.findViewById(R.id.btn_task_model_publish).performClick();
        confirm(model);
        assertTrue(sharedPage(sent).contains("21天亲子阅读"));
    }

    @Test
    public void anEditedTemplateIsAssignedAndTheResultPassedUp() {
        login();
        TaskModelActivity model = template(2);
        // tv_main_desktop_right is the title bar's right-hand action, which leads to
        // TaskModelEditActivity.
        model.findViewById(R.id.tv_main_desktop_right).performClick();
        TaskModelEditActivity edit = next(model, TaskModelEditActivity.class);
        ((EditText) edit.findViewById(R.id.et_task_name)).setText("10天家务小帮手");
        ((EditText) edit.findViewById(R.id.et_task_days)).setText("10");
        edit.findViewById(R.id.btn_task_model_publish).performClick();
        idleUntil(edit::isFinishing);
        assertEquals(1000, shadowOf(edit).getResultCode());
        // Robolectric does not deliver results between built activities, so the test hands model
        // the 1000 code itself; model finishing on that code is how the result passes further up.
        shadowOf(model).receiveResult(edit.getIntent(), 1000, null);
        assertTrue(model.isFinishing());
        assertEquals("10天家务小帮手", assigned().get(0).getList().get(0).getName());
    }

    @Test
    public void theIntroductionShowsTheTextAboveItsMedia() {
        login();
        TaskModelActivity model = template(1);
        model.findViewById(R.id.tv_task_model_introduce).performClick();
        TaskIntroduceActivity introduce = next(model, TaskIntroduceActivity.class);
        RecyclerView list = introduce.findViewById(R.id.main_rv);
        // Row 0 holds the text and the media follow it; tapping row 2 opens the preview at
        // position 1 of a 2-item list, so the media index is the row index minus one.
        assertEquals("每天和孩子一起读一本绘本，拍下共读的照片。", text(row(list, 0), R.id.tv_task_model_des));
        row(list, 2).performClick();
        Intent preview = shadowOf(introduce).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("position", -1));
        assertEquals(2, preview.getParcelableArrayListExtra("list").size());
    }

    @Test
    public void aCustomActivityIsCheckedFieldByFieldThenAssigned() {
        login();
        CreateTaskChildFragment fragment = tab(CreateTaskActivity.class, CreateTaskChildFragment.class);
        // Row 0 is the form. Each submit with a field missing shows a toast for the first missing
        // field, in the order name, description, then days.
        View form = row(fragment.getView().findViewById(R.id.recyclerview_created_timeline_list_items), 0);
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入活动名称", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.teacher_create_new_task_name_edit)).setText("跳绳打卡");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入活动描述", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.teacher_create_new_task_desc_edit)).setText("每天跳绳一百下");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择打卡天数", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.layout_days).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !text(form, R.id.text_days).isEmpty());
        assertEquals("1天", text(form, R.id.text_days));
        assertEquals(TimeUtils.formatTime(System.currentTimeMillis() + 86400000L), text(form, R.id.text_end_date));
        form.findViewById(R.id.btn_submit).performClick();
        confirm(fragment.getActivity());
        assertEquals("跳绳打卡", assigned().get(0).getList().get(0).getName());
    }

    /** A task still in its revoke time opens in revoke mode; older ones open their detail. */
    @Test
    public void onlyARunningActivityIsRevoked() {
        login();
        // A fresh 3-day task is added through the API so that one task is still inside its revoke
        // time. Once more than 4 rows are loaded, the last row is treated as an older task and
        // flat position 1 as the new one.
        ApiService.getInstance().addPcTask(1, "种豆子", "观察豆子发芽", 3, "").blockingFirst();
        CreatedTaskChildFragment fragment = tab(CreatedTaskActivity.class, CreatedTaskChildFragment.class);
        ExpandableListView list = fragment.getView().findViewById(R.id.lv);
        idleUntil(() -> list.getCount() > 4);
        // performItemClick takes flat positions that count group and child rows together; a null
        // view is enough to fire the listener.
        list.performItemClick(null, list.getCount() - 1, 0);
        Intent old = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertFalse(old.getBooleanExtra("isRevoke", false));
        list.performItemClick(null, 1, 0);
        CreatedTaskChildDetailActicity detail = next(fragment.getActivity(), CreatedTaskChildDetailActicity.class);
        // The server sends no picture list for a task without pictures; the rest of the task is still shown.
        View header = row(detail.findViewById(R.id.recyclerView), 0);
        // Waiting for the description covers the detail load; the header still fills in although
        // this task has no picture list.
        idleUntil(() -> text(header, R.id.tv_introduce_3).equals("观察豆子发芽"));
        assertEquals("观察豆子发芽", text(header, R.id.tv_introduce_3));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.revokeText).getVisibility());
        detail.findViewById(R.id.revokeText).performClick();
        confirm(detail);
        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1000, shadowOf(detail).getResultCode());
        // Searches every day group on the first page, so the revoked task must be gone from all of
        // them, not only from the top one.
        assertFalse(assigned().stream().anyMatch(day -> day.getList().stream().anyMatch(task -> task.getName().equals("种豆子"))));
    }

    /** The detail's share sends WeChat the task's page, which opens without the teacher's token. */
    @Test
    public void theSharedTaskPageOpensForItsRecipient() throws IOException {
        login();
        List<BaseReq> sent = installWeChat();
        CreatedTaskChildDetailActicity detail = open(CreatedTaskChildDetailActicity.class, new Intent().putExtra("id", 1).putExtra("class_id", 1));
        // The share is only tapped once the detail has loaded its activity name, so the page sent
        // to WeChat is for the loaded task.
        idleUntil(() -> text(row(detail.findViewById(R.id.recyclerView), 0), R.id.item_activity_name).length() > 0);
        detail.findViewById(R.id.rightLayout).performClick();
        // The share sheet is a PopupWindow, so it is reached through the application shadow's
        // latest popup rather than a dialog.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_wechat_friend).performClick();
        assertTrue(sharedPage(sent).contains("亲子阅读打卡"));
    }

    @Test
    public void aFailedPullOfTheClockInsEnds() {
        login();
        ClockInDetailActivity clockIns = open(ClockInDetailActivity.class, new Intent().putExtra("id", 1).putExtra("child_id", 1));
        row(clockIns.findViewById(R.id.recycler), 0);
        refusedLoadsStop(clockIns.findViewById(R.id.refresh_layout));
    }

    @Test
    public void aChildsClockInGetsACannedComment() {
        login();
        CreatedTaskChildDetailActicity detail = open(CreatedTaskChildDetailActicity.class, new Intent().putExtra("id", 1).putExtra("class_id", 1));
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        // Row 0 is the header holding the participant count; row 1 is the first child's clock-in
        // entry.
        View first = row(rows, 1);
        assertEquals("本班2人已经参加", text(row(rows, 0), R.id.item_activity_participants_1));
        detail.findViewById(R.id.rightLayout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_wechat_friend).performClick();
        // No installWeChat call here, so the share only shows the install prompt.
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        first.findViewById(R.id.item_one_pic).performClick();
        ClockInDetailActivity clockIns = next(detail, ClockInDetailActivity.class);
        View latest = row(clockIns.findViewById(R.id.recycler), 0);
        assertEquals("第2/7次", text(latest, R.id.tv_num));
        latest.findViewById(R.id.submit_child_comment).performClick();
        SubmitCommentActivity comment = next(clockIns, SubmitCommentActivity.class);
        // Tapping a canned comment copies its text into et_comment.
        row(comment.findViewById(R.id.recycler_view), 0).performClick();
        assertEquals("宝贝真棒，继续加油！", text(comment.getWindow().getDecorView(), R.id.et_comment));
        comment.findViewById(R.id.layout_title_right_button).performClick();
        idleUntil(comment::isFinishing);
        // Passes SubmitCommentActivity's own result intent back, so the comment text reaches the
        // clock-in list, which shows it prefixed with 点评：.
        shadowOf(clockIns).receiveResult(comment.getIntent(), 1000, shadowOf(comment).getResultIntent());
        idleUntil(() -> latest.findViewById(R.id.tv_comment).getVisibility() == View.VISIBLE);
        // Row 0 is fetched again rather than reusing latest, because the refresh may have rebound
        // the list's holders.
        assertEquals("点评：宝贝真棒，继续加油！", text(row(clockIns.findViewById(R.id.recycler), 0), R.id.tv_comment));
    }
}
