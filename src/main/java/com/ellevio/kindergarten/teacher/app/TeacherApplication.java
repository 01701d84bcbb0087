/*
 * Application class that sets up process-wide state. A static block registers default header and
 * footer factories for SmartRefreshLayout when the class loads. onCreate gives non-main processes
 * their own WebView data directory and saves the application context for static access through
 * getContext. It then creates and registers the WeChat API client exposed by getmWxApi. Both
 * static getters return null until onCreate has run or a setter has filled them.
 */
package com.ellevio.kindergarten.teacher.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.scwang.smart.refresh.header.PhoenixHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.ellevio.kindergarten.teacher.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class TeacherApplication extends Application {
    private static Context appContext;
    private static IWXAPI wxApi;

    @RequiresApi(api = Build.VERSION_CODES.P)
    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: WebView.setDataDirectorySuffix throws IllegalStateException once a
        // WebView has been used in the process.
        setWebDataSuffixPath(this);
        appContext = getApplicationContext();
        // The true flag makes the SDK check the app signature; registerApp then registers the same
        // app id read from resources.
        wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id), true);
        wxApi.registerApp(getString(R.string.wx_app_id));
    }

    static {
        //设置全局默认配置
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            //全局设置（优先级最低）
            layout.setPrimaryColorsId(R.color.them_color, android.R.color.white);//全局设置主题颜色
            return new PhoenixHeader(context);
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            //全局设置（优先级最低）
            return new ClassicsFooter(context);
        });
    }

    public static Context getContext() {
        return appContext;
    }
    @RequiresApi(api = Build.VERSION_CODES.P)
    public void setWebDataSuffixPath(Context context) {
        // Example: in the main process the process name equals the package name, so nothing
        // changes. A second process named like package:remote gets that name as its suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String packageName = getPackageName();
            String processName = getProcessName(context);
            // 非主进程使用单独的 WebView 数据目录
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * Finds the current process by matching its pid in the running-process list. Returns null for
     * a null context, or when no entry matches.
     */
    public String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    public static IWXAPI getmWxApi() {
        return wxApi;
    }

    /**
     * Replaces the shared client that getmWxApi hands out to callers.
     */
    public static void setmWxApi(IWXAPI mWxApi) {
        TeacherApplication.wxApi = mWxApi;
    }

    public static void setContext(Context appContext) {
        TeacherApplication.appContext = appContext;
    }
}
