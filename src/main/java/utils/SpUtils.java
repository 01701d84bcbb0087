/*
 * Everything is kept in one private preferences file, "teacher", which is fetched again on each
 * call. Every value is stored as a string through String.valueOf. The LoginModel is kept as Gson
 * JSON under the single USER key, and the aliases forward to saveUser and getUser.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellevio.kindergarten.teacher.app.TeacherApplication;
import com.ellevio.kindergarten.teacher.model.LoginModel;
import com.google.gson.Gson;

/**
 * The app's stored settings: the access token and the logged-in teacher.
 */
public class SpUtils {
    private static final String USER = "user";

    private static SharedPreferences preferences() {
        return TeacherApplication.getContext().getSharedPreferences("teacher", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        // apply writes in the background; a null value is stored as the text "null".
        preferences().edit().putString(key, String.valueOf(value)).apply();
    }

    public static String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void saveUser(LoginModel user) {
        put(USER, new Gson().toJson(user));
    }

    public static LoginModel getUser() {
        // With no saved user, getString returns null and Gson.fromJson returns null, so callers
        // must handle a null user.
        return new Gson().fromJson(getString(USER, null), LoginModel.class);
    }

    public static LoginModel getUserInfo() {
        return getUser();
    }

    public static void saveLoginModel(LoginModel user) {
        saveUser(user);
    }

    public static LoginModel getLoginModel() {
        return getUser();
    }

    public static void clear() {
        // One edit removes every key in the file.
        preferences().edit().clear().apply();
    }
}
