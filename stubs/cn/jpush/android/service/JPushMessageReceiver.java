/*
 * Stand-in for the JPush client's JPushMessageReceiver (the library isn't served here): the base of the app's push
 * receiver. It takes the alias answers JPushInterface broadcasts and hands each on to onAliasOperatorResult.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are dropped, while the library's receiver also hands messages,
        // notifications and tag results to their own callbacks.
        if (!JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        JPushMessage message = new JPushMessage();
        message.setAlias(intent.getStringExtra(JPushInterface.EXTRA_ALIAS));
        message.setSequence(intent.getIntExtra(JPushInterface.EXTRA_SEQUENCE, 0));
        message.setErrorCode(intent.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, 0));
        onAliasOperatorResult(context, message);
    }

    /** Told how an alias operation ended. */
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
