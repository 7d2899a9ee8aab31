/*
 * Gives the player a legend commander on the server, then checks three things through the UI. Its
 * portrait in the attack-commander list is animated. It can be stationed at a defence post through
 * the tile menu and the commander picker. Its active-skills dialog switches a skill off and back
 * on. Results are read from the client's data store, through the commander's deactivatedSkills and
 * activatedSkills lists. Three helpers share the lookups: legend finds the commander model,
 * marshal finds its picker row, and layOut forces a layout so rows exist as views.
 */
package jp.talveren.warofnations.dialog.legendcommanderskills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import gameserver.GameServer;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.WoNMapScene;
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.dialog.commander.defense.DefenseCommanderDialogFragment;
import jp.talveren.warofnations.dialog.commander.select.CommanderSelectAdapter;
import jp.talveren.warofnations.dialog.commander.select.CommanderSelectDialogFragment;
import jp.talveren.warofnations.dialog.globaldomination.SelectAttackCommandersDialogFragment;
import jp.talveren.warofnations.util.HexUtil;
import unnamed.CommanderModel;
import unnamed.DrawableResources;
import unnamed.MainMenuDialogFragment;
import unnamed.ViewIds2;

@RunWith(RobolectricTestRunner.class)
public class ActiveSkillsJobTest {
    /** The game data's legend commander, whose medal group unlocks two active skills (2101, 2102). */
    private static final int MARSHAL = 2101;
    /**
     * Skill ids as they appear in the commander's activated and deactivated skill lists.
     */
    private static final int BARRAGE = 2101;
    private static final int ENTRENCH = 2102;

    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
        // Added before the activity is launched, so the client's first load already includes the
        // legend.
        server.addCommander(MARSHAL);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * A veteran's attack commanders (the main menu's) list its legend commander, whose portrait
     * glows (its active skills are on). The veteran stations the legend at the town center's
     * defence post; the post's skills button opens the commander's active skills, both on, in
     * their firing order; a tap switches the first one off (update_skill), a second tap switches
     * it on again, now firing after the other.
     */
    @Test
    public void aDefendingLegendsActiveSkillIsSwitchedOffAndOnAgain() throws Exception {
        WoNActivity activity = GameStart.launch();
        GameStart.menuCell(GameStart.waitFor(activity, MainMenuDialogFragment.class), DrawableResources.gd_atk_coms).performClick();
        SelectAttackCommandersDialogFragment attackers = GameStart.waitFor(activity, SelectAttackCommandersDialogFragment.class);
        // A count of two means the legend and one other commander are listed.
        GameStart.waitUntil("the legend is not listed", () -> attackers.inventoryAdapter.getItemCount() == 2);
        // The adapter's order is not fixed here, so the legend's row is chosen by id: row 0 if it
        // is there, otherwise row 1.
        int row = attackers.inventoryAdapter.getItem(0).getPlayerCommander().commanderId == MARSHAL ? 0 : 1;
        attackers.itemsRecyclerView.measure(0, 0);
        attackers.itemsRecyclerView.layout(0, 0, 2000, 400);
        // findViewHolderForAdapterPosition finds a holder only after the layout pass above has
        // created it.
        View portrait = attackers.itemsRecyclerView.findViewHolderForAdapterPosition(row).itemView.findViewById(ViewIds2.image_asyncimageview_bg);
        assertTrue(portrait.isShown() && portrait.getBackground() instanceof AnimationDrawable);
        attackers.getCloseButton().performClick();
        ((WoNMapScene) activity.getMapRenderer()).onTileTapped(HexUtil.worldPosCenterOfHex(4, 4));
        GameStart.waitUntil("no tile menu", () -> GameStart.find(activity, BottomMenuDialogFragment.class) != null);
        GameStart.find(activity, BottomMenuDialogFragment.class).buttonContainer.getChildAt(0).performClick();

        DefenseCommanderDialogFragment defence = GameStart.waitFor(activity, DefenseCommanderDialogFragment.class);
        RecyclerView posts = defence.getView().findViewById(ViewIds2.commanders_list_listview);
        layOut(posts);
        posts.getChildAt(0).performClick();
        CommanderSelectDialogFragment picker = GameStart.waitFor(activity, CommanderSelectDialogFragment.class);
        // The picker fills asynchronously. marshal returns -1 until the legend's entry is in its
        // adapter.
        GameStart.waitUntil("the legend is not offered", () -> marshal(picker) >= 0);
        layOut(picker.recyclerView);
        // marshal returns an adapter index that is used here as a child index. These match while
        // every row fits in the 1000×1000 layout.
        picker.recyclerView.getChildAt(marshal(picker)).performClick();
        // The player has one defending commander, so a size of 1 means the assignment reached the
        // data store.
        GameStart.waitUntil("the legend does not defend the town", () -> HCApplication.getDataStore().getDefenseCommanders().size() == 1);
        layOut(posts);
        View skillsButton = posts.getChildAt(0).findViewById(ViewIds2.skills_button);
        // Each poll lays the list out again so the row rebinds with the assigned commander before
        // the button's visibility is read.
        GameStart.waitUntil("the post shows no skills button", () -> {
            layOut(posts);
            return skillsButton.getVisibility() == View.VISIBLE;
        });
        skillsButton.performClick();

        ActivateDeactivateActiveSkillsDialogFragment skills = GameStart.waitFor(activity, ActivateDeactivateActiveSkillsDialogFragment.class);
        // Two visible slots and an invisible third match the legend's two active skills. The first
        // priority marker shows that skill's firing position.
        assertEquals(View.VISIBLE, skills.skillImage1.getVisibility());
        assertEquals(View.VISIBLE, skills.skillImage2.getVisibility());
        assertEquals(View.INVISIBLE, skills.skillImage3.getVisibility());
        assertEquals(View.VISIBLE, ((View) skills.priorityImages.get(0)).getVisibility());

        skills.skillImage1.performClick();
        // The switch-off is confirmed in the model first, then in the view, where a null
        // background marks a switched-off skill.
        GameStart.waitUntil("Barrage is not switched off", () -> legend().getPlayerCommander().deactivatedSkills.contains(BARRAGE));
        GameStart.waitUntil("Barrage does not show switched off", () -> skills.skillImage1.getBackground() == null);
        // A switched-off skill has no firing position, so its marker is removed from the layout
        // (GONE).
        assertEquals(View.GONE, ((View) skills.priorityImages.get(0)).getVisibility());

        skills.skillImage1.performClick();
        GameStart.waitUntil("Barrage is not switched on", () -> legend().getPlayerCommander().deactivatedSkills.isEmpty());
        // A skill switched back on joins the end of the firing order, so Barrage now follows
        // Entrench.
        assertEquals(Arrays.asList(ENTRENCH, BARRAGE), (List<Integer>) legend().getPlayerCommander().activatedSkills);
        assertNull(GameStart.find(activity, jp.talveren.warofnations.dialog.ErrorPopupDialogFragment.class));
    }

    /**
     * Returns the data store's model of the legend, matched by commander id, or null when the
     * store does not hold it. It is called inside waits, so each call reads the latest state.
     */
    private static CommanderModel legend() {
        for (CommanderModel commander : (List<CommanderModel>) HCApplication.getDataStore().unitManager.getCommanders()) {
            if (commander.getPlayerCommander().commanderId == MARSHAL) {
                return commander;
            }
        }
        return null;
    }

    /** The legend's row in the commander picker, or -1. */
    private static int marshal(CommanderSelectDialogFragment picker) {
        CommanderSelectAdapter adapter = (CommanderSelectAdapter) picker.recyclerView.getAdapter();
        // A null adapter gives -1, so the caller's wait keeps polling until the picker is bound.
        for (int i = 0; adapter != null && i < adapter.items.size(); i++) {
            if (((CommanderSelectAdapter.SelectionItem) adapter.items.get(i)).commander.getPlayerCommander().commanderId == MARSHAL) {
                return i;
            }
        }
        return -1;
    }

    /**
     * measure(0, 0) passes unspecified sizes. The fixed 1000×1000 layout then makes the list
     * create its visible row views.
     */
    private static void layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
    }
}
