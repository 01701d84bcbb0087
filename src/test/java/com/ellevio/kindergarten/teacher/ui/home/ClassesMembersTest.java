package com.ellevio.kindergarten.teacher.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.ui.home.activity.ClassesMembersActivity;
import com.ellevio.kindergarten.teacher.ui.home.fragment.ClassesMembersEnterNotFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import testing.ServerTest;

/** 班级成员: joined children under letter headers; approving a join request removes its row. */
public class ClassesMembersTest extends ServerTest {

    @Test
    public void membersAndJoinRequests() {
        login();
        ClassesMembersActivity activity = Robolectric.buildActivity(ClassesMembersActivity.class,
                new Intent().putExtra("class_id", 1).putExtra("class_name", "小一班")).setup().get();
        RecyclerView members = activity.findViewById(R.id.recyclerView);
        idleUntil(() -> members.getChildCount() > 1);
        TextView header = members.getChildAt(0).findViewById(R.id.header_text);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertTrue(header.getText().length() == 1);

        activity.findViewById(R.id.fame_preparing_container).performClick();
        idleUntil(() -> requests(activity) != null && requests(activity).getChildCount() > 0);
        int before = requests(activity).getAdapter().getItemCount();
        requests(activity).getChildAt(0).findViewById(R.id.pass).performClick();
        idleUntil(() -> requests(activity).getAdapter().getItemCount() < before);
        assertEquals(before - 1, requests(activity).getAdapter().getItemCount());
    }

    private static RecyclerView requests(ClassesMembersActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ClassesMembersEnterNotFragment && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }
}
