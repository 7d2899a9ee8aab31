package jp.talveren.warofnations;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.provider.FirebaseInitProvider;

import gameserver.GameServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.CommanderTag;
import unnamed.DebouncedClickListener;
import unnamed.MainMenuDialogFragment;
import unnamed.ViewIds2;

/** The start as the launcher makes it, for the tests that play a job from the started game. */
public final class GameStart {
    /** The server stand-in on a free port, the game pointed at it, and what Android would have set up. */
    public static GameServer serve() throws Exception {
        GameServer server = GameServer.start(0);
        HCBaseApplication.currentConfig().setOverrideName("http://localhost:" + server.port() + "/hc/");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // Android starts the manifest's content providers with the app; Robolectric does not.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "jp.talveren.warofnations.firebaseinitprovider");
        return server;
    }

    /** PermissionActivity's continue button, then the WoNActivity it starts. */
    public static WoNActivity launch() {
        Activity permission = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        permission.findViewById(StartMain.CONFIRM_BUTTON).performClick();
        Intent next = shadowOf(permission).getNextStartedActivity();
        assertEquals(WoNActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(WoNActivity.class, next).setup().get();
    }

    /**
     * Runs the main looper (its clock on a little each round, as time passes on a device: the map's
     * frames run on it) until a fragment of the type shows, for at most a minute.
     */
    public static <T extends Fragment> T waitFor(WoNActivity activity, Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T fragment = find(activity, type);
            if (fragment != null) {
                return fragment;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(type.getSimpleName() + " did not show; shown: " + StartMain.fragmentsOf(activity));
    }

    /**
     * Runs the main looper (its clock on a little each round, so posted delays fall due) until the
     * condition holds, for at most a minute: for what a server answer or the uplink brings.
     */
    public static void waitUntil(String failure, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(failure);
    }

    public static <T extends Fragment> T find(WoNActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    /** A fragment of the type among the parent's own fragments (a dialog's tabs and pickers), or null. */
    public static <T extends Fragment> T find(Fragment parent, Class<T> type) {
        return find(parent.getChildFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager fragments, Class<T> type) {
        for (Fragment fragment : fragments.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * The main menu's cell that shows the icon (a CommanderTag), laid out as on screen, once the menu
     * takes a tap again: its cells share one DebouncedClickListener, which drops a tap until 500 ms
     * of the wall clock have passed since the last one it let through.
     */
    public static View menuCell(MainMenuDialogFragment menu, int icon) throws InterruptedException {
        DebouncedClickListener taps = (DebouncedClickListener) menu.adapter.clickListener;
        waitUntil("the main menu takes no tap", () -> System.currentTimeMillis() > taps.blockedUntil);
        RecyclerView grid = menu.getView().findViewById(ViewIds2.menu_recyclerview);
        grid.measure(0, 0);
        grid.layout(0, 0, 2000, 2000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = findCell(grid.getChildAt(i), icon);
            if (cell != null) {
                return cell;
            }
        }
        throw new AssertionError("no menu cell " + icon);
    }

    private static View findCell(View view, int icon) {
        Object tag = view.getTag(ViewIds2.menu_cell);
        if (tag instanceof CommanderTag && ((CommanderTag) tag).iconResId == icon) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findCell(((ViewGroup) view).getChildAt(i), icon);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
