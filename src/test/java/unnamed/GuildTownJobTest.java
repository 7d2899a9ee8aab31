package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import gameserver.GameServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.dialog.HCDialogFragment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class GuildTownJobTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void aGuildRaisesItsTownAndBuildsInIt() throws Exception {
        ShadowLog.stream = System.out;
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        menuCell(menu, DrawableResources.icon_alliance).performClick();
        GuildIntroDialogFragment intro = GameStart.waitFor(activity, GuildIntroDialogFragment.class);
        intro.setCurrentTab(1);
        CreateGuildFragment create = (CreateGuildFragment) tab(intro, intro.getString(StringIds.string_208));
        create.nameEditText.setText("Iron Wolves");
        create.createGuildButton.performClick();
        GuildDialogFragment guild = GameStart.waitFor(activity, GuildDialogFragment.class);
        HCDialogFragment.dismissAll();
        idle();

        Bundle args = new Bundle();
        args.putInt("hexX", 8);
        args.putInt("hexY", 4);
        GuildTownBuildDialog build = new GuildTownBuildDialog();
        HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), build, args);
        idle();
        build.button.performClick();
        idle();
        DonateDialog donate = GameStart.waitFor(activity, DonateDialog.class);
        android.widget.ListView rows = donate.getView().findViewById(ViewIds2.donate_listview);
        View ironRow = donate.donateAdapter.getView(1, null, rows);
        ((GuildDonateAdapter.DonateCellHolder) ironRow.getTag()).onDialogNumberSet(0, 1000, 0, false, 1000);
        donate.getView().findViewById(ViewIds2.donate_button).performClick();
        waitUntil(() -> GameStart.find(activity, DonateDialog.class) == null);
        System.out.println("DONATED " + HCApplication.getDataStore().guildModel.isCurrentPhaseComplete());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        build.button.performClick();
        GuildConstructionCompleteDialogFragment complete = GameStart.waitFor(activity, GuildConstructionCompleteDialogFragment.class);
        System.out.println("PHASE " + HCApplication.getDataStore().guildModel.getRank());
        for (int phase = 2; phase <= 10; phase++) {
            complete.getView().findViewById(ViewIds2.okay_button).performClick();
            waitUntil(() -> GameStart.find(activity, GuildConstructionCompleteDialogFragment.class) == null);
            GuildTownBuildDialog upgrade = new GuildTownBuildDialog();
            HCDialogFragment.showDialog(activity.getSupportFragmentManager(), upgrade);
            idle();
            upgrade.button.performClick();
            complete = GameStart.waitFor(activity, GuildConstructionCompleteDialogFragment.class);
        }
        System.out.println("PHASE " + HCApplication.getDataStore().guildModel.getRank());
        complete.getView().findViewById(ViewIds2.okay_button).performClick();
        idle();
        menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        menuCell(menu, DrawableResources.icon_alliance_base).performClick();
        waitUntil(() -> activity.isInTownMode());
        jp.talveren.warofnations.TownMapRenderer town = ((jp.talveren.warofnations.WoNMapView) activity.mapView).townScene;
        waitUntil(() -> town.townLayer != null);
        System.out.println("LAYER " + town.townLayer.townLayout.entries.size() + " fg=" + town.townLayer.foregroundLayer);
        jp.talveren.warofnations.models.town.TownPlot plot = town.townLayer.townLayout.entries.get(1).plots.get(0);
        System.out.println("BOUNDS " + town.townLayer.getStateSpriteBounds(plot.stateKey, plot.x, plot.y, 2f, 2f, null));
        town.onTileTapped(new android.graphics.PointF(plot.x * 2, plot.y * 2 + 1));
        MenuDialog plotMenu = GameStart.waitFor(activity, MenuDialog.class);
        android.widget.LinearLayout items = plotMenu.getView().findViewById(jp.talveren.warofnations.R.id.town_menu_items);
        System.out.println("ITEMS " + items.getChildCount());
        items.getChildAt(0).performClick();
        GuildBuildingStoreDialog store = GameStart.waitFor(activity, GuildBuildingStoreDialog.class);
        System.out.println("DONE");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Fragment tab(TabFragment dialog, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = dialog.findChildFragment(tag);
        assertNotNull(tag, fragment);
        return fragment;
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static View menuCell(MainMenuDialogFragment menu, int iconResId) {
        RecyclerView list = menu.getView().findViewById(ViewIds2.menu_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            Object tag = cell.getTag(ViewIds2.menu_cell);
            if (tag instanceof CommanderTag && ((CommanderTag) tag).iconResId == iconResId) {
                return cell;
            }
        }
        throw new AssertionError("no menu cell " + iconResId);
    }
}
