/*
 * Covers the profile tab fragment and the screens it opens: the class list and class info with
 * invite copy and share, the features list, settings with cache clearing, logout and closing the
 * account. clickRow, clickDialog and next are shared helpers that drive RecyclerView rows, the
 * latest dialog and the next started activity. Navigation is usually checked by the intent an
 * activity started, without launching the target. The class info screen is the exception, because
 * it has to run. assertBackAtLogin checks both the relaunch of the login screen and that the
 * stored token is gone.
 */
package com.ellevio.kindergarten.teacher.ui.mine;

import static com.ellevio.kindergarten.teacher.ui.mine.MineScreensTest.start;
import static com.ellevio.kindergarten.teacher.ui.mine.MineScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.ui.mine.activity.AboutUsActivity;
import com.ellevio.kindergarten.teacher.ui.mine.activity.ClassesInfoActivity;
import com.ellevio.kindergarten.teacher.ui.mine.activity.DestroyActivity;
import com.ellevio.kindergarten.teacher.ui.mine.activity.FeaturesActivity;
import com.ellevio.kindergarten.teacher.ui.mine.activity.FeaturesDetailActivity;
import com.ellevio.kindergarten.teacher.ui.mine.activity.MineClassesListActivity;
import com.ellevio.kindergarten.teacher.ui.mine.activity.SettingActivity;
import com.ellevio.kindergarten.teacher.ui.mine.fragment.MineFragment;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

import testing.ServerTest;
import utils.SpUtils;

public class MineTabTest extends ServerTest {

    /** Lays the list out and taps its row at the position, as a finger would. */
    public static void clickRow(RecyclerView list, int position) {
        // An unlaid-out RecyclerView has no child view holders, so it is measured and laid out at
        // a fixed 1080 by 1920 first. A position outside the laid-out rows gives a null holder and
        // a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps the given button of the dialog on top. */
    public static void clickDialog(int buttonId) {
        // Only the most recently shown dialog is reached; the button id must be in its layout, or
        // findViewById returns null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
    }

    /**
     * Each call takes one intent off the shadow's queue, so two taps need two calls in the same
     * order.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void profileHeaderShowsAndStoresTheTeacherAndOpensTheSubScreens() {
        login();
        // Clears the user that login stored, so the name asserted in storage can only come from
        // the fragment's own request.
        SpUtils.put("user", "{}");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MineFragment.newInstance()).commitNow();
        // The name is filled only after the profile request answers on another thread.
        idleUntil(() -> !text(host, R.id.item_tv_name).isEmpty());
        assertEquals("张丽", text(host, R.id.item_tv_name));
        assertEquals("张丽", SpUtils.getUser().getName());

        host.findViewById(R.id.item_tv_setting).performClick();
        assertEquals(SettingActivity.class.getName(), next(host).getComponent().getClassName());
        host.findViewById(R.id.item_iv_features).performClick();
        assertEquals(FeaturesActivity.class.getName(), next(host).getComponent().getClassName());
    }

    @Test
    public void myClassesOpenTheClassInfoAndItsInviteIsCopiedAndShared() throws Exception {
        login();
        MineClassesListActivity list = start(MineClassesListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        idleUntil(() -> rows.getAdapter().getItemCount() > 0);
        // Position 1 is the second class; the server seed is expected to put the class asserted
        // below there.
        clickRow(rows, 1);
        Intent intent = next(list);
        assertEquals("中二班", intent.getStringExtra("class_name"));

        // Starting info with the captured intent gives it the same extras the list passed.
        ClassesInfoActivity info = Robolectric.buildActivity(ClassesInfoActivity.class, intent).setup().get();
        // The creation time is filled by the class request, so its presence marks the screen as
        // bound.
        idleUntil(() -> !text(info, R.id.create_time).isEmpty());
        assertEquals("中二班", text(info, R.id.class_name));
        // The save button opens the invite dialog, whose copy button puts the invite code on the
        // system clipboard.
        info.findViewById(R.id.save).performClick();
        clickDialog(R.id.copy_button);
        ClipboardManager clipboard = info.getSystemService(ClipboardManager.class);
        assertEquals("ZE2024B", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        // installWeChat runs before the share dialog, so the request sent on tapping the friend
        // option is recorded in sent.
        List<BaseReq> sent = installWeChat();
        clickDialog(R.id.share_button);
        // The share option list is a popup window rather than a dialog, so it is reached through
        // the application shadow's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.share_wechat_friend).performClick();
        String link = ((WXWebpageObject) ((SendMessageToWX.Req) sent.get(0)).message.mediaObject).webpageUrl;
        assertEquals(server.getUrl() + "/v1/teacher/Share/classShare?code=ZE2024B", link);
        // Opening the link with a plain connection, carrying none of the app's session, and
        // getting 200 shows the share page answers a recipient.
        assertEquals(200, ((HttpURLConnection) new URL(link).openConnection()).getResponseCode());
    }

    @Test
    public void featuresListOpensTheVersionsImage() {
        login();
        FeaturesActivity features = start(FeaturesActivity.class);
        RecyclerView rows = features.findViewById(R.id.recycler);
        idleUntil(() -> rows.getAdapter().getItemCount() > 0);
        clickRow(rows, 0);
        Intent intent = next(features);
        assertEquals(FeaturesDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail screen receives the image path server-relative, beginning with a slash.
        assertTrue(intent.getStringExtra("url").startsWith("/"));
    }

    @Test
    public void settingsClearTheCacheAndOpenAboutUs() throws Exception {
        // Writes 2048 zero bytes into the cache dir before the screen starts, so the size computed
        // on create is 2048 / 1024 = 2, shown as 2.00KB.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.bin"))) {
            out.write(new byte[2048]);
        }
        SettingActivity settings = start(SettingActivity.class);
        assertEquals("2.00KB", text(settings, R.id.tv_cache_size));
        settings.findViewById(R.id.rl_clearable).performClick();
        clickDialog(R.id.confirm_button);
        // The clock is advanced by three seconds so that work posted with a delay of up to that
        // long has run before the toast and size are checked.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(settings.getString(R.string.clear_cache_success), ShadowToast.getTextOfLatestToast());
        assertEquals("0B", text(settings, R.id.tv_cache_size));

        settings.findViewById(R.id.tv_about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(), next(settings).getComponent().getClassName());
    }

    /**
     * The login screen is started from the application context, so its intent comes from the
     * application shadow. The clear-task flag drops the back stack, and the token must be gone
     * from storage.
     */
    static void assertBackAtLogin() {
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, login.getAction());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(SpUtils.getString("access_token", null));
    }

    @Test
    public void logOutClearsTheLoginAndOpensTheLoginScreen() {
        login();
        SettingActivity settings = start(SettingActivity.class);
        settings.findViewById(R.id.btn_submit).performClick();
        clickDialog(R.id.confirm_button);
        assertBackAtLogin();
    }

    @Test
    public void closingTheAccountNeedsTheAgreementThenLogsOut() {
        login();
        DestroyActivity destroy = start(DestroyActivity.class);
        // The tip embeds the logged-in phone, which shows the screen reads the stored login.
        assertEquals("将" + PHONE + "所绑定的账号注销", text(destroy, R.id.tips_2));
        // The close button stays disabled until the agreement icon is tapped.
        assertFalse(destroy.findViewById(R.id.destroy).isEnabled());
        destroy.findViewById(R.id.agree_icon).performClick();
        assertTrue(destroy.findViewById(R.id.destroy).isEnabled());
        destroy.findViewById(R.id.destroy).performClick();
        clickDialog(R.id.confirm_button);
        // Waits for the server to answer and the token to be cleared before looking for the
        // relaunch.
        idleUntil(() -> SpUtils.getString("access_token", null) == null);
        assertBackAtLogin();
    }
}
