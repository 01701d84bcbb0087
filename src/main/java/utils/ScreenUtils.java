/*
 * Static helpers with no state of their own: window and status bar flags, keyboard, input checks,
 * package lookup, file paths and writes, and logout. Several names are aliases that forward to a
 * single implementation, so any change in behaviour belongs in the target method. Logout goes
 * through SpUtils and then restarts the launcher task.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.ellevio.kindergarten.teacher.app.TeacherApplication;
import com.luck.picture.lib.dialog.PictureLoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screen, status bar, input, file and login helpers shared by every screen.
 */
public class ScreenUtils {

    /**
     * Width in pixels of the current display metrics, which changes with orientation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Makes the status bar transparent and lets the content draw under it. */
    public static void setStatusBarTranslucent(Activity activity, boolean translucent) {
        Window window = activity.getWindow();
        // Passing false does nothing; it does not restore an opaque bar.
        if (translucent) {
            // The old translucent flag is cleared so that the colour set below applies. The layout
            // flags then let content start at the top of the screen while the insets stay stable.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /** Dark status bar icons when light is true (for light backgrounds), else light icons. */
    public static void setStatusBarLightMode(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        // Only the light-status-bar bit is toggled on the current flags, so the layout flags set
        // by setStatusBarTranslucent survive.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setStatusBarMode(Activity activity, boolean light) {
        setStatusBarLightMode(activity, light);
    }

    public static void setStatusBarStyle(Activity activity, boolean light) {
        setStatusBarLightMode(activity, light);
    }

    public static void setStatusBar(Activity activity, boolean light) {
        setStatusBarLightMode(activity, light);
    }

    public static void hideKeyboard(Context context) {
        // Needs an Activity with a focused view; with an application context or no focus, nothing
        // happens.
        if (context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
        }
    }

    /** Hides whichever loading dialog is showing. */
    public static void hideLoading() {
        PictureLoadingDialog.dismissShowing();
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhone(String phone) {
        // matches must cover the whole string, so a 10-digit number, a +86 prefix or spaces all
        // fail; null gives false.
        return phone != null && phone.matches("1\\d{10}");
    }

    /** 6 to 16 letters and digits. */
    public static boolean isPassword(String password) {
        // Only ASCII letters and digits are allowed, so any symbol or space fails, as does null.
        return password != null && password.matches("[A-Za-z0-9]{6,16}");
    }

    public static boolean isValidPassword(String password) {
        return isPassword(password);
    }

    public static boolean isWeChatInstalled(Context context) {
        try {
            // Only checks whether the package is present; NameNotFoundException is the "not
            // installed" answer.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWxInstalled(Context context) {
        return isWeChatInstalled(context);
    }

    /** The app's folder on the shared storage. */
    public static String getRootPath() {
        // getExternalFilesDir returns null when shared storage is not available; the code then
        // falls back to the storage root.
        File root = TeacherApplication.getContext().getExternalFilesDir(null);
        return (root != null ? root : Environment.getExternalStorageDirectory()).getAbsolutePath();
    }

    /** The last part of a path or URL, without a query. */
    public static String getFileName(String path) {
        // lastIndexOf gives -1 for a bare name, so + 1 keeps the whole string; "a/b/c.jpg?x=1"
        // gives "c.jpg". A null path throws.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        return query >= 0 ? name.substring(0, query) : name;
    }

    /** The extension of a file name, without the dot; empty when it has none. */
    public static String getFileSuffix(String name) {
        // Uses the last dot, so "a.tar.gz" gives "gz", and "a." gives the empty string.
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    public static boolean isFileExists(String path) {
        return new File(path).exists();
    }

    public static void writeFile(byte[] bytes, String dir, String name) throws IOException {
        File folder = new File(dir);
        // The mkdirs result is ignored; if the folder can't be made, the stream constructor throws
        // FileNotFoundException, which is an IOException.
        folder.mkdirs();
        // An existing file of that name is overwritten, and try-with-resources closes the stream
        // even if write throws.
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(bytes);
        }
    }

    public static void clearLoginInfo() {
        SpUtils.clear();
    }

    /** Forgets the login and opens the login screen with nothing behind it. */
    public static void exitToLogin() {
        // SpUtils.clear removes every stored key, not only the login.
        clearLoginInfo();
        Context context = TeacherApplication.getContext();
        // The launcher intent of this app, started from the application context, which requires
        // NEW_TASK; CLEAR_TASK removes the existing screens so back can't return to them.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
