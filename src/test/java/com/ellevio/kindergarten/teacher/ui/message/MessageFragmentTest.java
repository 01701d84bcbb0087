/*
 * Drives the message list fragment against the stub server in a logged-in session. It hosts the
 * fragment in a bare activity, waits for the seeded messages, deletes the first row through its
 * swipe menu, then deletes the rest through the API and pulls to refresh to reach the empty state.
 * The UI delete and the API deletes act on the same server store, so the steps must run in this
 * order.
 */
package com.ellevio.kindergarten.teacher.ui.message;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.ui.message.fragment.MessageFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import app.network.ApiService;
import testing.ServerTest;

public class MessageFragmentTest extends ServerTest {

    @Test
    public void listsTheMessagesDeletesASwipedRowAndShowsTheEmptyView() {
        login();
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MessageFragment.newInstance()).commitNow();
        RecyclerView list = host.findViewById(R.id.recycler);
        // Rows appear only after the request answers on another thread, so the looper is pumped
        // until three rows exist.
        idleUntil(() -> list.getChildCount() == 3);
        assertEquals("作业提醒", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        ViewGroup menu = list.getChildAt(0).findViewById(R.id.swipe_right);
        assertEquals("删除", ((TextView) ((ViewGroup) menu.getChildAt(0)).getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 2);

        // After the swipe delete, these two API deletes leave no message on the server. The
        // fragment learns of them only through the refresh below, which should then show the empty
        // view.
        for (int id = 1; id <= 2; id++) {
            Map<String, Object> params = new HashMap<>();
            params.put("id", id);
            ApiService.getInstance().deleteMessage(params).blockingFirst();
        }
        ((SmartRefreshLayout) host.findViewById(R.id.srl_refresh_layout)).autoRefresh();
        View empty = host.findViewById(R.id.ll_empty);
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("暂无消息哦~", ((TextView) host.findViewById(R.id.text)).getText().toString());
    }
}
