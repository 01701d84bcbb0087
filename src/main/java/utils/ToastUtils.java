/*
 * Every method ends in show, so error, success, tip and the other variants all look identical to
 * the user: a short toast on the application context.
 */
package utils;

import android.widget.Toast;

import com.ellevio.kindergarten.teacher.app.TeacherApplication;

/**
 * Short toasts. The screens call it under several names; each shows the message the same way.
 */
public class ToastUtils {
    public static void show(String msg) {
        // Uses the application context, so no Activity is needed; the toast still has to be shown
        // from a thread with a Looper, normally the main thread.
        Toast.makeText(TeacherApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showError(String msg) {
        show(msg);
    }

    public static void showErrorToast(String msg) {
        show(msg);
    }

    public static void showSuccess(String msg) {
        show(msg);
    }

    public static void showMessage(String msg) {
        show(msg);
    }

    public static void showText(String msg) {
        show(msg);
    }

    public static void showMsg(String msg) {
        show(msg);
    }

    public static void showInfo(String msg) {
        show(msg);
    }

    public static void showTip(String msg) {
        show(msg);
    }

    public static void showHint(String msg) {
        show(msg);
    }
}
