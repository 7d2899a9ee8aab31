package jp.talveren.warofnations.dialog.inventory.open;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.Date;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.dialog.CrateInfoDialogFragment;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.commander.crate.CommanderCrateDialogFragment;
import jp.talveren.warofnations.util.ItemUtils;

import unnamed.AugmentLootDialogWrapper;
import unnamed.CommandUseWrapper;
import unnamed.ItemBulkOpenFragment;
import unnamed.ItemUseOrOpenCommandWrapper;
import unnamed.LootOpenCommandWrapper;
import unnamed.LootOpenDialog;
import unnamed.MaxAffordableDialog;
import unnamed.MedalInventoryOpenDialog;
import unnamed.VipPointsDialogWrapper;
import unnamed.VipPointsFragment;

/**
 * Opens the use/open dialog of an item the player holds: the dialog picks the quantity and hands
 * it to the item's UseOrOpenCommandWrapper ("itemId" and "commandWrapper" arguments).
 */
public final class InventoryDialogHelper {
    private InventoryDialogHelper() {
    }

    public static void openItem(FragmentActivity activity, int itemId) {
        useItem(activity, itemId, null);
    }

    /**
     * Resource packs open to their loot, item and augment crates open to theirs, a commander crate
     * in its own dialog (which replaces the caller's), VIP points items add points, the other crates
     * show their info.
     */
    public static void useItem(FragmentActivity activity, int itemId, UseOrOpenCommandWrapper.OpenCommandCallback callback) {
        Item item = HCBaseApplication.currentComponentRegistry().getItem(itemId);
        if (activity == null || item == null) {
            return;
        }
        if (ItemUtils.isCommanderCrate(item)) {
            HCDialogFragment.showDialog(activity.getSupportFragmentManager(), CommanderCrateDialogFragment.createDialogForItem(item));
            if (callback != null) {
                callback.onOpenSucceeded();
            }
            return;
        }
        if (ItemUtils.isOpenable(item) && !ItemUtils.isItemCrate(item) && !ItemUtils.isAugmentCrate(item)) {
            CrateInfoDialogFragment.showCrateInfo(activity.getSupportFragmentManager(), item);
            return;
        }
        UseOrOpenCommandWrapper wrapper;
        HCDialogFragment dialog;
        if (ItemUtils.isVipPointsItem(item)) {
            wrapper = new VipPointsDialogWrapper(activity, itemId);
            dialog = new VipPointsFragment();
        } else if (ItemUtils.isResource(item)) {
            wrapper = new LootOpenCommandWrapper(activity, itemId);
            dialog = new LootOpenDialog();
        } else if (ItemUtils.isItemCrate(item)) {
            wrapper = new LootOpenCommandWrapper(activity, itemId);
            dialog = new LootDialogFragment();
        } else if (ItemUtils.isAugmentCrate(item)) {
            wrapper = new AugmentLootDialogWrapper(activity, itemId);
            dialog = new LootDialogFragment();
        } else {
            wrapper = new ItemUseOrOpenCommandWrapper(activity, itemId);
            dialog = new LootDialogFragment();
        }
        wrapper.addCallback(callback);
        Bundle args = new Bundle();
        args.putInt("itemId", itemId);
        args.putSerializable("commandWrapper", wrapper);
        HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), dialog, args);
    }

    public static void openItemInfo(FragmentActivity activity, int itemId) {
        Item item = HCBaseApplication.currentComponentRegistry().getItem(itemId);
        if (activity != null && item != null) {
            CrateInfoDialogFragment.showCrateInfo(activity.getSupportFragmentManager(), item);
        }
    }

    /**
     * Opens a just bought item that has loot (lootGroupId from GameDataCache.lookupRecordId);
     * false when there is none, so the caller shows the new items instead.
     */
    public static boolean tryOpenItem(FragmentActivity activity, int itemId, Integer lootGroupId) {
        if (lootGroupId == null || lootGroupId <= 0) {
            return false;
        }
        openItem(activity, itemId);
        return true;
    }

    /** True when the opened loot is a single entry (the callers then pick the singular text). */
    public static boolean isSingleLoot(List lootItems) {
        return lootItems != null && lootItems.size() == 1;
    }

    /**
     * Uses a held item on a commander: the dialog picks the quantity, CommandUseWrapper sends it.
     * An energy, star or medal boost opens the dialog that counts what the commander still lacks
     * of it (its energy, bonus points, medal experience); other items the plain use dialog.
     */
    public static void showUseOrOpen(FragmentActivity activity, int playerCommanderId, int itemId, UseOrOpenCommandWrapper.OpenCommandCallback callback) {
        UseOrOpenCommandWrapper wrapper = new CommandUseWrapper(activity, playerCommanderId, itemId);
        wrapper.addCallback(callback);
        Item item = HCBaseApplication.currentComponentRegistry().getItem(itemId);
        HCDialogFragment dialog;
        if (item == null) {
            return;
        } else if (item.energyPer > 0) {
            dialog = new ItemBulkOpenFragment();
        } else if (item.bonusPointsAbs > 0) {
            dialog = new MaxAffordableDialog();
        } else if (item.medalXpAbs > 0) {
            dialog = new MedalInventoryOpenDialog();
        } else {
            showUseDialog(activity, itemId, wrapper);
            return;
        }
        Bundle args = new Bundle();
        args.putInt("itemId", itemId);
        args.putSerializable("commandWrapper", wrapper);
        args.putInt(CommanderDialogFragment.COMMANDER_ID_KEY, playerCommanderId);
        HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), dialog, args);
    }

    /**
     * Shows the use dialog for a timer's speed-up item when the player holds it, and returns
     * false otherwise so the caller buys and uses the item at once. The dialog picks the count.
     */
    public static boolean showUseDialogIfNeeded(FragmentActivity activity, Date endTime, int itemId, UseOrOpenCommandWrapper wrapper) {
        if (activity == null || HCApplication.getDataStore().getItemCount(itemId) <= 0) {
            return false;
        }
        showUseDialog(activity, itemId, wrapper);
        return true;
    }

    private static void showUseDialog(FragmentActivity activity, int itemId, UseOrOpenCommandWrapper wrapper) {
        Bundle args = new Bundle();
        args.putInt("itemId", itemId);
        args.putSerializable("commandWrapper", wrapper);
        HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new LootDialogFragment(), args);
    }
}
