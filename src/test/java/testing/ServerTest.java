/*
 * Base class that ties each UI test to a fresh StubServer: startServer picks a free port and
 * points ApiService at it before each test, and stopServer shuts it down after. login stores the
 * token and user where the screens read them. installWeChat records share requests, and sharedPage
 * reads a shared link without the session. refusedLoadsStop checks that list screens stop loading
 * on a rejected token. idleUntil is the common wait, because responses arrive on other threads and
 * are delivered through the main looper.
 */
package testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.ellevio.kindergarten.teacher.app.TeacherApplication;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.LoginModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.network.ApiService;
import stubserver.StubServer;
import utils.SpUtils;

/**
 * Base of the tests that run the app against the stand-in server: a fresh server on a free loopback port for
 * each test, the app's server address pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "abc123456";
    /**
     * Protected so subclasses can read its URL and, through reflection, its state.
     */
    protected StubServer server;

    @Before
    public void startServer() {
        // Port 0 lets the system pick a free port, so tests never clash on one.
        server = StubServer.start(0);
        // Must run before any screen or helper issues a request, since every test expects
        // ApiService to reach this server.
        ApiService.setHost(server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs the seeded teacher in and stores the token and user, as the login screen does. */
    protected LoginModel login() {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", PHONE);
        params.put("password", PASSWORD);
        BaseModel<LoginModel> model = ApiService.getInstance().login(params).blockingFirst();
        // Stores the token under access_token, the key assertBackAtLogin and refusedLoadsStop
        // read.
        SpUtils.put("access_token", model.getToken());
        SpUtils.saveUser(model.getData());
        return model.getData();
    }

    /** Installs WeChat, a host whose API only records the requests it is sent; returns that record. */
    protected static List<BaseReq> installWeChat() {
        List<BaseReq> sent = new ArrayList<>();
        // Every call on the proxy, whatever its method, is taken to carry a BaseReq as its first
        // argument and is appended to sent.
        TeacherApplication.setmWxApi((IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[] {IWXAPI.class}, (proxy, method, args) -> sent.add((BaseReq) args[0])));
        // Installing a package named com.tencent.mm makes package manager checks for WeChat find
        // it.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        return sent;
    }

    /** The page of the last link shared to WeChat, read as its recipient does: the link holds no token of the teacher. */
    protected static String sharedPage(List<BaseReq> sent) throws IOException {
        // Reads the last recorded request, so earlier shares in the same test are ignored.
        String link = ((WXWebpageObject) ((SendMessageToWX.Req) sent.get(sent.size() - 1)).message.mediaObject).webpageUrl;
        // Fails with the link as its message if the link contains the stored token.
        assertFalse(link, link.contains(SpUtils.getString("access_token", "")));
        try (InputStream in = new URL(link).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The session ends elsewhere; a pull down, then a pull up (where the list loads more), is refused by the server
     * and still stops.
     */
    protected static void refusedLoadsStop(SmartRefreshLayout layout) {
        // A token the server refuses, so each pull gets an error response.
        SpUtils.put("access_token", "ended");
        // mEnableLoadMore is private in SmartRefreshLayout, so reflection reads it; it decides
        // between one pull and two.
        boolean loadsMore = ReflectionHelpers.getField(layout, "mEnableLoadMore");
        for (int pull = 0; pull < (loadsMore ? 2 : 1); pull++) {
            // Counting toasts before the pull makes the wait need a new toast, not an earlier one
            // with the same text.
            int toasts = ShadowToast.shownToastCount();
            // The pull must start; a false return fails at once.
            assertTrue(pull == 0 ? layout.autoRefresh() : layout.autoLoadMore());
            idleUntil(() -> {
                // the pull's animations and its finish run on the clock
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return ShadowToast.shownToastCount() > toasts && layout.getState() == RefreshState.None;
            });
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            assertEquals(RefreshState.None, layout.getState());
        }
    }

    /** Runs the main looper until the condition holds (requests answer on other threads), for 15 s at most. */
    public static void idleUntil(BooleanSupplier condition) {
        // 1500 rounds of a 10 ms sleep give the 15 s bound; the condition is checked before each
        // round, so a condition already true costs nothing.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs whatever the last response posted, even after a timeout; no error is
        // raised here, so the callers' asserts report a timeout.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
