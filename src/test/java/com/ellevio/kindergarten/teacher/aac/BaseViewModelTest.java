/*
 * Robolectric tests of BaseViewModel's response transformer, called directly on hand-built
 * BaseModel objects. Around each test this class subscribes to the default EventBus to collect the
 * what codes of posted Messages. Stored values are read back through SpUtils.
 */
package com.ellevio.kindergarten.teacher.aac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.app.TeacherApplication;
import com.ellevio.kindergarten.teacher.model.BaseModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import utils.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class BaseViewModelTest {
    /**
     * With EventBus's default posting thread mode, events are delivered on the posting thread, so
     * they are in this list by the time screen returns.
     */
    private final List<Integer> posted = new ArrayList<>();

    @Subscribe
    public void onMessage(Message msg) {
        posted.add(msg.what);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    /**
     * Runs even when a test fails, so this instance is not left subscribed for the next test.
     */
    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs one model through a fresh BaseViewModel's transformer, synchronously, and returns what
     * the transformer produced.
     */
    private BaseModel<Object> screen(int code, String msg, String token) throws Exception {
        BaseModel<Object> model = new BaseModel<>();
        model.setCode(code);
        model.setMsg(msg);
        model.setToken(token);
        return new BaseViewModel().<Object>createResponseTransformer().apply(model);
    }

    @Test
    public void networkCodesReplaceTheMessageAndOthersKeepIt() throws Exception {
        String netException = TeacherApplication.getContext().getString(R.string.net_exception);
        // Every code from 10002 to 10007 inclusive gets the app's network text; 10001, just below
        // the range, keeps the server's message.
        for (int code = 10002; code <= 10007; code++) {
            assertEquals(netException, screen(code, "server text", null).getMsg());
        }
        assertEquals("server text", screen(10001, "server text", null).getMsg());
    }

    @Test
    public void classEventsArePostedForTheirCodesOnly() throws Exception {
        // Of these four codes only 4041 and 4034 post, as events 1 and 4 in that order; 4040 and 0
        // post nothing.
        screen(4041, "no class", null);
        screen(4034, "class changed", null);
        screen(4040, "x", null);
        screen(0, "ok", null);
        assertEquals(List.of(1, 4), posted);
    }

    @Test
    public void anyResponseWithATokenStoresIt() throws Exception {
        screen(0, "ok", "first");
        assertEquals("first", SpUtils.getString("access_token", ""));
        // A token is stored even with an error code, and the newer one replaces the older.
        screen(1, "error", "second");
        assertEquals("second", SpUtils.getString("access_token", ""));
        // Checked against the value the previous call left.
        screen(0, "ok", "");
        assertTrue("an empty token keeps the stored one", "second".equals(SpUtils.getString("access_token", "")));
    }
}
