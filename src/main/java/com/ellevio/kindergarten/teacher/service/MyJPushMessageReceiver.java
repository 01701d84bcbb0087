/*
 * Handles the JPush SDK's answers to alias operations and sorts them by sequence number. Sequence
 * 1 marks a request that sets the alias to the stored user's id, and sequence 0 marks a deletion.
 * A success clears the retry count they share. A failure sends the same request again with the
 * same sequence, so its answer comes back here, until the limit is passed. Text for the user goes
 * to ResultHandler as a message with what 1000 and a String, which it shows as a toast.
 */
package com.ellevio.kindergarten.teacher.service;

import utils.SpUtils;
import utils.ToastUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.ellevio.kindergarten.teacher.app.TeacherApplication;

public class MyJPushMessageReceiver extends JPushMessageReceiver {

    /**
     * Acts only on messages whose what is 1000, and their obj must be a String or the cast fails.
     * All other messages are ignored.
     */
    static class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000) {
                String result = (String) msg.obj;
                ToastUtils.showToast(result);
            }
        }
    }

    /**
     * Each receiver instance has its own handler. The no-argument Handler constructor binds it to
     * the looper of the thread that creates the receiver.
     */
    private ResultHandler resultHandler = new ResultHandler();

    /**
     * Shared by set and delete retries and reset only on success. Failures of either kind add to
     * one count, and once it passes 3 later failures skip retrying until some operation succeeds.
     * Static, as each answer arrives on a new receiver instance.
     */
    private static int retryCount;

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {

        super.onAliasOperatorResult(context, jPushMessage);
        // Code 0 is a success and resets the count. Every nonzero code goes to one of the three
        // failure branches below.
        if (jPushMessage.getErrorCode() == 0) {
            // 别名操作成功，重试次数清零
            retryCount = 0;
            if (jPushMessage.getSequence() == 1) {
            } else if (jPushMessage.getSequence() == 0) {
                // 别名已删除
            }
        } else if (jPushMessage.getErrorCode() == 6002) {
            // 操作失败，最多重试 3 次
            if (++retryCount <= 3) {
                // A retry reuses the failed sequence, so its answer is matched the same way. A set
                // retry reads the user id from SpUtils again at this point.
                if (jPushMessage.getSequence() == 1) {
                    // 用用户ID作为别名重试设置
                    JPushInterface.setAlias(TeacherApplication.getContext(), 1, String.valueOf(SpUtils.getUser().getId()));
                } else if (jPushMessage.getSequence() == 0) {
                    // 重试删除别名
                    JPushInterface.deleteAlias(TeacherApplication.getContext(), 0);
                }
            }
        } else if (jPushMessage.getErrorCode() == 6027) {
            // This code shows a fixed toast at once. It neither retries nor changes retryCount.
            Message result = Message.obtain();
            result.what = 1000;
            result.obj = "推送绑定的设备数超过限制";
            resultHandler.sendMessage(result);
        } else {
            // 操作失败，最多重试 3 次
            if (++retryCount <= 3) {
                // This is the same retry as in the 6002 branch. The two differ only once the limit
                // is passed: this branch then reports the failure, while 6002 stays silent.
                if (jPushMessage.getSequence() == 1) {
                    // 用用户ID作为别名重试设置
                    JPushInterface.setAlias(TeacherApplication.getContext(), 1, String.valueOf(SpUtils.getUser().getId()));
                } else if (jPushMessage.getSequence() == 0) {
                    // 重试删除别名
                    JPushInterface.deleteAlias(TeacherApplication.getContext(), 0);
                }
            } else {
                // 重试次数用完，提示失败
                if (jPushMessage.getSequence() == 1) {
                    // For example, a fourth failure in a row with sequence 1 raises retryCount to
                    // 4, so it skips the retry and shows the failure text with the numeric error
                    // code appended.
                    Message result = Message.obtain();
                    result.what = 1000;
                    result.obj = "绑定推送失败" + jPushMessage.getErrorCode();
                    resultHandler.sendMessage(result);
                } else if (jPushMessage.getSequence() == 0) {
                    // Sequence 0 gets its own text with the code appended. An answer with any
                    // other sequence shows nothing.
                    Message result = Message.obtain();
                    result.what = 1000;
                    result.obj = "解绑推送失败" + jPushMessage.getErrorCode();
                    resultHandler.sendMessage(result);
                }

            }
        }
    }
}
