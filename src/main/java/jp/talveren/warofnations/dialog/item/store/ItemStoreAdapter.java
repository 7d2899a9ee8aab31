/*
 * Fills a store grid with one tile per item, showing name, image, description, owned amount and
 * price. A sale row adds a discount label and a struck-through original price. bindViewData
 * chooses the effective cost (the sale price, else the regular price) and captures it in the
 * tile's click listener. openPurchaseDialog checks that cost against the player's hard currency,
 * then either opens ItemPurchaseDialogFragment with the largest affordable count or shows the
 * NOT_ENOUGH_GOLD error. Each tile's child views are cached in a ViewHolder kept as the view tag,
 * and items are ordered by ascending displayOrder.
 */
package jp.talveren.warofnations.dialog.item.store;

import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.adapter.AbstractNTileAdapter.Orientation;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.ItemSale;
import jp.talveren.warofnations.data.databaserow.TownExpansion;
import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import jp.talveren.warofnations.dialog.CrateInfoDialogFragment;
import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.UiUtil;
import jp.talveren.warofnations.util.AssetUtils;
import jp.talveren.warofnations.util.ItemHelper;

public class ItemStoreAdapter extends AbstractNTileAdapter<StoreItem> {

    private final FragmentActivity activity;
    private final String permanentLabel;
    private final String discountFormat;
    /**
     * Looked up once in the constructor and reused for every resource description bound later.
     */
    private final TownExpansion maxTownExpansion;

    public ItemStoreAdapter(FragmentActivity activity) {
        // Defaults to two columns with the standard store tile layout.
        this(activity, 2, R.layout.item_store_list_item);
    }

    public ItemStoreAdapter(FragmentActivity activity, int numColumns, int layoutId) {
        super(activity, layoutId, numColumns, Orientation.VERTICAL);
        this.activity = activity;

        Resources resources = this.activity.getResources();
        this.permanentLabel = resources.getString(R.string.item_store_item_permanent_down_low);
        this.discountFormat = resources.getString(R.string.item_store_discount_text);
        this.maxTownExpansion = PlayerTownHelper.getMaxPotentialTownExpansion();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void bindViewData(int position, boolean scrollingFast, View convertView,
            final StoreItem mStoreItem) {
        final Item mItem = mStoreItem.mItem;
        final ViewHolder viewHolder = getViewHolder(convertView);
        // Queried by item id on every bind; a non-null row means the item is discounted and its
        // sale price applies.
        final ItemSale itemSaleForSelectedItem = HCApplication.database().getItemSale(mItem.id);

        // The amount view is optional in the layout; INVISIBLE keeps its space when the player
        // owns none.
        if (viewHolder.mAmountTextView != null) {
            int amount = mStoreItem.mInventoryAmount;
            if (amount > 0) {
                viewHolder.mAmountTextView.setVisibility(View.VISIBLE);
                viewHolder.mAmountTextView.setText("x" + amount);
            } else {
                viewHolder.mAmountTextView.setVisibility(View.INVISIBLE);
            }
        }
        // set up cost deltas
        final long cost;
        if (itemSaleForSelectedItem != null) {
            cost = itemSaleForSelectedItem.saleGoldCost;
            viewHolder.mCostTextView.setText(String.valueOf(itemSaleForSelectedItem.saleGoldCost));
            viewHolder.mOldCostTextView.setText(String.valueOf(mItem.goldCost));
            // Percentage saved, rounded up: a regular cost of 300 and a sale cost of 200 give
            // 33.33, shown as 34.
            int discount = (int) Math.ceil(100.0 * (mItem.goldCost - itemSaleForSelectedItem.saleGoldCost)
                    / mItem.goldCost);
            viewHolder.mLimitedTextView.setText(String.format(this.discountFormat, discount));
            // Only change paint flags and visibility once.
            if (viewHolder.mOldCostTextView.getVisibility() == View.GONE) {
                viewHolder.mOldCostTextView.setPaintFlags(viewHolder.mOldCostTextView.getPaintFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.mOldCostTextView.setVisibility(View.VISIBLE);
            }
        } else {
            cost = mItem.goldCost;
            viewHolder.mCostTextView.setText(String.valueOf(mItem.goldCost));
            // A recycled tile that last showed a sale hides the old price and resets the label to
            // the permanent text; the label's own visibility is decided further down.
            if (viewHolder.mOldCostTextView.getVisibility() == View.VISIBLE) {
                viewHolder.mOldCostTextView.setVisibility(View.GONE);
                viewHolder.mLimitedTextView.setText(this.permanentLabel);
            }
        }

        viewHolder.mNameTextView.setText(mItem.displayName.toUpperCase(Locale.getDefault()));
        viewHolder.mNameTextView.setSelected(true);

        viewHolder.mAsyncImageView.loadPath(AssetUtils.getItemImagePath(mItem.baseCacheKey));

        // The time icon and label appear for items with a duration or a current sale; otherwise
        // both are hidden.
        if (mItem.duration > 0 || itemSaleForSelectedItem != null) {
            viewHolder.mLimitedImageView.setVisibility(View.VISIBLE);
            viewHolder.mLimitedTextView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mLimitedImageView.setVisibility(View.GONE);
            viewHolder.mLimitedTextView.setVisibility(View.GONE);
        }

        if (viewHolder.mInfoButton != null) {
            if (ItemHelper.isCrate(mItem)) {
                viewHolder.mInfoButton.setVisibility(View.VISIBLE);
                // A new listener is set on each bind so it captures this tile's item rather than a
                // previous one.
                viewHolder.mInfoButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showItemInfo(mItem);
                    }
                });
            } else {
                viewHolder.mInfoButton.setVisibility(View.GONE);
            }
        }

        // Resource descriptions are built with the town expansion computed at construction; other
        // types use their stored text.
        if (mItem.type.equals("resource")) {
            ItemHelper.populateDescriptionTextView(mItem, viewHolder.mDescriptionTextView,
                    maxTownExpansion);
        } else {
            viewHolder.mDescriptionTextView.setText(mItem.description);
        }

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the cost chosen at bind time, so a sale price applies only if it existed
                // when the tile was bound.
                ItemStoreAdapter.this.openPurchaseDialog(mItem, cost);
            }
        });
    }

    protected ViewHolder getViewHolder(View convertView) {
        ViewHolder holder;
        // The first bind of a view does the lookups and the hit-box enlargement; later binds of
        // the same view reuse the tag.
        if (convertView.getTag() == null) {
            holder = new ViewHolder();
            holder.mNameTextView = (TextView) convertView.findViewById(R.id.store_dialog_item_name);
            holder.mAsyncImageView = (HCAsyncImageView) convertView
                    .findViewById(R.id.store_dialog_item_image);
            holder.mDescriptionTextView = (TextView) convertView
                    .findViewById(R.id.store_dialog_item_description);

            holder.mCostTextView = (TextView) convertView.findViewById(R.id.store_dialog_item_gold_cost);
            holder.mOldCostTextView = (TextView) convertView.findViewById(R.id.store_dialog_item_old_gold_cost);

            holder.mLimitedImageView = (ImageView) convertView.findViewById(R.id.store_dialog_item_time_image);
            holder.mLimitedTextView = (TextView) convertView.findViewById(R.id.store_dialog_item_time);
            holder.mInfoButton = convertView.findViewById(R.id.item_info_button);
            holder.mAmountTextView = (TextView) convertView.findViewById(R.id.amount_text_view);

            // Increase accepted touch area around the crate's info button.
            float extraPixels = this.mContext.getResources().getDimension(
                    R.dimen.gift_info_button_extra_tap_area_pixels);
            UiUtil.increaseViewHitBox(holder.mInfoButton, extraPixels);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return holder;
    }

    protected void showItemInfo(Item item) {
        // Only crates have an info dialog; other items do nothing here.
        if (ItemHelper.isCrate(item)) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            CrateInfoDialogFragment.showCrateInfo(this.activity.getSupportFragmentManager(), item);
        }
    }

    public class ViewHolder {

        public HCAsyncImageView mAsyncImageView;
        public TextView mNameTextView;
        public TextView mLimitedTextView;
        public TextView mOldCostTextView;
        public TextView mCostTextView;
        public ImageView mLimitedImageView;
        public View mInfoButton;
        public TextView mAmountTextView;
        public TextView mDescriptionTextView;
    }

    @Override
    protected void sort(List<StoreItem> items) {
        Collections.sort(items, new Comparator<StoreItem>() {

            @Override
            public int compare(StoreItem lhs, StoreItem rhs) {
                // Lower displayOrder sorts first.
                return lhs.mItem.displayOrder - rhs.mItem.displayOrder;
            }
        });
    }

    final void openPurchaseDialog(final Item item, final long cost) {
        HCApplication.sounds().play(Sound.PICK_UP_ITEM);
        final int availableGold = HCApplication.gameModel().userInfo.hardCurrency;
        // The purchase needs a positive cost the player can cover; a cost of 0 or less also leads
        // to the error popup.
        if (availableGold >= cost && cost > 0) {

            final Bundle bundle = new Bundle();
            bundle.putInt("itemID", item.id);
            // Largest affordable count, rounded down: 1000 gold at 300 each gives 3; the purchase
            // dialog further caps this at 100.
            bundle.putInt("max", (int) (availableGold / cost));
            bundle.putString("name", item.displayName);
            // The long cost is narrowed to int for the dialog arguments.
            bundle.putInt("goldCost", (int) cost);
            bundle.putString("baseCacheKey", item.baseCacheKey);

            HCDialogFragment.showDialogWithArgs(this.activity.getSupportFragmentManager(),
                    new ItemPurchaseDialogFragment(), bundle);
        } else {
            ErrorPopupDialogFragment.showErrorDialog(
                    ((MapViewActivity) this.activity).getSupportFragmentManager(),
                    "NOT_ENOUGH_GOLD");
        }
    }
}
