package jp.talveren.warofnations.warroom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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
import jp.talveren.warofnations.data.json.PlayerWarRoomFormation;
import unnamed.DrawableResources;
import unnamed.MainMenuDialogFragment;
import unnamed.ViewIds2;
import unnamed.WarroomMainDialog;
import unnamed.WarroomUpgradeDialog;

@RunWith(RobolectricTestRunner.class)
public class WarRoomJobTest {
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
     * A veteran opens the war room from the main menu, taps its one slot and picks the general the
     * server gave them: the formation holds it (data store) and the slot shows its name. The
     * upgrade tab then raises that general a level with a training item.
     */
    @Test
    public void aGeneralTakesTheFormationsSlotAndIsUpgraded() throws Exception {
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        GameStart.menuCell(menu, DrawableResources.icon_warcom).performClick();
        WarroomMainDialog warroom = GameStart.waitFor(activity, WarroomMainDialog.class);
        RecyclerView slots = warroom.generalsRecyclerView;
        slots.measure(0, 0);
        slots.layout(0, 0, 1000, 1000);
        assertEquals(1, slots.getChildCount());
        slots.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, warroom.generalSelectionLayout.getVisibility());
        RecyclerView generals = warroom.rootView.findViewById(ViewIds2.generals_to_select_recyclerview);
        generals.measure(0, 0);
        generals.layout(0, 0, 1000, 1000);
        assertEquals(1, generals.getChildCount());
        generals.getChildAt(0).performClick();
        for (int i = 0; i < 200 && warroom.generalSelectionLayout.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(View.GONE, warroom.generalSelectionLayout.getVisibility());
        PlayerWarRoomFormation formation = HCApplication.getDataStore().itemModel.getFormation();
        assertEquals(1, formation.slotGeneralMap.size());
        for (int i = 0; i < 200 && !"General Hale".equals(slotName(slots)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("General Hale", slotName(slots));

        // The upgrade tab: the general and a training item picked, the button raises its level.
        warroom.upgradeButton.performClick();
        WarroomUpgradeDialog upgrade = GameStart.waitFor(activity, WarroomUpgradeDialog.class);
        RecyclerView specialists = upgrade.rootView.findViewById(ViewIds2.specialist_recyclerview);
        RecyclerView items = upgrade.rootView.findViewById(ViewIds2.training_items_recyclerview);
        for (int i = 0; i < 200 && items.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        specialists.measure(0, 0);
        specialists.layout(0, 0, 1000, 1000);
        specialists.getChildAt(0).performClick();
        items.measure(0, 0);
        items.layout(0, 0, 1000, 1000);
        items.getChildAt(0).performClick();
        upgrade.rootView.findViewById(R.id.tap_button).performClick();
        for (int i = 0; i < 200 && level() == 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(2, level());
    }

    private static int level() {
        return HCApplication.getDataStore().itemModel.getGenerals().get(0).getClientData().currentLevel;
    }

    private static String slotName(RecyclerView slots) {
        slots.measure(0, 0);
        slots.layout(0, 0, 1000, 1000);
        TextView name = slots.getChildAt(0).findViewById(ViewIds2.name_textview);
        return name.getText().toString();
    }
}
