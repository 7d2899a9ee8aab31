package jp.talveren.warofnations.util;

import jp.talveren.warofnations.ui.UiUtil;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.dialog.CrateInfoDialogFragment;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.inventory.open.InventoryDialogHelper;
import jp.talveren.warofnations.dialog.inventory.open.UseOrOpenCommandWrapper;
import jp.talveren.warofnations.ui.HCAsyncImageView;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActiveBuffBoost;
import unnamed.BuffEffect;
import unnamed.ConfirmDialogFragment;
import unnamed.DimenIds;
import unnamed.GameSound;
import unnamed.ImagePaths;
import unnamed.LayoutIds;
import unnamed.LocaleManager;
import unnamed.NumberComparisons;
import unnamed.SaleItemQty;
import unnamed.StringIds;
import unnamed.UiThreadHelper;
import unnamed.ViewIds2;

// Utility code for working with items.
public abstract class ItemUtils {
    /**
     * A singleton Item comparator. Sorts by the order field.
     */
    public static final Comparator<Item> itemComparator = new Comparator<Item>() {
        // Ascending by displayOrder.
        public int compare(Item lhs, Item rhs) {
            return (lhs.displayOrder - rhs.displayOrder);
        }
    };

    /**
     * A singleton SaleItemQty comparator. Sorts by gold cost in descending order.
     */
    public static final Comparator<SaleItemQty> rankComparator = new Comparator<SaleItemQty>() {
        public int compare(SaleItemQty lhs, SaleItemQty rhs) {
            // Arguments are swapped so the higher gold cost sorts first.
            return NumberComparisons.compareLongs(rhs.getItem().goldCost,
                    lhs.getItem().goldCost);
        }
    };

    /**
     * Returns whether the given item can be used or opened by the player.
     *
     * @param item the specified item.
     * @return if the item is usable
     */
    public static boolean isUsable(Item item) {
        // Usable only when still in the store, inside its start period and not past expiration;
        // null is never usable.
        if (item != null) {
            boolean validItem = item.inStore;
            boolean withinDates = HCBaseApplication.currentResourceManager().isWithinPeriod(item.startDate, item.duration);
            boolean expired = HCBaseApplication.currentResourceManager().hasPassed(item.expirationDate);
            return validItem && withinDates && !expired;
        } else {
            return false;
        }
    }

    /**
     * Creates a list of SaleItemQty objects with the player's owned quantities.
     *
     * @param sourceItemEntries the item entries
     * @return the list of wrapped player item quantities
     */
    public static List<SaleItemQty> wrapItems(List<Item> sourceItemEntries) {
        List<SaleItemQty> wrappedItems = new ArrayList<>();
        // One entry per input item, in the same order, paired with the owned quantity from the
        // data store.
        for (Item entry : sourceItemEntries) {
            long quantity = HCApplication.getDataStore().getItemCount(entry.id);
            SaleItemQty saleItem = new SaleItemQty(entry, quantity);
            wrappedItems.add(saleItem);
        }
        return wrappedItems;
    }

    /**
     * Removes unwanted items from the list.
     *
     * @param sourceItems a list of items
     * @return the truncated list
     */
    public static List<SaleItemQty> removeUnavailable(List<SaleItemQty> sourceItems) {
        // Edits the given list in place and returns that same list, so it must support removal.
        // Going through the iterator allows removing while looping.
        Iterator<SaleItemQty> iterator = sourceItems.iterator();
        while (iterator.hasNext()) {
            SaleItemQty item = iterator.next();
            // An item stays if the player owns at least one or it is still sold.
            if (item.getQuantity() < 1 && !item.getItem().inStore) {
                // Remove items the player doesn't own that are no longer in the store
                iterator.remove();
            }
        }
        return sourceItems;
    }

    /**
     * The sold count is the delta, so the cell shows the quantity before the sale with the sold
     * amount in green.
     */
    public static View createItemView(FragmentActivity activity, int itemId, int sold) {
        PlayerItem playerItem = HCApplication.getDataStore().getItem(itemId);
        Item item = HCBaseApplication.currentComponentRegistry().getItem(itemId);
        int layout = LayoutIds.default_item_cell;
        boolean readOnly = false;
        return createInventoryViewWithDelta(activity, item, playerItem, sold, layout, readOnly);
    }

    // Returns the item's name, as a link to its id if the item can be opened
    public static String getItemNameHtml(Item item) {
        if (isOpenable(item)) {
            // Locale.US keeps the id in ASCII digits whatever the device locale; the link target
            // is the bare item id.
            return String.format(Locale.US, "<a href=\"%1$d\">%2$s</a>", Integer.valueOf(item.id), item.displayName);
        }
        return item.displayName;
    }

    /**
     * With a null item the inflated layout is returned unfilled.
     */
    public static View createInventoryViewWithDelta(FragmentActivity activity, Item item, PlayerItem playerItem, int deltaQuantity, int layout, boolean readOnly) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        FragmentManager manager = activity.getSupportFragmentManager();
        View view = inflater.inflate(layout, null);

        if (item != null) {
            TextView nameView = view.findViewById(ViewIds2.name_textview);
            nameView.setText(item.displayName.toUpperCase(LocaleManager.getCurrentLocale()));

            HCAsyncImageView imageView = view.findViewById(ViewIds2.image_asyncimageview);
            imageView.loadImage(ImagePaths.getItemImagePath(item.baseCacheKey));

            View infoButton = view.findViewById(ViewIds2.info_button);
            float padding = activity.getResources().getDimension(DimenIds.pixel_10dp);
            UiUtil.increaseViewHitBox(infoButton, padding);
            View useButton = view.findViewById(ViewIds2.use_button);
            TextView quantityView = view.findViewById(ViewIds2.quantity_textview);
            // Skipped when the layout has no quantity field or the player owns none of the item.
            if (quantityView != null && playerItem != null) {
                // Owned quantity minus the delta, e.g. owning 12 with a delta of 5 reads "x7
                // (+5)".
                long newQuantity = playerItem.quantity - deltaQuantity;
                StringBuilder builder = new StringBuilder();
                builder.append("x");
                builder.append(newQuantity);
                builder.append("<font color=\"#16A816\"> (+");
                builder.append(deltaQuantity);
                builder.append(")</font>");
                CharSequence quantity = Html.fromHtml(builder.toString(), Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
                        | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST
                        | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM
                        | Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING
                        | Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV
                        | Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE);
                quantityView.setText(quantity);
            }

            // Display the appropriate button (Info for item crates, Use for resources)
            if (isItemCrate(item)) {
                infoButton.setVisibility(View.VISIBLE);
                infoButton.setOnClickListener(new ItemInfoClickListener(manager, item));
                useButton.setVisibility(View.GONE);
            } else if (isResource(item) && !readOnly) {
                infoButton.setVisibility(View.GONE);
                useButton.setVisibility(View.VISIBLE);
                // The use button itself is the root the listener hides once the quantity reaches
                // zero.
                useButton.setOnClickListener(new UseItemClickListener(useButton, quantityView, item.id, activity, deltaQuantity));
            } else {
                infoButton.setVisibility(View.GONE);
                useButton.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Creates a view representing the given item and quantity with the given layout in read-only mode.
     *
     * @param activity the activity
     * @param item     the item to show
     * @return the generated view
     */
    public static View createReadOnlyItemView(FragmentActivity activity, Item item, int quantity, int layout) {
        return createInventoryView(activity, item, quantity, layout, true);
    }

    /**
     * Same as the delta version but shows the given quantity as is, with no green addition.
     */
    public static View createInventoryView(FragmentActivity activity, Item item, int quantity, int layout, boolean readOnly) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        FragmentManager manager = activity.getSupportFragmentManager();
        View view = inflater.inflate(layout, null);

        if (item != null) {
            TextView nameView = view.findViewById(ViewIds2.name_textview);
            nameView.setText(item.displayName.toUpperCase(LocaleManager.getCurrentLocale()));

            HCAsyncImageView imageView = view.findViewById(ViewIds2.image_asyncimageview);
            imageView.loadImage(ImagePaths.getItemImagePath(item.baseCacheKey));

            View infoButton = view.findViewById(ViewIds2.info_button);
            float padding = activity.getResources().getDimension(DimenIds.pixel_10dp);
            UiUtil.increaseViewHitBox(infoButton, padding);
            View useButton = view.findViewById(ViewIds2.use_button);
            TextView quantityView = view.findViewById(ViewIds2.quantity_textview);
            // Layouts without a quantity field are allowed.
            if (quantityView != null) {
                quantityView.setText("x" + quantity);
            }

            // Display the appropriate button (Info for item crates, Use for resources)
            if (isItemCrate(item)) {
                infoButton.setVisibility(View.VISIBLE);
                infoButton.setOnClickListener(new ItemInfoClickListener(manager, item));
                useButton.setVisibility(View.GONE);
            } else if (isResource(item) && !readOnly) {
                infoButton.setVisibility(View.GONE);
                useButton.setVisibility(View.VISIBLE);
                useButton.setOnClickListener(new UseItemClickListener(useButton, quantityView, item.id, activity, quantity));
            } else {
                infoButton.setVisibility(View.GONE);
                useButton.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Gets the player's item for the given id if it is an owned resource.
     *
     * @param itemId the item id
     * @return the player item, or null
     */
    public static PlayerItem getOwnedPlayerItem(int itemId) {
        PlayerItem playerItem = HCApplication.getDataStore().getItem(itemId);
        Item item = HCBaseApplication.currentComponentRegistry().getItem(itemId);
        // Returns the player item only for a known resource with a quantity above zero.
        if (playerItem != null && item != null && isResource(item) && playerItem.quantity > 0) {
            return playerItem;
        } else {
            return null;
        }
    }

    /**
     * Returns an active boost, if any, that matches the given boost item.
     * Matches if they boost the same stat with same type of boost effect
     *
     * @param item the specified boost item
     * @return the item or null
     */
    public static ActiveBuffBoost findMatchingItem(Item item) {
        // Returns the first active boost on the same stat, skipping the one from this item's own
        // buff. Null when the item's effect is not a stat boost or nothing matches.
        List<ActiveBuffBoost> activeBoosts = HCApplication.getDataStore().getAllBuffs();
        for (ActiveBuffBoost currentBoost : activeBoosts) {
            BuffEffect newActiveBoost = currentBoost.baseBoost;
            BuffEffect itemBoost = HCBaseApplication.currentComponentRegistry().getBuffEffect(item.buffId);
            // Filter by stat and only actual boosts
            if (BuffEffect.isIncrease(itemBoost.getBuff()) &&
                    newActiveBoost.matchesType(itemBoost.getBuff().effectType)) {
                // Don't match the same item
                if (currentBoost.buff.buffId == item.buffId) {
                    continue;
                }
                return currentBoost;
            }
        }
        return null;
    }

    /**
     * If item is Augment Crate
     *
     * @param item the base item of a player item
     * @return is augment crate
     */
    public static boolean isAugmentCrate(Item item) {
        return "augmentcrate".equals(item.type);
    }

    /**
     * If item is Commander Crate
     *
     * @param item the base item of a player item
     * @return is commander crate
     */
    public static boolean isCommanderCrate(Item item) {
        return "commandercrate".equals(item.type);
    }

    public static boolean isOpenable(Item item) {
        return isItemCrate(item) || isCommanderCrate(item) || isAugmentCrate(item) || isGeneralCrate(item);
    }

    /**
     * If item is Dungeon Portal
     *
     * @param item the base item of a player item
     * @return is dungeon portal
     */
    public static boolean isDungeonPortal(Item item) {
        return "dungeon_portal".equals(item.type);
    }    

    /**
     * If item is General Crate
     *
     * @param item the base item of a player item
     * @return is general crate
     */
    public static boolean isGeneralCrate(Item item) {
        return "generalcrate".equals(item.type);
    }

    /**
     * If item is Crate
     *
     * @param item the base item of a player item
     * @return is crate
     */
    public static boolean isItemCrate(Item item) {
        return "itemcrate".equals(item.type);
    }

    /**
     * If item is Lockbox
     *
     * @param item the base item of a player item
     * @return is lockbox
     */
    public static boolean isLockbox(Item item) {
        return "lockbox".equals(item.type);
    }

    // If item is Player Consumable
    public static boolean isPlayerConsumable(Item item) {
        return "playerconsumable".equals(item.type);
    }

    // If item is Resource
    public static boolean isResource(Item item) {
        return "resource".equals(item.type);
    }

    // If the item has both a commander type and a buff
    public static boolean isValidItem(Item item) {
        // Valid only when both the commander type id and the buff id are positive.
        if (item == null) {
            return false;
        } else {
            return (item.commanderTypeId > 0 && item.buffId > 0);
        }

    }

    public static boolean isVipPointsItem(Item item) {
        // Only player consumables qualify, and then only with one of the two VIP subtypes.
        return isPlayerConsumable(item) && ("vip_points".equals(item.subtype) || "vip_activation_token".equals(item.subtype));
    }

    public static ConfirmDialogFragment createBoostDialog(MapViewActivity context) {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        // With a null activity the dialog is returned without being shown.
        if (context != null) {
            Bundle args = new Bundle();
            args.putString("dialogMessage", context.getString(StringIds.disable_boost_confirm));
            // The dialog reads these argument keys; the button entries are string resource ids,
            // not text.
            args.putInt("confirmButtonText", StringIds.string_704);
            args.putInt("cancelButtonText", StringIds.string_422);
            HCDialogFragment.showDialogWithArgs(context.getSupportFragmentManager(), dialog, args);

        }
        return dialog;
    }

    /**
     * Shows the resource rewards contained in the response over the top dialog.
     *
     * @param response the command response
     */
    public static void showRewardsFromResponse(CommandResponse response) {
        try {
            JSONObject baseReturn = response.getReturnValue();
            JSONObject resourceAmounts = null;

            if (baseReturn.has("player_resource_rewards")) {
                resourceAmounts = response.getReturnValue().getJSONObject("player_resource_rewards");
            }

            List<RewardPopups.ResourceAmount> rewards = new ArrayList<>();

            // Only these seven resources are read, always in this order; any other key in the
            // object is ignored.
            if (null != resourceAmounts) {
                // Add cash changes
                if (resourceAmounts.has(Integer.toString(ResourceHelper.ResourceId.MONEY.getValue()))) {
                    rewards.add(new RewardPopups.ResourceAmount(ResourceHelper.getMoneyIconId(), resourceAmounts.getInt(Integer.toString(ResourceHelper.ResourceId.MONEY.getValue()))));
                }
                // Add oil changes
                if (resourceAmounts.has(Integer.toString(ResourceHelper.ResourceId.OIL.getValue()))) {
                    rewards.add(new RewardPopups.ResourceAmount(ResourceHelper.getOilIconId(), resourceAmounts.getInt(Integer.toString(ResourceHelper.ResourceId.OIL.getValue()))));
                }
                // Add iron changes
                if (resourceAmounts.has(Integer.toString(ResourceHelper.ResourceId.IRON.getValue()))) {
                    rewards.add(new RewardPopups.ResourceAmount(ResourceHelper.getIronIconId(), resourceAmounts.getInt(Integer.toString(ResourceHelper.ResourceId.IRON.getValue()))));
                }
                // Add titanium changes
                if (resourceAmounts.has(Integer.toString(ResourceHelper.ResourceId.TITANIUM.getValue()))) {
                    rewards.add(new RewardPopups.ResourceAmount(ResourceHelper.getTitaniumIconId(), resourceAmounts.getInt(Integer.toString(ResourceHelper.ResourceId.TITANIUM.getValue()))));
                }
                // Add uranium changes
                if (resourceAmounts.has(Integer.toString(ResourceHelper.ResourceId.URANIUM.getValue()))) {
                    rewards.add(new RewardPopups.ResourceAmount(ResourceHelper.getUraniumIconId(), resourceAmounts.getInt(Integer.toString(ResourceHelper.ResourceId.URANIUM.getValue()))));
                }
                // Add power changes
                if (resourceAmounts.has(Integer.toString(ResourceHelper.ResourceId.POWER.getValue()))) {
                    rewards.add(new RewardPopups.ResourceAmount(ResourceHelper.getPowerIconId(), resourceAmounts.getInt(Integer.toString(ResourceHelper.ResourceId.POWER.getValue()))));
                }
                // Add gold changes
                if (resourceAmounts.has(Integer.toString(ResourceHelper.ResourceId.GOLD.getValue()))) {
                    rewards.add(new RewardPopups.ResourceAmount(ResourceHelper.getGoldIconId(), resourceAmounts.getInt(Integer.toString(ResourceHelper.ResourceId.GOLD.getValue()))));
                }
            }
            // Called even with an empty list, which gives an empty floating layout. Nothing is
            // shown if there is no top dialog or it is detached.
            DialogFragment dialog = HCDialogFragment.getTopDialog();
            RewardPopups.showRewardsFromDialog(dialog, rewards);
        } catch (JSONException e) {
            // A malformed reward object is recorded and no popup appears.
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    public static final class ItemInfoClickListener implements View.OnClickListener {
        /**
         * Held weakly so a pending click listener does not keep the fragment manager alive; a
         * click after it is collected does nothing.
         */
        public final WeakReference<FragmentManager> managerRef;
        public Item item;

        public ItemInfoClickListener(FragmentManager manager) {
            this(manager, null);
        }

        public ItemInfoClickListener(FragmentManager manager, Item item) {
            managerRef = new WeakReference<>(manager);
            this.item = item;
        }

        public void setItem(Item item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Show the info dialog if possible
            FragmentManager manager = managerRef.get();
            // Without an item, set later through setItem, the click is ignored.
            if (manager != null && item != null) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                CrateInfoDialogFragment.showCrateInfo(manager, item);
            }
        }
    }

    public static final class UseItemClickListener implements View.OnClickListener, UseOrOpenCommandWrapper.OpenCommandCallback {
        public final View rootView;
        public final TextView quantityView;
        public final int itemId;
        public final FragmentActivity activity;

        public UseItemClickListener(View rootView, TextView quantityView, int itemId, FragmentActivity activity, int quantity) {
            this.rootView = rootView;
            this.quantityView = quantityView;
            this.itemId = itemId;
            this.activity = activity;
        }

        /**
         * Both callbacks reread the quantity from the data store, which is expected to be updated
         * by then.
         */
        @Override
        public void onOpenFailed() {
            PlayerItem playerItem = HCApplication.getDataStore().getItem(itemId);
            updateQuantity(playerItem);
        }

        @Override
        public void onOpenSucceeded() {
            PlayerItem playerItem = HCApplication.getDataStore().getItem(itemId);
            updateQuantity(playerItem);
        }

        public final void updateQuantity(final PlayerItem playerItem) {
            if (playerItem != null) {
                // Posted to the UI thread so the views are changed there whichever thread delivers
                // the callback.
                UiThreadHelper.runOnUiThread(activity, new Runnable() {
                    @Override
                    public void run() {
                        if (quantityView != null) {
                            // The quantity is shown through a string resource, not the "x" prefix
                            // used when building the cell.
                            quantityView.setText(activity.getString(StringIds.string_1079, playerItem.quantity));
                        }
                        if (playerItem.quantity == 0 && rootView != null) {
                            // The item has been depleted - hide the view
                            rootView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        @Override
        public void onClick(View v) {
            Item item = HCBaseApplication.currentComponentRegistry().getItem(itemId);
            // The type is checked again at click time, so an id that no longer resolves to a
            // resource does nothing.
            if (item != null && isResource(item)) {
                // Use the item; the quantity is refreshed through this callback
                InventoryDialogHelper.useItem(activity, itemId, this);
            }
        }
    }
}
