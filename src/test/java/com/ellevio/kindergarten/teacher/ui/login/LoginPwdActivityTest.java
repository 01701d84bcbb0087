/*
 * Tests the password login screen. logIn fills both fields and taps submit, and ForgetPwdTest uses
 * it too. One test checks the order of local validation and the server's error message. The other
 * checks that a successful login stores the user and token in SpUtils, broadcasts the push alias
 * and opens MainActivity.
 */
package com.ellevio.kindergarten.teacher.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.ui.MainActivity;
import com.ellevio.kindergarten.teacher.ui.login.activity.LoginPwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import testing.ServerTest;
import utils.SpUtils;

public class LoginPwdActivityTest extends ServerTest {

    /** Fills the two fields and taps the login button; the button counts only when both have text. */
    static void logIn(LoginPwdActivity activity, String phone, String password) {
        ((EditText) activity.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.edit_password)).setText(password);
        activity.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void checksThePhoneBeforeThePasswordAndShowsTheServersMessage() {
        LoginPwdActivity activity = Robolectric.setupActivity(LoginPwdActivity.class);
        // The submit button stays disabled with both fields empty, and still with only the phone
        // filled.
        assertFalse(activity.findViewById(R.id.btn_submit).isEnabled());
        ((EditText) activity.findViewById(R.id.edit_phone)).setText(PHONE);
        assertFalse(activity.findViewById(R.id.btn_submit).isEnabled());

        // The phone is checked first, so a 7-digit number fails even with a bad password; a valid
        // phone with a 2-character password then fails the 6–16 rule.
        logIn(activity, "1380000", "ab");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        logIn(activity, PHONE, "ab");
        assertEquals("密码为6-16位字母或数字", ShadowToast.getTextOfLatestToast());
        // wrong1234 passes both local checks, so the toast comes from the server's answer, and the
        // screen stays open.
        logIn(activity, PHONE, "wrong1234");
        idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loggingInBindsThePushAliasStoresTheUserAndOpensTheMainScreen() {
        LoginPwdActivity activity = Robolectric.setupActivity(LoginPwdActivity.class);
        logIn(activity, PHONE, PASSWORD);
        idleUntil(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, SpUtils.getUser().getPhone());
        assertFalse(SpUtils.getString("access_token", "").isEmpty());
        // The last broadcast carries the user's id as the push alias, and exactly one registered
        // receiver matches it.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(String.valueOf(SpUtils.getUser().getId()),
                sent.get(sent.size() - 1).getStringExtra(JPushInterface.EXTRA_ALIAS));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(sent.get(sent.size() - 1)).size() == 1);
    }
}
