/*
 * Tests the 点评AI课程 notice list in DpTaskActivity's first fragment. Each laid-out notice is clicked
 * once, and the screen it starts is checked against the notice's title text; all three review
 * screens must appear. The test then follows a work notice into DpXtDetailActivity and a clock-in
 * notice through TaskDetailActivity and SubmitCommentActivity. Every result is passed back by
 * hand, keyed by the intent the parent started, until the notice list shrinks by one.
 */
package com.ellevio.kindergarten.teacher.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.ui.home.activity.DpTaskActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.DpXtDetailActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.ExpansionResultActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.ExpansionThinkingActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.SubmitCommentActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.TaskDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.Set;

import testing.ServerTest;

/** 点评AI课程: each notice opens its review screen by type (1 work, 2 clock-in, 3 thinking); a clock-in reviewed through 点评 leaves 未点评. */
public class DpTaskTest extends ServerTest {

    @Test
    public void aRefusedRefreshOrLoadMoreStops() {
        login();
        DpTaskActivity activity = Robolectric.buildActivity(DpTaskActivity.class, new Intent().putExtra("class_id", 1)).setup().get();
        View tab = activity.getSupportFragmentManager().getFragments().get(0).getView();
        // More than two rows is enough for one notice of each of the three types.
        idleUntil(() -> ((RecyclerView) tab.findViewById(R.id.recyclerView)).getChildCount() > 2);
        refusedLoadsStop(tab.findViewById(R.id.refreshLayout));
    }

    @Test
    public void noticesOpenTheirReviewScreenByType() {
        login();
        DpTaskActivity activity = Robolectric.buildActivity(DpTaskActivity.class, new Intent().putExtra("class_id", 1)).setup().get();
        RecyclerView notices = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        idleUntil(() -> notices.getChildCount() > 2);
        // The count is taken once, so only the rows laid out at this point are clicked and
        // checked.
        int count = notices.getChildCount();
        Set<String> opened = new HashSet<>();
        int clockInRow = -1;
        Intent work = null;
        for (int i = 0; i < count; i++) {
            String description = ((TextView) notices.getChildAt(i).findViewById(R.id.tv_title)).getText().toString();
            notices.getChildAt(i).performClick();
            // Each click's for-result intent is popped, so the next iteration sees only its own.
            Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
            // The type is read from the title: 打卡 wins over 想一想 if both appear, and any other
            // title counts as a work notice.
            Class<?> expected = description.contains("打卡") ? TaskDetailActivity.class
                    : description.contains("想一想") ? ExpansionThinkingActivity.class : ExpansionResultActivity.class;
            assertEquals(description, expected.getName(), intent.getComponent().getClassName());
            opened.add(expected.getName());
            // The last clock-in row and the last work intent are kept for the steps below; the
            // later check that all three screens opened guarantees both were found.
            clockInRow = expected == TaskDetailActivity.class ? i : clockInRow;
            work = expected == ExpansionResultActivity.class ? intent : work;
        }
        assertEquals(3, opened.size());

        // A work notice: the child's work shows, and 点评 opens the review screen with its file.
        ExpansionResultActivity result = Robolectric.buildActivity(ExpansionResultActivity.class, work).setup().get();
        // The work's details come from the server, so the wait is on the child's name showing.
        idleUntil(() -> ((TextView) result.findViewById(R.id.tv_name)).length() > 0);
        result.findViewById(R.id.bt_comment).performClick();
        Intent review = shadowOf(result).getNextStartedActivityForResult().intent;
        assertEquals(DpXtDetailActivity.class.getName(), review.getComponent().getClassName());
        // This work's file is an image, and the review screen receives file_type image.
        assertEquals("image", review.getStringExtra("file_type"));

        // The clock-in: its detail > 点评 with a canned comment > back; the notice leaves 未点评.
        notices.getChildAt(clockInRow).performClick();
        // The clock-in row is clicked again for a fresh intent, which also serves as the request
        // key when detail's result comes back.
        Intent clockIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, clockIn).setup().get();
        idleUntil(() -> ((TextView) detail.findViewById(R.id.tv_name)).length() > 0);
        detail.findViewById(R.id.layout_title_right_button).performClick();
        SubmitCommentActivity comment = Robolectric.buildActivity(SubmitCommentActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView canned = comment.findViewById(R.id.recycler_view);
        idleUntil(() -> canned.getChildCount() > 0);
        // The first canned comment is chosen, and the send button at the title's right then
        // finishes the comment screen.
        canned.getChildAt(0).performClick();
        comment.findViewById(R.id.layout_title_right_button).performClick();
        idleUntil(comment::isFinishing);
        // comment.getIntent() is the intent detail started, so receiveResult matches it to
        // detail's pending request, with result code 1000.
        shadowOf(detail).receiveResult(comment.getIntent(), 1000, shadowOf(comment).getResultIntent());
        detail.findViewById(R.id.layout_title_back_frame).performClick();
        // The adapter count is read just before detail's result reaches the list, so the drop of
        // one is caused by that result alone.
        int waiting = notices.getAdapter().getItemCount();
        shadowOf(activity).receiveResult(clockIn, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(waiting - 1, notices.getAdapter().getItemCount());
    }
}
