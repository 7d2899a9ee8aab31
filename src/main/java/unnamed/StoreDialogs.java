/*
 * Static helpers that build argument bundles for the store dialogs and show them through
 * HCDialogFragment.showDialogWithArgs. Each store is chosen by the names in
 * "BaseStoreDialogFragment.storeGroups": "item" for the main store, "event" and "dungeon" for
 * those stores, and "scs_attack" or "scs_defense" for the consumable picker. The event-store
 * button is shown only when the registry has an active tab for the "event" type. Purchases go
 * either to a confirm dialog or to a purchase dialog, depending on whether the item's requirements
 * are met.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.helicarrier.AddConsumableStoreDialogFragment;
import jp.talveren.warofnations.dialog.store.StoreConfirmPurchaseDialog;
import jp.talveren.warofnations.dialog.store.StoreDialog;
import jp.talveren.warofnations.models.store.StoreItemModel;
import jp.talveren.warofnations.util.ItemUtils;

public abstract class StoreDialogs {

    /**
     * Main item store: the "item" group, the string_339 title, awarded quantity hidden and
     * owned-quantity mode 1.
     */
    public static Bundle itemStoreArgs() {
        Bundle args = new Bundle();
        args.putStringArray("BaseStoreDialogFragment.storeGroups", new String[]{"item"});
        args.putString("BaseStoreDialogFragment.storeTitle", HCApplication.getHCApplication().getString( StringIds.string_339));
        args.putBoolean("BaseStoreDialogFragment.showAwardedQuantity", false);
        args.putInt("BaseStoreDialogFragment.showOwnedQuantity", 1);
        return args;
    }

    public static Bundle storeArgsWithTab(String tabName) {
        Bundle args = itemStoreArgs();
        // A null tab name leaves the key absent, unlike createTabbedStoreDialog, which always
        // writes it.
        if (tabName != null) {
            args.putString("BaseStoreDialogFragment.selectedTabName", tabName);
        }
        return args;
    }

    /**
     * Adds a button to open up the event store to the given button and adds the required listener.
     * This button is set to invisible if the event store doesn't contain any active items.
     *
     * @param fm       The FragmentManager from the hosting fragment.
     * @param eventBtn The view to use as the button.
     */
    public static void bindEventStoreButton(FragmentManager fm, TextView eventBtn) {
        // A missing button or no active event tab makes the view invisible; no text or listener is
        // set in that case.
        if (eventBtn == null || !hasUsableItems("event")) {
            ViewUtils.setVisibility(eventBtn, View.INVISIBLE);
        } else {
            eventBtn.setText(eventBtn.getContext().getString(StringIds.event_store_name));
            eventBtn.setOnClickListener(new OpenEventStoreListener(fm));
        }
    }

    public static boolean hasUsableItems(String type) {
        List<StoreTabItem> eventStoreItems = HCBaseApplication.currentComponentRegistry().getStoreTabItems(type);
        // Returns true on the first active tab; an empty list or a list with no active tab gives
        // false.
        if (eventStoreItems.isEmpty()) {
            return false;
        }
        for (StoreTabItem tab : eventStoreItems) {
            if (tab.isActive()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isArmyConsumable(PlayerItem item) {
        // Looks up the catalog item by itemId and accepts it if any of the four item checks
        // passes.
        Item storeItem = HCBaseApplication.currentComponentRegistry().getItem(item.itemId);

        return (
                ItemUtils.isOpenable(storeItem) ||
                        ItemUtils.isResource(storeItem) ||
                        ItemUtils.isPlayerConsumable(storeItem) ||
                        ItemUtils.isDungeonPortal(storeItem)
        );
    }

    /**
     * Dungeon and event stores open a StoreDialog limited to their single group, with only the
     * group and title in the arguments.
     */
    public static HCDialogFragment showDungeonStore(FragmentManager fm) {
        return createStoreDialog(fm, "dungeon", HCApplication.getHCApplication().getString(StringIds.dungeon_store_name));
    }

    public static HCDialogFragment showEventStore(FragmentManager fm) {
        return createStoreDialog(fm, "event", HCApplication.getHCApplication().getString(StringIds.event_store_dialog_title));
    }

    /**
     * Same as showEventStore, but also selects the named tab, writing it even when it is null.
     */
    public static HCDialogFragment showEventStoreWithTab(FragmentManager fm, String tabName) {
        return createTabbedStoreDialog(fm, "event", HCApplication.getHCApplication().getString(StringIds.event_store_dialog_title), tabName);
    }

    public static HCDialogFragment showStore(FragmentManager fm) {
        return showStoreWithTab(fm, null);
    }

    /**
     * Uses the full item-store bundle, so the main store keeps its quantity flags whether or not a
     * tab is given.
     */
    public static HCDialogFragment showStoreWithTab(FragmentManager fm, String tabName) {
        Bundle args = storeArgsWithTab(tabName);
        return HCDialogFragment.showDialogWithArgs(fm, new StoreDialog(), args);
    }

    /**
     * Attack and defense pickers share the army consumables title and differ only in their store
     * group.
     */
    public static HCDialogFragment showAttackConsumables(FragmentManager fm, AddConsumableStoreDialogFragment.OnConsumableSelectedListener listener) {
        return showConsumableStore(fm, listener, new String[]{"scs_attack"}, HCApplication.getHCApplication().getString(StringIds.army_consumables));
    }

    public static HCDialogFragment showDefenseConsumables(FragmentManager fm, AddConsumableStoreDialogFragment.OnConsumableSelectedListener listener) {
        return showConsumableStore(fm, listener, new String[]{"scs_defense"}, HCApplication.getHCApplication().getString(StringIds.army_consumables));
    }

    public static HCDialogFragment showConsumableStore(FragmentManager fm,
                                                       AddConsumableStoreDialogFragment.OnConsumableSelectedListener listener, String[] storeGroups, String title) {
        Bundle bundle = new Bundle();
        // Owned-quantity mode 3 here versus 1 in itemStoreArgs; the inventory button is also
        // turned off for this picker.
        bundle.putInt("BaseStoreDialogFragment.showOwnedQuantity", 3);
        bundle.putStringArray("BaseStoreDialogFragment.storeGroups", storeGroups);
        bundle.putString("BaseStoreDialogFragment.storeTitle", title);
        // Stored under the fragment's TAG key; putSerializable needs the listener to be
        // Serializable.
        bundle.putSerializable(AddConsumableStoreDialogFragment.TAG, listener);
        bundle.putBoolean("StoreDialogFragment.disableInventoryButton", true);

        return HCDialogFragment.showDialogWithArgs(fm, new AddConsumableStoreDialogFragment(), bundle);
    }

    /**
     * Only groups and title are set, so quantity flags and tab selection are left to the dialog's
     * own defaults.
     */
    public static HCDialogFragment createStoreDialog(FragmentManager fm, String storeKey, String title) {
        Bundle bundle = new Bundle();
        String[] groups = new String[]{storeKey};
        bundle.putStringArray("BaseStoreDialogFragment.storeGroups", groups);
        bundle.putString("BaseStoreDialogFragment.storeTitle", title);

        return HCDialogFragment.showDialogWithArgs(fm, new StoreDialog(), bundle);
    }

    public static HCDialogFragment createTabbedStoreDialog(FragmentManager fm, String storeKey, String title, String currentTab) {
        Bundle bundle = new Bundle();
        String[] groups = new String[]{storeKey};
        bundle.putStringArray("BaseStoreDialogFragment.storeGroups", groups);
        bundle.putString("BaseStoreDialogFragment.storeTitle", title);
        bundle.putString("BaseStoreDialogFragment.selectedTabName", currentTab);

        return HCDialogFragment.showDialogWithArgs(fm, new StoreDialog(), bundle);
    }

    public static void showPurchase(FragmentManager fm, StoreItemModel itemModel, String storeName) {
        showPurchaseWithListener(fm, itemModel, storeName, null);
    }

    public static void showPurchaseWithListener(FragmentManager fm, StoreItemModel itemModel, String storeName,
                                                StoreConfirmPurchaseDialog.OnPurchaseSuccessListener listener) {
        // Items whose requirements are all met get the confirm dialog with the store name and, if
        // given, the success listener; other items get a StorePurchaseDialog with no arguments, so
        // storeName and the listener go unused.
        if (itemModel.allRequirementsMet()) {
            StoreConfirmPurchaseDialog dialog = new StoreConfirmPurchaseDialog();
            Bundle arguments = new Bundle();
            arguments.putString("store_name_argument", storeName);
            if (listener != null) {
                arguments.putSerializable("purchase_listener_argument", listener);
            }
            dialog.setItem(itemModel);
            HCDialogFragment.showDialogWithArgs(fm, dialog, arguments);
        } else {
            StorePurchaseDialog dialog = new StorePurchaseDialog();
            dialog.setStoreItem(itemModel);
            HCDialogFragment.showDialog(fm, dialog);
        }
    }

    /**
     * Click listener that keeps the fragment manager it was built with and opens the untabbed
     * event store after a pick-up sound.
     */
    public static class OpenEventStoreListener implements View.OnClickListener {
        public final FragmentManager manager;

        public OpenEventStoreListener(FragmentManager manager) {
            this.manager = manager;
        }

        @Override
        public void onClick(View v) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            showEventStore(manager);
        }
    }
}
