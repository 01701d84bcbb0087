/*
 * Walks the forgotten-password flow from the login screen. The check screen asks the server for an
 * SMS code, which the test reads back through server.smsCode. The set screen then stores a new
 * password, and logging in with it opens MainActivity. Each step builds the next activity from the
 * intent the previous one started for a result.
 */
package com.ellevio.kindergarten.teacher.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.ui.MainActivity;
import com.ellevio.kindergarten.teacher.ui.login.activity.ForgetPwdCheckActivity;
import com.ellevio.kindergarten.teacher.ui.login.activity.ForgetPwdSetActivity;
import com.ellevio.kindergarten.teacher.ui.login.activity.LoginPwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import testing.ServerTest;

public class ForgetPwdTest extends ServerTest {

    @Test
    public void theCodeFromTheServerLetsANewPasswordBeSet() {
        LoginPwdActivity login = Robolectric.setupActivity(LoginPwdActivity.class);
        login.findViewById(R.id.tv_forget).performClick();
        ForgetPwdCheckActivity check = Robolectric.buildActivity(ForgetPwdCheckActivity.class,
                shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
        EditText phone = check.findViewById(R.id.edit_phone);
        Button getCode = check.findViewById(R.id.btn_get_code);
        // The phone number minus its first digit keeps the button disabled; only the full number
        // enables it.
        phone.setText(PHONE.substring(1));
        assertFalse(getCode.isEnabled());
        phone.setText(PHONE);
        getCode.performClick();
        // Waits until the server has issued a code and the button has switched to its countdown,
        // labelled as digits followed by "s".
        idleUntil(() -> server.smsCode(PHONE) != null && !getCode.isEnabled());
        assertTrue(getCode.getText().toString().matches("\\d+s"));
        // Advancing the main looper by 61 seconds runs the countdown out, which re-enables the
        // button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(getCode.isEnabled());

        ((EditText) check.findViewById(R.id.edit_code)).setText(server.smsCode(PHONE));
        check.findViewById(R.id.btn_submit).performClick();
        // peek does not consume the intent, so the wait leaves it in the queue for
        // getNextStartedActivityForResult to take.
        idleUntil(() -> shadowOf(check).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(check).getNextStartedActivityForResult().intent;
        assertEquals(ForgetPwdSetActivity.class.getName(), intent.getComponent().getClassName());

        ForgetPwdSetActivity set = Robolectric.buildActivity(ForgetPwdSetActivity.class, intent).setup().get();
        ((EditText) set.findViewById(R.id.edit_password)).setText("new123456");
        ((EditText) set.findViewById(R.id.edit_confirm_password)).setText("new123456");
        set.findViewById(R.id.btn_submit).performClick();
        idleUntil(set::isFinishing);
        assertEquals("已重置密码", ShadowToast.getTextOfLatestToast());
        // Robolectric does not pass results along, so set's result code is handed to check, which
        // finishes on receiving it.
        shadowOf(check).receiveResult(intent, shadowOf(set).getResultCode(), null);
        assertTrue(check.isFinishing());

        // Reuses the original login screen with the new password; it finishes and starts
        // MainActivity only if the reset took effect on the server.
        LoginPwdActivityTest.logIn(login, PHONE, "new123456");
        idleUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
