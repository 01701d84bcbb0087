/*
 * Drives MyJPushMessageReceiver with the alias-result broadcasts JPush delivers, built with
 * sequence 1 and a chosen error code, after ServerTest's login. Retries are seen as new outgoing
 * broadcasts carrying the alias; failures reported to the user are seen as the latest toast.
 */
package com.ellevio.kindergarten.teacher.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import testing.ServerTest;

public class MyJPushMessageReceiverTest extends ServerTest {

    private Intent answer(int errorCode) {
        Application app = RuntimeEnvironment.getApplication();
        // Package and category are both the app's package, so the intent resolves to the app's
        // registered receiver, as the first test checks.
        return new Intent(JPushInterface.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_SEQUENCE, 1)
                .putExtra(JPushInterface.EXTRA_ERROR_CODE, errorCode);
    }

    @Test
    public void aFailedAliasIsSetAgainAndTooManyDevicesIsTold() {
        Application app = RuntimeEnvironment.getApplication();
        int id = login().getId();
        // Confirms the answer intent reaches this receiver before the test relies on broadcast
        // delivery.
        assertTrue(shadowOf(app).getReceiversForIntent(answer(0)).get(0) instanceof MyJPushMessageReceiver);

        // 6002 is retried: after the looper idles, the last broadcast sent carries the logged-in
        // teacher's id as its alias.
        app.sendBroadcast(answer(6002));
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent retry = sent.get(sent.size() - 1);
        assertEquals(String.valueOf(id), retry.getStringExtra(JPushInterface.EXTRA_ALIAS));

        // 6027 ends in a toast about too many bound devices.
        app.sendBroadcast(answer(6027));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("推送绑定的设备数超过限制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAliasThatKeepsFailingIsToldAfterThreeRetries() {
        Application app = RuntimeEnvironment.getApplication();
        login();
        // The system gives each answer a new receiver; the retries' own answers wait in the queue.
        for (int i = 0; i < 4; i++) {
            new MyJPushMessageReceiver().onReceive(app, answer(6001));
        }
        // One idle after all four calls shows the queued toasts; the last call's toast is the
        // latest.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("绑定推送失败6001", ShadowToast.getTextOfLatestToast());
    }
}
