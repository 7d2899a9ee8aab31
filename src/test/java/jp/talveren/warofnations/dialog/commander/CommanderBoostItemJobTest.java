/*
 * Checks that held star boosts raise a commander's bonus points. Before each test the server gets
 * three SERVICE_STAR items. The test opens the first commander's action dialog, then its boosts
 * dialog, then the count dialog, where it picks two stars and confirms. It then waits for the held
 * count and the boosts dialog's text to change, and checks the stored commander. The clickable
 * helper searches a view tree depth first for a view with a click listener, because a row's
 * listener may sit on a child rather than on the row itself.
 */
package jp.talveren.warofnations.dialog.commander;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.dialog.commander.boosts.CommanderBoostsDialog;
import jp.talveren.warofnations.dialog.commander.inventory.CommanderInventoryDialogFragment;
import unnamed.CommanderActionDialog;
import unnamed.DrawableResources;
import unnamed.MainMenuDialogFragment;
import unnamed.MaxAffordableDialog;
import unnamed.ViewIds2;

@RunWith(RobolectricTestRunner.class)
public class CommanderBoostItemJobTest {
    /** The star boost the veteran holds three of: 200 bonus points each. */
    private static final int SERVICE_STAR = 2101;

    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
        // Seeded before the app launches, so the veteran is loaded already holding three stars.
        server.addItem(SERVICE_STAR, 3);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * A veteran uses two of its star boosts on a commander: the star boost's dialog counts the
     * bonus points the commander still lacks (the star boost's own count dialog, MaxAffordableDialog),
     * the server's consume_item adds them, and the boosts dialog shows the new points.
     */
    @Test
    public void heldStarBoostsRaiseACommandersBonusPoints() throws Exception {
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        GameStart.menuCell(menu, DrawableResources.icon_commanders).performClick();
        RecyclerView list = GameStart.waitFor(activity, CommanderInventoryDialogFragment.class).m_commandersList;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        GameStart.waitFor(activity, CommanderActionDialog.class).getView().findViewById(R.id.star_boost_button).performClick();
        CommanderBoostsDialog boosts = GameStart.waitFor(activity, CommanderBoostsDialog.class);
        // "0/1000" is the commander's current bonus points against the 1000 shown as the limit.
        assertEquals("0/1000", boosts.statTextView.getText().toString());

        boosts.boostsListView.measure(0, 0);
        boosts.boostsListView.layout(0, 0, 1000, 300);
        clickable(boosts.boostsListView.getChildAt(0)).performClick();
        MaxAffordableDialog use = GameStart.waitFor(activity, MaxAffordableDialog.class);
        assertEquals("+200/1000", use.youGetValue.getText().toString());
        // Progress 0 means one star (+200). Progress 1 means two stars: 2 × 200 gives the
        // "+400/1000" checked next.
        use.quantitySeekBar.setProgress(1);
        assertEquals("+400/1000", use.youGetValue.getText().toString());
        use.getView().findViewById(ViewIds2.confirm_button).performClick();

        // Three held minus the two used leaves 1.
        GameStart.waitUntil("the stars were not used", () -> HCApplication.getDataStore().getItemCount(SERVICE_STAR) == 1);
        // The items are applied at once, the commander by a task on the game data's thread.
        GameStart.waitUntil("the boosts dialog did not show the points", () -> "400/1000".equals(boosts.statTextView.getText().toString()));
        // The commander with id 1 is the first row clicked above; the two stars gave it 2 × 200 =
        // 400 points.
        assertEquals(400, HCApplication.getDataStore().unitManager.findCommander(1).playerCommander.bonusPoints);
    }

    /**
     * Checks the view itself first, then each child in order, recursively. It returns null when no
     * view in the tree has a click listener.
     */
    public static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
