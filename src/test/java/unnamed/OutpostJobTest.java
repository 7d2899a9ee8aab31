package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.WoNMapScene;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;
import jp.talveren.warofnations.dialog.army.create.ArmyCreateDialogFragment;
import jp.talveren.warofnations.dialog.bottom.TownSelectDialogFragment;
import jp.talveren.warofnations.dialog.commander.defense.DefenseCommanderDialogFragment;
import jp.talveren.warofnations.dialog.commander.select.CommanderSelectDialogFragment;
import jp.talveren.warofnations.dialog.store.StoreConfirmPurchaseDialog;
import jp.talveren.warofnations.dialog.store.StoreDialog;
import jp.talveren.warofnations.dialog.teleport.TeleportOutpostDetailDialogFragment;
import jp.talveren.warofnations.models.ArmyTemplate;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.models.store.StoreItemModel;
import jp.talveren.warofnations.util.HexUtil;

/**
 * An outpost: a free hex's menu lists the hex's guards (EnemyTroopsDialog) and buys the town
 * expansion's item, a new army led by a commander marches there and founds the outpost (send_army_to_build_outpost); its menu's defence post takes
 * that commander (update_defence_commander); a free hex's teleport moves it there (teleport_outpost,
 * the teleporter bought with gold), after the player's mistake of one too close to the base, which
 * the game data's error tells, and the town's refresh brings the army template kept on the server
 * (get_store_army_template); a superbase permit from the item store makes it a superbase
 * (convert_outpost_to_superbase); the profile's bases abandon it (abandon_town).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class OutpostJobTest {
    static final HexCoord NPC_HEX = new HexCoord(7, 4);
    static final int PERMIT = 3002;
    static final HexCoord SITE = new HexCoord(7, 8);
    static final HexCoord NEAR_SITE = new HexCoord(9, 8);
    static final HexCoord TELEPORT_SITE = new HexCoord(-6, 4);

    @Test
    public void anOutpostIsFoundedDefendedTeleportedAndAbandoned() throws Exception {
        try (GameServer server = GameStart.serve()) {
            WoNActivity activity = GameStart.launch();
            MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
            menu.getView().findViewById(ViewIds2.retract_imagebutton).performClick();
            activity.moveToHex(NPC_HEX, true);
            GameStart.waitUntil("the map does not load", () -> HCApplication.getDataStore().worldMap.getHex(NPC_HEX.column, NPC_HEX.row) != null);

            // The free hex's Enemy lists the guards a hex this far out holds (npc_hex_unit): ten Riflemen.
            button(tileMenu(activity, SITE), StringIds.string_682).performClick();
            GridView guards = shown(activity, EnemyTroopsDialog.class).getView().findViewById(R.id.scoutPlayerUnits);
            View guard = guards.getAdapter().getView(0, null, guards);
            assertEquals("Rifleman", ((TextView) guard.findViewById(R.id.nameTextView)).getText().toString());
            assertEquals("10", ((TextView) guard.findViewById(R.id.quantityTextView)).getText().toString());
            GameStart.find(activity, EnemyTroopsDialog.class).dismiss();

            // The free hex's outpost button: the expansion's item bought for gold, then establish
            // (the hex was tapped last, so another one is tapped first).
            tileMenu(activity, NPC_HEX);
            button(tileMenu(activity, SITE), StringIds.string_151).performClick();
            BuildOutpostDialogFragment build = shown(activity, BuildOutpostDialogFragment.class);
            build.buyLayout.performClick();
            shown(activity, ConfirmDialogFragment.class).getView().findViewById(R.id.confirm_button).performClick();
            GameStart.waitUntil("the item is not bought", () -> build.establishButton.getVisibility() == View.VISIBLE);
            afterDebounce(build.establishButton);
            build.establishButton.performClick();
            sendArmyFromHome(activity);

            GameStart.waitUntil("no army marches", () -> !HCApplication.getDataStore().armyModel.getArmies().isEmpty());
            server.passTime(HCApplication.getDataStore().armyModel.getArmies().get(0).deltaTotalTimeToDestination);
            GameStart.waitUntil("no outpost is founded", () -> HCApplication.getDataStore().getTownCount() == 2);
            PlayerTown outpost = outpost();
            assertEquals(SITE, outpost.hexCoord);

            // The outpost's defence post takes the commander who led the army there (the hex was
            // tapped last, so another one is tapped first).
            tileMenu(activity, NPC_HEX);
            button(tileMenu(activity, SITE), StringIds.string_defensepost_btn).performClick();
            DefenseCommanderDialogFragment defence = shown(activity, DefenseCommanderDialogFragment.class);
            RecyclerView posts = defence.getView().findViewById(ViewIds2.commanders_list_listview);
            layOut(posts);
            posts.getChildAt(0).performClick();
            CommanderSelectDialogFragment picker = shown(activity, CommanderSelectDialogFragment.class);
            GameStart.waitUntil("the town's commander is not offered", () -> picker.recyclerView.getAdapter() != null && picker.recyclerView.getAdapter().getItemCount() > 0);
            layOut(picker.recyclerView);
            picker.recyclerView.getChildAt(0).performClick();
            GameStart.waitUntil("the commander does not defend the outpost", () -> HCApplication.getDataStore().getDefenseCommanders().size() == 1);
            layOut(posts);
            GameStart.waitUntil("the post does not show the commander",
                    () -> posts.getChildAt(0).findViewById(ViewIds2.commander_detail_view).getVisibility() == View.VISIBLE);
            defence.dismiss();

            // The player's mistake: a teleport this close to the base asks for a higher level,
            // which the game data's error tells.
            button(tileMenu(activity, NEAR_SITE), StringIds.string_601).performClick();
            ErrorPopupDialogFragment tooLow = shown(activity, ErrorPopupDialogFragment.class);
            assertEquals("Teleporting an outpost this close to your base needs level 5.", tooLow.getArguments().getString("description_text"));
            tooLow.dismiss();

            // The player's other phone keeps an army template on the server; this one holds none
            // with units, so the town refresh after the teleport (refreshTownData) brings it here.
            ArmyTemplate strike = new ArmyTemplate(3, "Strike Group");
            strike.units.put(1011, new PlayerUnit(1011, 50));
            AtomicBoolean kept = new AtomicBoolean();
            ServerCommands.getStoreArmyTemplate(List.of(strike), new CommandCallback() {
                @Override
                public void onSuccess(Object response) {
                    kept.set(true);
                }
            });
            GameStart.waitUntil("the template was not kept", kept::get);

            // A free hex far enough away: its teleport, the outpost, then the teleporter for gold.
            activity.moveToHex(TELEPORT_SITE, true);
            button(tileMenu(activity, TELEPORT_SITE), StringIds.string_601).performClick();
            TownSelectDialogFragment towns = shown(activity, TownSelectDialogFragment.class);
            GameStart.waitUntil("the outpost is not offered", () -> towns.townListView.findViewById(ViewIds2.name_textview) != null);
            ((View) towns.townListView.findViewById(ViewIds2.name_textview).getParent()).performClick();
            TeleportOutpostDetailDialogFragment teleport = shown(activity, TeleportOutpostDetailDialogFragment.class);
            teleport.getView().findViewById(R.id.popup_shop_item_buy_it_now).performClick();
            GameStart.waitUntil("the outpost does not move", () -> TELEPORT_SITE.equals(outpost().hexCoord));
            GameStart.waitUntil("the template did not come back", () -> HCBaseApplication.currentConnectionManager().getArmyTemplate(3) != null
                    && "Strike Group".equals(HCBaseApplication.currentConnectionManager().getArmyTemplate(3).name));
            assertEquals(50, ((PlayerUnit) HCBaseApplication.currentConnectionManager().getArmyTemplate(3).units.get(1011)).amount);

            // The item store sells the superbase permit; the outpost's menu then makes it a superbase.
            activity.showHudFragment();
            menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
            GameStart.menuCell(menu, DrawableResources.icon_inventory).performClick();
            shown(activity, ItemStoreDialog.class).visitStoreButton.performClick();
            StoreDialog store = shown(activity, StoreDialog.class);
            GameStart.waitUntil("the store lists no permit", () -> store.adapter.getItemCount() > 2);
            layOut(store.list);
            int row = 0;
            while (((StoreItemModel) store.list.getChildAt(row).getTag()).sku.targetId != PERMIT) {
                row++;
            }
            store.list.getChildAt(row).performClick();
            shown(activity, StoreConfirmPurchaseDialog.class).getView().findViewById(ViewIds2.confirm_button).performClick();
            // Its price in gold is asked to be confirmed once more.
            shown(activity, ConfirmDialogFragment.class).getView().findViewById(R.id.confirm_button).performClick();
            GameStart.waitUntil("the permit is not bought", () -> HCApplication.getDataStore().getItemCount(PERMIT) == 1);
            jp.talveren.warofnations.dialog.HCDialogFragment.dismissAll();
            activity.clearBackStack();
            tileMenu(activity, NEAR_SITE);
            button(tileMenu(activity, TELEPORT_SITE), StringIds.convert_to_superbasee).performClick();
            shown(activity, ConfirmDialogFragment.class).getView().findViewById(R.id.confirm_button).performClick();
            GameStart.waitUntil("the outpost is not made a superbase", () -> outpost().superbaseType == 2);
            assertEquals(0, HCApplication.getDataStore().getItemCount(PERMIT));

            // The profile's bases: the outpost's abandon button, then abandon.
            activity.showHudFragment();
            menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
            GameStart.menuCell(menu, DrawableResources.icon_profile).performClick();
            ProfileDialogFragment profile = shown(activity, ProfileDialogFragment.class);
            GameStart.waitUntil("the profile shows no tabs", () -> profile.getTabHost().getTabWidget().getTabCount() > 2);
            profile.getTabHost().getTabWidget().getChildTabViewAt(2).performClick();
            GameStart.waitUntil("the bases tab does not show", () -> profile.getView().findViewById(ViewIds2.bases_listview) != null);
            ListView bases = profile.getView().findViewById(ViewIds2.bases_listview);
            layOut(bases);
            bases.getChildAt(1).findViewById(ViewIds2.abandon_button).performClick();
            shown(activity, BaseAbandonDialog.class).getView().findViewById(ViewIds2.abandon_button).performClick();
            GameStart.waitUntil("the outpost is not abandoned", () -> HCApplication.getDataStore().getTownCount() == 1);
        }
    }

    /** The hex tapped on the map, and its menu once it shows. */
    static BottomMenuDialogFragment tileMenu(WoNActivity activity, HexCoord hex) throws InterruptedException {
        ((WoNMapScene) activity.getMapRenderer()).onTileTapped(HexUtil.worldPosCenterOfHex(hex));
        GameStart.waitUntil("the hex's menu does not show", () -> GameStart.find(activity, BottomMenuDialogFragment.class) != null
                && hex.equals(GameStart.find(activity, BottomMenuDialogFragment.class).hexCoord));
        return GameStart.find(activity, BottomMenuDialogFragment.class);
    }

    /** The menu's button that shows the text, once the menu has bound it (it holds its action). */
    static View button(BottomMenuDialogFragment menu, int text) throws InterruptedException {
        View[] found = new View[1];
        GameStart.waitUntil("the menu offers no " + menu.getString(text), () -> {
            LinearLayout buttons = menu.buttonContainer;
            for (int i = 0; i < buttons.getChildCount(); i++) {
                View child = buttons.getChildAt(i);
                if (child instanceof TextView && child.getTag() != null && menu.getString(text).contentEquals(((TextView) child).getText())) {
                    found[0] = child;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** From the town select: the home town, a new army with its units and the first commander, Send. */
    static void sendArmyFromHome(WoNActivity activity) throws InterruptedException {
        TownSelectDialogFragment towns = shown(activity, TownSelectDialogFragment.class);
        ((View) towns.townListView.findViewById(ViewIds2.name_textview).getParent()).performClick();
        ArmySelectDialog armies = shown(activity, ArmySelectDialog.class);
        armies.createNewButton.performClick();
        ArmyCreateDialogFragment create = shown(activity, ArmyCreateDialogFragment.class);
        GameStart.waitUntil("no unit slider", () -> create.getView().findViewById(ViewIds2.unit_amount_seekbar) != null);
        create.onCommanderSelected(HCApplication.getDataStore().unitManager.getCommanders().iterator().next());
        SeekBar slider = create.getView().findViewById(ViewIds2.unit_amount_seekbar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(slider).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(slider);
        slider.setProgress(slider.getMax());
        drag.onStopTrackingTouch(slider);
        create.getSendButton().performClick();
    }

    /** Runs the main looper, its clock on, until a fragment of the type shows. */
    static <T extends Fragment> T shown(WoNActivity activity, Class<T> type) throws InterruptedException {
        GameStart.waitUntil(type.getSimpleName() + " does not show", () -> GameStart.find(activity, type) != null);
        return GameStart.find(activity, type);
    }

    static PlayerTown outpost() {
        for (PlayerTown town : (java.util.List<PlayerTown>) HCApplication.getDataStore().getTownsCopy()) {
            if (town.townId != 1) {
                return town;
            }
        }
        return null;
    }

    /** The player's next tap on a dialog whose clicks are debounced comes after the window. */
    static void afterDebounce(View view) throws InterruptedException {
        DebouncedClickListener listener = (DebouncedClickListener) shadowOf(view).getOnClickListener();
        GameStart.waitUntil("the tap stays debounced", () -> System.currentTimeMillis() > listener.blockedUntil);
    }

    static void layOut(View view) {
        view.measure(0, 0);
        view.layout(0, 0, 2000, 1000);
    }
}
