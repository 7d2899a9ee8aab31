/*
 * Shows guild store items as tiles with their resource costs and sends a guild purchase command
 * when a tile is tapped. setList loads prices for the new items on a background thread, refills
 * priceById on the main thread, and then hands the list to the base adapter, which binds tiles
 * through bindViewData and orders them through sort. A tap stores pendingItem, shows a wait dialog
 * and sends the command with this adapter as listener. Both callbacks dismiss the wait dialog. A
 * reply that passes the response check updates the guild's resources, and if it also reports
 * success, floating text shows the spent costs and the item name over the hud view.
 */
package jp.talveren.warofnations.dialog.guild.store;

import android.content.Context;
import android.os.AsyncTask;
import androidx.fragment.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.adapter.AbstractNTileAdapter$Orientation;
import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.FloatingTextSystem;
import jp.talveren.warofnations.activities.map.FloatingTextSystem$FloatingTextPack;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.ItemQuantityPrice;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.GuildResourcesResult;
import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.AssetUtils;
import jp.talveren.warofnations.util.NumberUtil;

import unnamed.ItemViewHolder;

/**
 * This adapter can also respond to some command callbacks so that the UI is updated when these are received.
 */
public class GuildStoreAdapter extends AbstractNTileAdapter<Item> implements FullCommandCompleteListener<CommandResponse> {
    /**
     * Filled on the main thread by setList before the new list reaches the base adapter.
     * bindViewData and onCommandComplete read it by item id.
     */
    final SparseArray<ItemQuantityPrice> priceById = new SparseArray<ItemQuantityPrice>();
    /**
     * Set on each tap and never cleared. A reply reports whichever item was tapped last, even if
     * an earlier tap sent the command.
     */
    Item pendingItem;
    /**
     * The hud view passed to the constructor, used as the anchor for the purchase floating text.
     */
    private final View callingView;

    public GuildStoreAdapter(Context context, View hud) {
        super(context, R.layout.guild_store_tile, 2, AbstractNTileAdapter$Orientation.VERTICAL);
        callingView = hud;
    }

    @Override
    public void onCommandComplete(CommandResponse response) {
        WaitDialog.dismiss();
        // Only a response accepted by checkCommandResponse is parsed. The cast requires the
        // adapter's context to be a FragmentActivity.
        if (CommandUtil.checkCommandResponse(response, ((FragmentActivity) getContext()).getSupportFragmentManager())) {
            GuildResourcesResult result = new GuildResourcesResult(response.returnValue);
            // Resources are stored before the success check, so a reply with success false still
            // updates them.
            HCApplication.gameModel().playerGuild.mGuildResources = result.mGuildResources;
            if (pendingItem == null || !result.success) {
                return;
            }
            // The price may be missing if a later setList replaced priceById with prices for
            // another list. In that case only the text line is shown.
            ItemQuantityPrice price = priceById.get(pendingItem.id);
            String itemName = pendingItem.displayName;
            FloatingTextSystem$FloatingTextPack pack = new FloatingTextSystem$FloatingTextPack();
            if (price != null) {
                // Costs are negated to show them as spent: an oilCost of 500 is shown as -500.
                pack.addResource(-price.oilCost, R.drawable.image_oil_small);
                pack.addResource(-price.ironCost, R.drawable.image_iron_small);
                pack.addResource(-price.uraniumCost, R.drawable.image_uranium_small);
                pack.addResource(-price.titaniumCost, R.drawable.image_titanium_small);
                pack.addResource(-price.moneyCost, R.drawable.image_money_small);
                pack.addResource(-price.foodCost, R.drawable.image_food_small);
                pack.addItems(price.itemRequirement, true);
            }
            pack.addText(itemName + " " + HCApplication.getContext().getResources().getString(R.string.purchased_success));
            FloatingTextSystem.getInstance().showChanges(callingView, pack);
        }
    }

    @Override
    public void onCommandError(CommandResponse response, boolean showError, String messageString) {
        WaitDialog.dismiss();
        // The wait dialog is always dismissed, but an error popup appears only when showError is
        // set and a message exists.
        if (showError && messageString != null) {
            ErrorPopupDialogFragment.showErrorDialog(((FragmentActivity) getContext()).getSupportFragmentManager(), messageString);
        }
    }

    @Override
    public void setList(final List<Item> listOfItems) {
        // Fails on the calling thread when no database agent exists, before any background work
        // starts.
        Objects.requireNonNull(HCApplication.databaseAgent);
        new AsyncTask<Void, Void, List<Item>>() {
            private SparseArray<ItemQuantityPrice> prices;

            @Override
            protected List<Item> doInBackground(Void... params) {
                // Prices are loaded off the main thread. priceById is refilled in
                // onPostExecute before the list is passed on, so tiles bind against prices for that list.
                prices = HCApplication.databaseAgent.getItemQuantityPrices(listOfItems);
                return listOfItems;
            }

            @Override
            protected void onPostExecute(List<Item> result) {
                priceById.clear();
                // keyAt returns keys in ascending order, so append can add each one at the end of
                // priceById without searching.
                for (int i = 0; i < prices.size(); i++) {
                    priceById.append(prices.keyAt(i), prices.valueAt(i));
                }
                // Calls the base setList directly, since calling this override again would start
                // another price load.
                GuildStoreAdapter.super.setList(result);
            }
        }.execute();
    }

    @Override
    protected void bindViewData(int x, boolean isLagAsyncJob, View view, final Item item) {
        ItemViewHolder holder;
        // A holder is built once per tile view and cached in its tag, so later binds skip the
        // findViewById lookups.
        if (view.getTag() == null) {
            holder = new ItemViewHolder(this, null);
            holder.nameView = (TextView) view.findViewById(R.id.item_name);
            holder.imageView = (HCAsyncImageView) view.findViewById(R.id.item_image);
            holder.descriptionView = (TextView) view.findViewById(R.id.item_description);
            holder.oilCostView = (TextView) view.findViewById(R.id.cost_oil_amount);
            holder.ironCostView = (TextView) view.findViewById(R.id.cost_iron_amount);
            holder.uraniumCostView = (TextView) view.findViewById(R.id.cost_uranium_amount);
            holder.titaniumCostView = (TextView) view.findViewById(R.id.cost_titanium_amount);
            holder.moneyCostView = (TextView) view.findViewById(R.id.cost_cash_amount);
            holder.foodCostView = (TextView) view.findViewById(R.id.cost_food_amount);
            holder.itemRequirementView = (TextView) view.findViewById(R.id.special_item_needed);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        holder.nameView.setText(item.displayName.toUpperCase(Locale.getDefault()));
        holder.imageView.loadPath(AssetUtils.getItemImagePath(item.baseCacheKey));
        holder.descriptionView.setText(item.description);
        ItemQuantityPrice price = priceById.get(item.id);
        if (price != null) {
            showResourceCost(price.oilCost, holder.oilCostView);
            showResourceCost(price.ironCost, holder.ironCostView);
            showResourceCost(price.uraniumCost, holder.uraniumCostView);
            showResourceCost(price.titaniumCost, holder.titaniumCostView);
            showResourceCost(price.moneyCost, holder.moneyCostView);
            showResourceCost(price.foodCost, holder.foodCostView);
            // A requirement string shorter than 9 characters counts as 0. Otherwise the text
            // between the first ':' and the last character is parsed: "abcdef:25;" gives
            // substring(7, 9) = "25", so 25. A slice that is not a number makes Long.valueOf throw
            // NumberFormatException.
            long amount = (price.itemRequirement.length() < 9) ? 0 : Long.valueOf(price.itemRequirement
                    .substring(price.itemRequirement.indexOf(':') + 1, price.itemRequirement.length() - 1));
            showResourceCost(amount, holder.itemRequirementView);
        }
        // The listener is replaced on every bind, so a reused tile buys the item it currently
        // shows.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HCApplication.sounds().play(Sound.BUY_ITEM);
                WaitDialog.show(getContext());
                // pendingItem is set before the command is sent, so onCommandComplete can look up
                // its price and name.
                pendingItem = item;
                CommandUtil.sendGuildBuyItemCommand(item.id, GuildStoreAdapter.this);
            }
        });
    }

    @Override
    protected void sort(List<Item> itemList) {
        Collections.sort(itemList, new Comparator<Item>() {
            @Override
            public int compare(Item a, Item b) {
                // Sorts by ascending displayOrder: orders 1 and 3 give 1 - 3 = -2, so 1 comes
                // first.
                return a.displayOrder - b.displayOrder;
            }
        });
    }

    private void showResourceCost(long value, TextView view) {
        // Zero or negative amounts set the view to GONE, which also removes it from the tile
        // layout.
        if (value > 0) {
            view.setVisibility(View.VISIBLE);
            view.setText(NumberUtil.getFormatedText(value));
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
