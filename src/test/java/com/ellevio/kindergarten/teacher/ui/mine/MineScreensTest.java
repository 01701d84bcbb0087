/*
 * Exercises the screens under the profile tab against the stub server: personal info with an
 * avatar upload, kindergarten info, feedback, the password change and the about page. Each test
 * except the about page logs in first, builds the activity fully through Robolectric, and pumps
 * the main looper with idleUntil until the asynchronous request has rendered. Where an API allows
 * it, results are checked both on screen and by reading the server's data back, so a change that
 * only updates the UI fails.
 */
package com.ellevio.kindergarten.teacher.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.ellevio.kindergarten.teacher.R;
import com.google.gson.JsonObject;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.LoginModel;
import com.ellevio.kindergarten.teacher.ui.mine.activity.AboutUsActivity;
import com.ellevio.kindergarten.teacher.ui.mine.activity.FeedBackActivity;
import com.ellevio.kindergarten.teacher.ui.mine.activity.KindergartenInfoActivity;
import com.ellevio.kindergarten.teacher.ui.mine.activity.NotifyPwdSetActivity;
import com.ellevio.kindergarten.teacher.ui.mine.activity.PersonInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import app.network.ApiService;
import stubserver.StubServer;
import testing.ServerTest;
import utils.SpUtils;

public class MineScreensTest extends ServerTest {

    /**
     * Runs the activity through create, start and resume, so its views exist and its first
     * requests are already sent; MineTabTest imports it.
     */
    static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Also imported by MineTabTest; it throws ClassCastException if the id is not a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the profile the server now holds, independent of what the app stored locally.
     */
    static BaseModel<LoginModel> myInfo() {
        return ApiService.getInstance().getMyInfo(new HashMap<>()).blockingFirst();
    }

    @Test
    public void personInfoShowsTheTeacherAndANewAvatarIsUploadedAndStored() throws Exception {
        login();
        PersonInfoActivity activity = start(PersonInfoActivity.class);
        // The name view starts empty and is filled only when the profile request answers, so a
        // non-empty name marks the header as bound.
        idleUntil(() -> !text(activity, R.id.tv_person_name).isEmpty());
        assertEquals("张丽", text(activity, R.id.tv_person_name));
        assertEquals(PHONE, text(activity, R.id.tv_person_phone));
        assertEquals("大一班", text(activity, R.id.tv_class_name));

        activity.findViewById(R.id.avatar_iv).performClick();
        // Tapping the avatar starts a picker for a result; its intent is kept so the result can be
        // delivered back to that same request.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A real 8 by 8 PNG is written so the upload carries decodable image bytes.
        File picture = new File(activity.getCacheDir(), "new_head.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The seeded avatar path is the value to move away from; the wait ends once the upload has
        // answered and the app has stored the new path.
        idleUntil(() -> !"/uploads/teacher.png".equals(SpUtils.getUser().getHead_portrait()));

        String stored = SpUtils.getUser().getHead_portrait();
        assertNotEquals("/uploads/teacher.png", stored);
        // Matching the stored path against the server's shows that both the upload and the profile
        // update reached the server.
        assertEquals(stored, myInfo().getData().getHead_portrait());
    }

    @Test
    public void kindergartenInfoShowsTheBranch() {
        login();
        KindergartenInfoActivity activity = start(KindergartenInfoActivity.class);
        idleUntil(() -> !text(activity, R.id.tv_kindergarten_name).isEmpty());
        assertEquals("阳光幼儿园（东城园）", text(activity, R.id.tv_kindergarten_name));
        assertEquals("北京市北京市东城区和平里东街12号", text(activity, R.id.tv_kindergarten_address));
        assertEquals("010-64000000", text(activity, R.id.tv_kindergarten_telephone));
    }

    @Test
    public void feedbackNeedsTextAndSendsIt() throws ReflectiveOperationException {
        login();
        FeedBackActivity activity = start(FeedBackActivity.class);
        // With no text, submit is refused before any request is made, so the toast is checked at
        // once without idling.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请先输入反馈内容", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_feedback)).setText("希望增加夜间模式");
        activity.findViewById(R.id.btn_submit).performClick();
        // Submission is asynchronous, and the activity finishes only after the server answers.
        idleUntil(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // No API reads feedback back, so this reads the stand-in's state.
        Field field = StubServer.class.getDeclaredField("state");
        // The state field and its find method are private, so reflection opens both. find is
        // called with "feedback" and 1, expecting the first feedback record to be the one just
        // sent.
        field.setAccessible(true);
        Object state = field.get(server);
        Method find = state.getClass().getDeclaredMethod("find", String.class, int.class);
        find.setAccessible(true);
        assertEquals("希望增加夜间模式", ((JsonObject) find.invoke(state, "feedback", 1)).get("content").getAsString());
    }

    @Test
    public void passwordChecksRunInOrderThenTheNewPasswordLogsIn() {
        login();
        NotifyPwdSetActivity activity = start(NotifyPwdSetActivity.class);
        // Each row holds the old, new and confirm passwords, then the expected toast. The rows
        // fill in field by field, so each check is hit in the order the screen runs them. A short
        // value in either password field ("abc" or "new") trips the same notify_pwd_empty message.
        // Only the last row reaches the server.
        String[][] steps = {
                {"", "", "", activity.getString(R.string.please_input_old_pwd)},
                {"abc", "", "", activity.getString(R.string.notify_pwd_empty)},
                {PASSWORD, "", "", activity.getString(R.string.mine_new_pwd_hint)},
                {PASSWORD, "new", "", activity.getString(R.string.notify_pwd_empty)},
                {PASSWORD, "new123456", "", activity.getString(R.string.please_input_confirm_pwd)},
                {PASSWORD, "new123456", "new12345", activity.getString(R.string.two_pwd_not_matched)},
                {PASSWORD, "new123456", "new123456", "修改成功"},
        };
        for (String[] step : steps) {
            ((EditText) activity.findViewById(R.id.et_old_pwd)).setText(step[0]);
            ((EditText) activity.findViewById(R.id.et_new_pwd)).setText(step[1]);
            ((EditText) activity.findViewById(R.id.et_new_pwd_again)).setText(step[2]);
            activity.findViewById(R.id.btn_submit).performClick();
            // Waiting for the exact expected text covers both the local checks and the last row,
            // whose toast comes after the server replies.
            idleUntil(() -> step[3].equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(activity.isFinishing());

        // Logging in with the new password shows the server stored the change rather than only
        // acknowledging it; the assertion expects code 0.
        Map<String, Object> params = new HashMap<>();
        params.put("phone", PHONE);
        params.put("password", "new123456");
        assertEquals(0, ApiService.getInstance().login(params).blockingFirst().getCode());
    }

    @Test
    public void aboutUsShowsTheVersion() {
        // Runs without logging in; the title and version are checked as soon as setup returns,
        // with no idling.
        AboutUsActivity activity = start(AboutUsActivity.class);
        assertEquals("关于我们", text(activity, R.id.tv_title));
        assertEquals("V1.0.0", text(activity, R.id.tv_about_version));
    }
}
