/*
 * Tests the class members screen under Robolectric against the test server. Its members tab lists
 * children under letter headers. The requests tab, opened through fame_preparing_container, holds
 * join requests with pass and reject buttons. requests() finds the requests list only once that
 * fragment has a view, so tests wait until it is non-null. The tests cover approving, the dot
 * turning off after the last reject, and two answers in flight at once. They also cover tabs
 * rebuilt by the system keeping the intent's class, and a member opening a profile and its avatar
 * preview.
 */
package com.ellevio.kindergarten.teacher.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.PreviewDataModel;
import com.ellevio.kindergarten.teacher.ui.home.activity.ChildInfoActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.ClassesMembersActivity;
import com.ellevio.kindergarten.teacher.ui.home.fragment.ClassesMembersEnterNotFragment;
import com.ellevio.kindergarten.teacher.ui.home.sidebarview.ClassesMembersEnterFragment;
import com.ellevio.kindergarten.teacher.ui.preview.PreviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import app.network.ApiService;

import testing.ServerTest;

/** 班级成员: joined children under letter headers; approving or rejecting join requests; a child's profile. */
public class ClassesMembersTest extends ServerTest {

    @Test
    public void membersAndJoinRequests() {
        login();
        ClassesMembersActivity activity = Robolectric.buildActivity(ClassesMembersActivity.class,
                new Intent().putExtra("class_id", 1).putExtra("class_name", "小一班")).setup().get();
        RecyclerView members = activity.findViewById(R.id.recyclerView);
        // More than one laid-out child means the list has loaded; the first row starts a letter
        // group, so its header is visible and holds a single character.
        idleUntil(() -> members.getChildCount() > 1);
        TextView header = members.getChildAt(0).findViewById(R.id.header_text);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertTrue(header.getText().length() == 1);

        // The requests tab's fragment view is created on demand, so requests() may return null
        // until it exists.
        activity.findViewById(R.id.fame_preparing_container).performClick();
        idleUntil(() -> requests(activity) != null && requests(activity).getChildCount() > 0);
        // The count is taken before the approval so exactly one removed row can be asserted.
        int before = requests(activity).getAdapter().getItemCount();
        requests(activity).getChildAt(0).findViewById(R.id.pass).performClick();
        idleUntil(() -> requests(activity).getAdapter().getItemCount() < before);
        assertEquals(before - 1, requests(activity).getAdapter().getItemCount());
    }

    @Test
    public void theRequestDotGoesOffAfterTheLastReject() {
        login();
        ClassesMembersActivity activity = Robolectric.buildActivity(ClassesMembersActivity.class,
                new Intent().putExtra("class_id", 1).putExtra("class_name", "小一班")).setup().get();
        // icon is the requests dot; it must be visible while requests are pending.
        View dot = activity.findViewById(R.id.icon);
        activity.findViewById(R.id.fame_preparing_container).performClick();
        idleUntil(() -> dot.getVisibility() == View.VISIBLE && requests(activity) != null
                && requests(activity).getChildCount() == 2);
        // Two seeded requests are each rejected from the top row. The loop waits for the count to
        // reach left (1, then 0); left is copied to count because the lambda needs an effectively
        // final local.
        for (int left = 1; left >= 0; left--) {
            requests(activity).getChildAt(0).findViewById(R.id.reject).performClick();
            int count = left;
            idleUntil(() -> requests(activity).getAdapter().getItemCount() == count);
        }
        // The dot changes after the last reply, so it gets its own wait.
        idleUntil(() -> dot.getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, dot.getVisibility());
    }

    /** Two requests answered before the first reply comes back: each reply removes its own row. */
    @Test
    public void twoRequestsAnsweredAtOnceRemoveTheirOwnRows() throws InterruptedException {
        login();
        ClassesMembersActivity activity = Robolectric.buildActivity(ClassesMembersActivity.class,
                new Intent().putExtra("class_id", 1).putExtra("class_name", "大一班")).setup().get();
        activity.findViewById(R.id.fame_preparing_container).performClick();
        idleUntil(() -> requests(activity) != null && requests(activity).getChildCount() == 2);
        // The list is captured once, so both clicks below hit the same rows.
        RecyclerView rows = requests(activity);
        rows.getChildAt(0).findViewById(R.id.reject).performClick();
        // the first reply waits on the main thread while the second row is tapped
        for (int i = 0; i < 1500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        // Row 1 is still on screen because the first reply has not run; each reply must remove its
        // own row, leaving the list empty.
        rows.getChildAt(1).findViewById(R.id.pass).performClick();
        idleUntil(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    /** Rebuilt by the system (a tab's view, then the screen) while 中二班 is current, both tabs still show 大一班. */
    @Test
    public void rebuiltTabsKeepTheirClass() {
        login();
        Map<String, Object> params = new HashMap<>();
        params.put("class_id", 2);
        // The user's current class is switched to 2 on the server, so a tab that reloads by
        // current class would show different data than class 1 from the intent.
        ApiService.getInstance().changeClass(params).blockingFirst();
        ActivityController<ClassesMembersActivity> controller = Robolectric.buildActivity(ClassesMembersActivity.class,
                new Intent().putExtra("class_id", 1).putExtra("class_name", "大一班")).setup();
        controller.get().findViewById(R.id.fame_preparing_container).performClick();
        FragmentManager manager = controller.get().getSupportFragmentManager();
        Fragment members = manager.getFragments().get(0);
        // Detach then attach destroys and rebuilds the fragment's view while keeping the fragment,
        // the first rebuild checked.
        manager.beginTransaction().detach(members).commitNow();
        manager.beginTransaction().attach(members).commitNow();
        showClassOne(controller.get());
        // recreate rebuilds the whole activity, with its fragments restored from saved state.
        controller.recreate();
        showClassOne(controller.get());
    }

    /** Every members tab lists 大一班's 5 children; every requests tab its 2 requests to join 大一班. */
    private static void showClassOne(ClassesMembersActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ClassesMembersEnterNotFragment) {
                RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
                // The requests tab must hold 2 rows, and its first row names the class from the
                // intent.
                idleUntil(() -> list.getChildCount() == 2);
                assertEquals("申请加入大一班", ((TextView) list.getChildAt(0).findViewById(R.id.tv_parent_name)).getText().toString());
            } else if (fragment instanceof ClassesMembersEnterFragment) {
                RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
                // The adapter may still be null while the members tab loads, hence the null check
                // before the count.
                idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
                assertEquals(5, list.getAdapter().getItemCount());
            }
        }
    }

    /** A member's row opens the child's profile; its avatar opens the photo preview. */
    @Test
    public void memberOpensChildProfile() {
        login();
        ClassesMembersActivity activity = Robolectric.buildActivity(ClassesMembersActivity.class,
                new Intent().putExtra("class_id", 1).putExtra("class_name", "小一班")).setup().get();
        RecyclerView members = activity.findViewById(R.id.recyclerView);
        idleUntil(() -> members.getChildCount() > 1);
        assertEquals("陈可乐", ((TextView) members.getChildAt(0).findViewById(R.id.name_text)).getText().toString());
        members.getChildAt(0).findViewById(R.id.item_layout).performClick();

        ChildInfoActivity profile = Robolectric.buildActivity(ChildInfoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView name = profile.findViewById(R.id.tv_child_name);
        // The name field is empty until the profile's request returns.
        idleUntil(() -> name.length() > 0);
        assertEquals("陈可乐", name.getText().toString());
        assertEquals("男", ((TextView) profile.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("爸爸", ((TextView) profile.findViewById(R.id.tv_parent_relation)).getText().toString());
        // The profile's class comes from the server for class_id 1, not from the class_name extra
        // given to the members screen.
        assertEquals("大一班", ((TextView) profile.findViewById(R.id.tv_class_name)).getText().toString());
        assertEquals("对花生过敏", ((TextView) profile.findViewById(R.id.tv_remarks)).getText().toString());
        profile.findViewById(R.id.civ_avatar).performClick();
        Intent preview = shadowOf(profile).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The avatar starts the preview with a Parcelable list; its first entry carries the avatar
        // path the server stored.
        assertEquals("/uploads/child3.png", ((PreviewDataModel) preview.getParcelableArrayListExtra("list").get(0)).getPath());
    }

    private static RecyclerView requests(ClassesMembersActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only a requests fragment whose view exists counts; otherwise null is returned and
            // callers keep waiting.
            if (fragment instanceof ClassesMembersEnterNotFragment && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }
}
