/*
 * The test runs the game's start once and makes one observable result: console lines for each
 * screen and each change in the shown fragments, then a PNG of the window. start() drives
 * everything in order: server, gate activity, the activity the gate's intent names, a polling loop
 * over the main looper, and finally save(). fragmentsOf builds the one string the loop both prints
 * and matches its stop condition against. GameStart reuses CONFIRM_BUTTON and fragmentsOf, so
 * changes here reach the job tests too.
 */
package jp.talveren.warofnations;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import com.google.firebase.provider.FirebaseInitProvider;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the game's server stand-in on localhost, launches PermissionActivity (the consent
 * gate) and the WoNActivity it starts under Robolectric, lets the main looper run the start-up,
 * prints the screens and fragments shown and saves a picture of the window as target/start.png.
 * Run with: mvn -B -o test -Dtest=StartMain -Dsurefire.failIfNoSpecifiedTests=false
 * (the class name keeps it out of the plain test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain {
    /**
     * Wall-clock budget for the polling loop; when it runs out the loop just ends and the picture
     * is still saved, so a slow start does not fail the test.
     */
    static final long START_TIMEOUT_MILLIS = 120000L;
    /**
     * View id of the gate's continue button, also clicked by GameStart.launch.
     */
    static final int CONFIRM_BUTTON = 0x7f090279;

    @Test
    public void start() throws Exception {
        // The server is closed by try-with-resources even when a later step throws.
        try (GameServer server = GameServer.start(GameServer.DEFAULT_PORT)) {
            Application application = RuntimeEnvironment.getApplication();
            // Android starts the manifest's content providers with the app; Robolectric does not.
            Robolectric.setupContentProvider(FirebaseInitProvider.class, "jp.talveren.warofnations.firebaseinitprovider");
            shadowOf(application).grantPermissions("android.permission.POST_NOTIFICATIONS");

            // The gate is loaded by name; asSubclass throws ClassCastException if the class is not
            // an Activity.
            Class<? extends Activity> gate = Class.forName("jp.talveren.warofnations.PermissionActivity").asSubclass(Activity.class);
            Activity permission = Robolectric.buildActivity(gate).setup().get();
            System.out.println("screen: " + permission.getClass().getSimpleName());
            View confirm = permission.findViewById(CONFIRM_BUTTON);
            // When the layout has no view with that id, the click is skipped.
            if (confirm != null) {
                confirm.performClick();
            }
            Intent next = shadowOf(permission).getNextStartedActivity();
            // The intent is passed on to buildActivity as well, so the started activity sees the
            // same extras the gate set.
            Class<? extends Activity> main = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(main, next).setup();
            Activity activity = controller.get();
            System.out.println("screen: " + activity.getClass().getSimpleName());

            long end = System.currentTimeMillis() + START_TIMEOUT_MILLIS;
            String shown = "";
            while (System.currentTimeMillis() < end) {
                // idle() runs only the tasks already due; the looper's clock does not advance
                // here, unlike GameStart's idleFor.
                shadowOf(Looper.getMainLooper()).idle();
                String now = fragmentsOf(activity);
                // Printing only on change logs each transition once, not every 50 ms round.
                if (!now.equals(shown)) {
                    shown = now;
                    System.out.println("fragments: " + shown);
                }
                // && binds tighter than ||: the loop stops on the menu with the splash gone, or on
                // either popup; "SplashDialogFragment, MainMenuDialogFragment" keeps it running.
                if (shown.contains("MainMenuDialogFragment") && !shown.contains("SplashDialogFragment")
                        || shown.contains("ErrorPopupDialogFragment") || shown.contains("MessageDialogFragment")) {
                    break;
                }
                Thread.sleep(50);
            }
            save(activity.getWindow().getDecorView(), new File("target/start.png"));
            System.out.println("picture: target/start.png");
        }
    }

    /**
     * Simple class names joined by ", " in the manager's order; "" when no fragment is added. The
     * cast throws ClassCastException for an activity that is not a FragmentActivity.
     */
    static String fragmentsOf(Activity activity) {
        StringBuilder names = new StringBuilder();
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            names.append(names.length() == 0 ? "" : ", ").append(fragment.getClass().getSimpleName());
        }
        return names.toString();
    }

    static void save(View view, File file) throws Exception {
        // Bitmap.createBitmap rejects a zero size, so a view never laid out gives a 1x1 picture
        // instead of throwing.
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Creates target/ when absent so the stream can open.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless; the quality argument is ignored for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
