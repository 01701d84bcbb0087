/*
 * Boots the app under Robolectric against the StubServer, renders its launcher activity to a PNG,
 * and, when the start.phone property is set, logs in and renders the activity that follows. The
 * server field is started when the test instance is built and stopped by the @After method.
 * ApiService has to be pointed at the server's URL before any activity is built, because the
 * activities make their requests as soon as they start. shoot draws the window's decor view into a
 * bitmap whose size comes from the Config qualifiers.
 */
package com.ellevio.kindergarten.teacher.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.ellevio.kindergarten.teacher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import app.network.ApiService;
import stubserver.StubServer;
import testing.ServerTest;

/**
 * The README's start command (not one of the tests: run it with -Dtest=StartScreenshot): starts the stand-in server
 * on loopback and the app's launcher screen, and writes target/start-login.png; with -Dstart.phone and
 * -Dstart.password it also logs in and writes target/start-main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreenshot {
    /**
     * Started when each test instance is created, before the test method runs; the URL and port
     * actually in use are read back through getUrl.
     */
    private final StubServer server = StubServer.start(0);

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        ApiService.setHost(server.getUrl());
        System.out.println("Stand-in server on " + server.getUrl());
        Context context = RuntimeEnvironment.getApplication();
        // The activity class comes from the package's launcher intent rather than from a fixed
        // name, so the first shot is whatever screen the manifest marks as launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity login = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        shoot(login, "target/start-login.png");

        String phone = System.getProperty("start.phone");
        // Without start.phone only the login shot is written, and the run ends with success.
        if (phone == null) {
            return;
        }
        ((EditText) login.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_password)).setText(System.getProperty("start.password", ""));
        login.findViewById(R.id.btn_submit).performClick();
        // The login activity finishing itself is taken as the sign that the login went through and
        // it moved on.
        ServerTest.idleUntil(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        // With no started activity the login did not succeed, so the login screen is shot under
        // the main file name to show why, and the run then fails.
        if (next == null) {
            shoot(login, "target/start-main.png");
            throw new AssertionError("not logged in; target/start-main.png shows the login screen");
        }
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // The condition never holds, so the main screen's pending work gets the whole wait that
        // idleUntil allows before the shot.
        ServerTest.idleUntil(() -> false);
        shoot(main, "target/start-main.png");
    }

    private static void shoot(Activity activity, String file) throws IOException {
        View screen = activity.getWindow().getDecorView();
        // The width and height come from the layout pass done by setup(), so the Config qualifiers
        // decide the image size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // For PNG, which is lossless, the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file + " (" + activity.getClass().getSimpleName() + ")");
    }
}
