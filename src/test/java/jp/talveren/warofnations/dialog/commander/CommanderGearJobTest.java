package jp.talveren.warofnations.dialog.commander;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.data.json.PlayerCommanderGear;
import jp.talveren.warofnations.dialog.commander.inventory.CommanderInventoryDialogFragment;
import jp.talveren.warofnations.dialog.commander.upgrades.CommanderUpgradesTabFragment;
import unnamed.CommanderGearUpgradeDialog;
import unnamed.CommanderUpgradeDialog;
import unnamed.CommanderUpgradeDialog2;
import unnamed.ConfirmDialogFragment;
import unnamed.DrawableResources;
import unnamed.MainMenuDialogFragment;
import unnamed.ViewIds2;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class CommanderGearJobTest {
    private static final int BOOTS = 2001;
    private static final int DOG_TAGS = 2002;

    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * A veteran opens the commanders' upgrades: the boots' next level takes two gear parts, which
     * the player buys with gold (upgrade_level); the dog tags' next rank is tried with the most
     * experiment kits (bought too), whose chance is certain (upgrade_rank).
     */
    @Test
    public void gearGoesUpALevelAndARankForGold() throws Exception {
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        GameStart.menuCell(menu, DrawableResources.icon_commanders).performClick();
        CommanderInventoryDialogFragment commanders = GameStart.waitFor(activity, CommanderInventoryDialogFragment.class);
        long gold = HCBaseApplication.getInstance().getStorage().getHardCurrency();
        commanders.m_upgradeButton.performClick();
        CommanderUpgradeDialog upgrades = GameStart.waitFor(activity, CommanderUpgradeDialog.class);

        // The level tab: the boots at level 1; two gear parts (5 gold each) are lacking.
        gearRow(upgrades).performClick();
        CommanderUpgradeDialog2 level = GameStart.waitFor(activity, CommanderUpgradeDialog2.class);
        GameStart.waitUntil("the boots cannot be bought up", () -> level.getBuyButton().getVisibility() == View.VISIBLE);
        assertEquals("10", ((TextView) level.getBuyButton().findViewById(ViewIds2.gold_cost_textview)).getText().toString());
        level.getBuyButton().performClick();
        confirm(activity);
        GameStart.waitUntil("the boots did not go up", () -> gear(BOOTS).level == 2);
        assertEquals(gold - 10, HCBaseApplication.getInstance().getStorage().getHardCurrency());
        level.dismiss();
        // The level tab's tile shows the boots' new level
        GameStart.waitUntil("the boots' tile kept its level", () -> tile(upgrades) != null
                && "Level: 2".equals(((TextView) tile(upgrades).findViewById(R.id.upgrade_level)).getText().toString()));

        // The rank tab: the dog tags; the slider at five kits makes the next rank certain.
        upgrades.getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
        gearRow(upgrades).performClick();
        CommanderGearUpgradeDialog rank = GameStart.waitFor(activity, CommanderGearUpgradeDialog.class);
        SeekBar kits = rank.getView().findViewById(ViewIds2.item_amount_seekbar);
        GameStart.waitUntil("the kits' slider is not set up", () -> kits.getMax() == 4);
        kits.setProgress(kits.getMax());
        assertEquals("5", ((TextView) rank.getView().findViewById(ViewIds2.selected_amount_textview)).getText().toString());
        View buy = rank.getView().findViewById(ViewIds2.buy_button);
        assertEquals("25", ((TextView) buy.findViewById(ViewIds2.gold_cost_textview)).getText().toString());
        buy.performClick();
        confirm(activity);
        GameStart.waitUntil("the dog tags did not go up", () -> gear(DOG_TAGS).rank == 2);
        assertEquals(gold - 35, HCBaseApplication.getInstance().getStorage().getHardCurrency());
    }

    /** The gold cost's confirmation: confirmed. */
    private static void confirm(WoNActivity activity) throws Exception {
        GameStart.waitFor(activity, ConfirmDialogFragment.class).getView().findViewById(ViewIds2.confirm_button).performClick();
    }

    /** The first gear row of the upgrades' shown tab, once its gear is listed and bound. */
    private static View gearRow(CommanderUpgradeDialog upgrades) throws Exception {
        View[] row = new View[1];
        GameStart.waitUntil("no gear is listed", () -> (row[0] = tile(upgrades)) != null);
        return row[0];
    }

    /** The first gear tile of the upgrades' shown tab, laid out as on screen, or null while none is bound. */
    private static View tile(CommanderUpgradeDialog upgrades) {
        View row = null;
        for (Fragment fragment : upgrades.getChildFragmentManager().getFragments()) {
            if (fragment instanceof CommanderUpgradesTabFragment && fragment.isVisible()) {
                HorizontalListView list = ((CommanderUpgradesTabFragment) fragment).getListView();
                list.measure(0, 0);
                list.layout(0, 0, 1000, 300);
                row = list.getChildCount() > 0 ? clickable(list.getChildAt(0)) : null;
            }
        }
        return row;
    }

    /** The view of a list row (a row of tiles) that takes taps: the first tile, once bound. */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static PlayerCommanderGear gear(int gearId) {
        for (Object gear : HCApplication.getDataStore().unitManager.getCommanderSets()) {
            if (((PlayerCommanderGear) gear).commanderGearId == gearId) {
                return (PlayerCommanderGear) gear;
            }
        }
        return null;
    }
}
