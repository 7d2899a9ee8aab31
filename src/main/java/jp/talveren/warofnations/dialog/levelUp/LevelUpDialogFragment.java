/*
 * Shows the level-up dialog: it plays the level-up sound, displays the player's current level from
 * the game model and starts a RewardLevelLoader for that level's rewards. Rewards arrive as a
 * SparseIntArray mapping item ids to quantities. loadRewardItems turns those ids into database
 * items sorted for display, and addRewardCells inflates one cell per item into a container. The
 * two public static methods give code outside this package access to those two steps.
 */
package jp.talveren.warofnations.dialog.levelUp;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databasetable.CustomWarOfNationsDatabaseTable;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.util.ItemHelper;

import unnamed.GameSound;
import unnamed.RewardLevelLoader;

public class LevelUpDialogFragment extends HCDialogFragment implements View.OnClickListener {

    /**
     * Kept so onClick can tell the close button apart from the root view, which shares the same
     * listener.
     */
    private View closeButton;


    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            onCloseClicked();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_level_up, container, false);
        // Because the root also gets this listener, taps on the dialog body are consumed, but only
        // the close button closes the dialog.
        rootView.setOnClickListener(this);

        closeButton = rootView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);

        int level = HCApplication.gameModel().player.level;
        TextView levelView = rootView.findViewById(R.id.player_level);
        levelView.setText(String.valueOf(level));
        HCApplication.currentContextManager().playSound(GameSound.levelUp);

        loadLevelRewards(rootView, level);

        return rootView;
    }

    final void addRewardCells(LinearLayout itemContainer, List<Item> items, SparseIntArray rewardsQtyArray) {
        // A fragment that is no longer attached has no activity to build cells with, so no cells
        // are added.
        if (getActivity() != null) {
            for (Item item : items) {
                // An item id with no entry in the array gets quantity 0, the SparseIntArray
                // default.
                int quantity = rewardsQtyArray.get(item.id);
                View rewardCell = ItemHelper.getRewardsItemCell(getActivity(), item, quantity, R.layout.cell_levelup);
                itemContainer.addView(rewardCell);
            }
        }
    }

    final List<Item> loadRewardItems(SparseIntArray rewardsQtyArray) {
        List<Item> items = new ArrayList<Item>();

        CustomWarOfNationsDatabaseTable database = HCApplication.database();
        // Walks the array's keys by index; ids with no database row are skipped, so the list can
        // be shorter than the array.
        for (int index = 0; index < rewardsQtyArray.size(); index++) {
            int itemId = rewardsQtyArray.keyAt(index);
            Item item = database.getItem(itemId);
            if (item != null) {
                items.add(item);
            }
        }
        // Sorting here puts the cells in display order rather than in the array's key order.
        Collections.sort(items, ItemHelper.ITEM_DISPLAY_ORDER_COMPARATOR);
        return items;
    }

    /**
     * The level's reward list is read in the background and shown in level_up_reward_linearlayout
     * (RewardLevelLoader).
     */
    private void loadLevelRewards(View rootView, int level) {
        // With no database agent the loader is never started, and the reward area stays as
        // inflated.
        if (HCApplication.databaseAgent != null) {
            new RewardLevelLoader(this, HCApplication.databaseAgent, level, rootView).run();
        }
    }

    /**
     * Static forwarder to the package-private instance method, so code in other packages can reach
     * it with a dialog reference.
     */
    public static List<Item> getRewardItems(LevelUpDialogFragment dialog, SparseIntArray rewardsQtyArray) {
        return dialog.loadRewardItems(rewardsQtyArray);
    }

    /**
     * Same forwarding for adding the cells; the attached-activity check in addRewardCells still
     * applies.
     */
    public static void showRewards(LevelUpDialogFragment dialog, LinearLayout itemContainer, List<Item> items, SparseIntArray rewardsQtyArray) {
        dialog.addRewardCells(itemContainer, items, rewardsQtyArray);
    }
}
