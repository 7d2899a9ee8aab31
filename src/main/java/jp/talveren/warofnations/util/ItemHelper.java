/*
 * Helpers for shop items: classifying an Item by its type string, deciding whether it can still be
 * bought, filling in a description with a loot amount, and building item cell views. Both public
 * cell builders delegate to buildItemCell. It inflates a layout and, for a non-null item, sets the
 * name, icon and quantity, then picks which of the info or view-resources buttons to show from the
 * item type. The description is filled asynchronously: a database query runs in the background and
 * the TextView is updated when it completes.
 */
package jp.talveren.warofnations.util;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.data.databaserow.TownExpansion;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.UiUtil;


public class ItemHelper {
    /**
     * itemcrate
     */
    public static final String TYPE_ITEM_CRATE = "itemcrate";
    /**
     * commandercrate
     */
    public static final String TYPE_COMMANDER_CRATE = "commandercrate";
    /**
     * resource
     */
    public static final String TYPE_RESOURCE = "resource";

    /**
     * Checks to see if an item is available in the store, and if it hasn't expired.
     * @return true if the item is in the shop and available for purchase, false otherwise.
     */
    public static boolean canBuyMore(Item item) {
        boolean canBuyMoreItem = false;

        if (item != null) {
            boolean inStore = item.inStore;
            boolean itemAvailable = HCBaseApplication.currentResourceManager().isWithinPeriod(item.startDate, item.duration);
            // An expiration date only counts when it is a valid date, so an item without a usable
            // expiration date is treated as not expired.
            boolean itemExpired = HCApplication.time().isValidDate(item.expirationDate) && HCApplication.time().isPast(item.expirationDate);
            // All three conditions must hold: listed in the store, inside the start/duration
            // window, and not expired; a null item stays false.
            canBuyMoreItem = inStore && itemAvailable && !itemExpired;
        }

        return canBuyMoreItem;
    }

    public static View getDefaultItemCell(FragmentActivity activity, int itemId, int quantity) {
        // Looks up the item by id and uses the standard loot layout with isRewards false, so
        // resource items get the view-resources button.
        return buildItemCell(activity, HCApplication.database().getItem(itemId), quantity, R.layout.loot_template, false);
    }

    public static View getRewardsItemCell(FragmentActivity activity, Item item, int quantity, int layoutId) {
        // Passes isRewards true, which keeps the view-resources button hidden for resource items
        // in reward cells.
        return buildItemCell(activity, item, quantity, layoutId, true);
    }

    public static boolean isCommanderCrate(Item item) {
        return TYPE_COMMANDER_CRATE.equals(item.type);
    }

    public static boolean isCrate(Item item) {
        return isItemCrate(item) || isCommanderCrate(item);
    }

    public static boolean isItemCrate(Item item) {
        return TYPE_ITEM_CRATE.equals(item.type);
    }

    public static boolean isPlayerConsumable(Item item) {
        return "playerconsumable".equals(item.type);
    }

    public static boolean isResource(Item item) {
        return TYPE_RESOURCE.equals(item.type);
    }

    public static void populateDescriptionTextView(Item item, TextView textView, TownExpansion townExpansion) {
        if (item != null) {
            if (textView != null) {
                HCApplication.databaseAgent.new DatabaseTaskWithResult() {
                    @Override
                    protected Object doInBackground(DatabaseAdapter adapter) {
                        // Runs off the main thread and fetches only the loot rows whose item id
                        // matches.
                        return HCApplication.database().getLootsByItemId(adapter, item.id);
                    }

                    @Override
                    protected void onPostExecute(Object result) {
                        List<Loot> loots = (List<Loot>) result;
                        // When no loot rows exist, the TextView keeps whatever text it already
                        // had.
                        if (loots != null && !loots.isEmpty()) {
                            String descriptionText = item.description;
                            // Only the first loot row is used: its quantity times the town
                            // expansion multiplier is truncated to an int before formatting, e.g.
                            // quantity 1000 with multiplier 1.5 replaces {amount} with the
                            // formatted 1500.
                            textView.setText(descriptionText.replace("{amount}", NumberUtil.getLongFormatedText((int) (loots.get(0).quantity * townExpansion.resourcePackMultiplier))));
                        }
                    }
                }.execute();
            }
        }
    }

    private static View buildItemCell(FragmentActivity activity, Item item, int quantity, int layoutId, boolean isRewards) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Inflated without a parent, so the caller attaches the returned cell; for a null item the
        // bare template is returned unfilled.
        View itemCell = inflater.inflate(layoutId, null);

        if (item != null) {
            TextView name = itemCell.findViewById(R.id.name);
            name.setText(item.displayName.toUpperCase(Locale.getDefault()));

            HCAsyncImageView imageView = itemCell.findViewById(R.id.icon);
            imageView.loadImage(AssetUtils.getItemImagePath(item.baseCacheKey));

            View infoButton = itemCell.findViewById(R.id.info);
            float infoButtonOuterBorder = activity.getResources().getDimension(R.dimen.info_button_right_margin);
            // Enlarges the info button's touch area by the right-margin dimension so it is easier
            // to tap.
            UiUtil.increaseViewHitBox(infoButton, infoButtonOuterBorder);
            View viewResourcesButton = itemCell.findViewById(R.id.viewResources);

            TextView quantityTextView = itemCell.findViewById(R.id.quantity);
            // Not every layout has a quantity view; when one is present it shows e.g. x3 for a
            // quantity of 3.
            if (quantityTextView != null) {
                quantityTextView.setText("x" + quantity);
            }

            // Item crates show only the info button, non-reward resources show only the
            // view-resources button, and every other case hides both.
            if (isItemCrate(item)) {
                //set the item info dialog to the button and add view contents
                infoButton.setVisibility(View.VISIBLE);
                infoButton.setOnClickListener(new ItemUtils.ItemInfoClickListener(fragmentManager, item));
                //hide the view resources button
                viewResourcesButton.setVisibility(View.GONE);
            } else if (isResource(item) && !isRewards) {
                //hide the info button
                infoButton.setVisibility(View.GONE);
                //show the view resources button
                viewResourcesButton.setVisibility(View.VISIBLE);
                viewResourcesButton.setOnClickListener(new ItemUtils.UseItemClickListener(viewResourcesButton, quantityTextView, item.id, activity, quantity));
            } else {
                infoButton.setVisibility(View.GONE);
                viewResourcesButton.setVisibility(View.GONE);
            }
        }

        return itemCell;
    }

    public static final Comparator<Item> ITEM_DISPLAY_ORDER_COMPARATOR = new Comparator<Item>() {
        @Override
        public int compare(Item first, Item second) {
            // Sorts ascending by displayOrder: a negative result puts first before second.
            return first.displayOrder - second.displayOrder;
        }
    };
}
