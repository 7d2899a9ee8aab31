/*
 * Binds an item's price row from a PrimaryCostModel: the cost icon and amount, an old-cost amount
 * when a refundable item has a different alternate price, an optional second cost, and a
 * limited-purchase timer badge. bindTrait casts the model and delegates to bindPrimaryCost. That
 * method only touches views found in the row's layout. It recolours amounts red when the level
 * check fails and otherwise restores the colour captured at construction. setHideCosts must be
 * called before binding to take effect.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.HashMap;

import jp.talveren.uilib.image.AlphaClickableImageView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.ItemsWithRecurrence;
import jp.talveren.warofnations.models.LocalModel;
import jp.talveren.warofnations.models.classinterface.PrimaryCostModel;
import jp.talveren.warofnations.models.store.StoreItemModel;
import jp.talveren.warofnations.ui.HCAsyncImageView;

public class PrimaryCostViewHolder extends BaseViewHolder {

    public final HCAsyncImageView primaryCostIcon;
    public final HCAsyncImageView primaryCostTwoIcon;
    public final TextView costText;
    public final TextView costTwoText;
    public final View oldCostLayout;
    public final TextView oldCostText;
    public final View additionalCostIndicator;
    public final LinearLayout costLayoutTwo;
    /**
     * Captured from costText before any recolouring, so a recycled holder can return from red to
     * the layout's own colour.
     */
    public final int defaultTextColor;
    public final AlphaClickableImageView limitedItemIndicator;
    public HashMap itemMap = new HashMap();
    /**
     * When set, items with a nonzero duration bind with their cost views hidden.
     */
    public boolean hideCosts = false;

    public PrimaryCostViewHolder(View itemView) {
        super(itemView);

        primaryCostIcon = itemView.findViewById(ViewIds2.primary_cost_icon);
        costText = itemView.findViewById(ViewIds2.cost_textview);
        primaryCostTwoIcon = itemView.findViewById(ViewIds2.primary_cost_two_icon);
        costTwoText = itemView.findViewById(ViewIds2.cost_two_textview);
        oldCostLayout = itemView.findViewById(ViewIds2.old_cost_layout);
        oldCostText = itemView.findViewById(ViewIds2.old_cost_textview);
        costLayoutTwo = itemView.findViewById(ViewIds2.cost_layout_two);
        additionalCostIndicator = itemView.findViewById(ViewIds2.additional_cost_indicator);
        limitedItemIndicator = itemView.findViewById(ViewIds2.limited_item_indicator);

        defaultTextColor = costText.getCurrentTextColor();
    }

    @Override
    public void bindTrait(LocalModel localModel, View.OnClickListener listener) {
        // Throws ClassCastException if the model does not implement PrimaryCostModel.
        bindPrimaryCost((PrimaryCostModel) localModel, listener);
    }

    /**
     * Leaves costLayoutTwo and limitedItemIndicator as they were.
     */
    public final void hideCostViews() {
        ViewUtils.setVisibility(primaryCostIcon, View.GONE);
        ViewUtils.setVisibility(costText, View.GONE);
        ViewUtils.setVisibility(oldCostLayout, View.GONE);
        ViewUtils.setVisibility(additionalCostIndicator, View.GONE);
    }

    public void bindPrimaryCost(final PrimaryCostModel model, View.OnClickListener listener) {
        // Rows whose layout lacks either text view are left unbound.
        if (costText == null || oldCostText == null) {
            return;
        }

        // Returns before any recolouring or indicator update, so those keep whatever state an
        // earlier bind gave this holder.
        if (hideCosts && model.getDuration() != 0) {
            hideCostViews();
            return;
        }

        primaryCostIcon.loadImage(model.getCostLabel(false));
        primaryCostIcon.setVisibility(View.VISIBLE);

        // The false and true variants are the regular and alternate gold prices that are compared
        // below.
        final long cost = model.getGoldCost(false);
        final long altCost = model.getGoldCost(true);

        // Example: a refundable item with cost 500 and alternate 400 shows 400 as the main amount
        // and 500 in the old-cost view. Equal prices fall to the else branch.
        if (model.isRefundable() && altCost != cost) {
            oldCostLayout.setVisibility(View.VISIBLE);
            costText.setText(String.valueOf(altCost));
            oldCostText.setText(String.valueOf(cost));
        } else {
            oldCostLayout.setVisibility(View.GONE);
            costText.setText(String.valueOf(cost));

            // The second cost row appears only when its three views exist and the model is
            // affordable. Its amount comes from getFoodCost and its icon from getCostText.
            if (primaryCostTwoIcon != null && costTwoText != null && costLayoutTwo != null && model.isAffordable()) {
                final long levelCost = model.getFoodCost(false);
                costLayoutTwo.setVisibility(View.VISIBLE);

                primaryCostTwoIcon.loadImage(model.getCostText(false));
                costTwoText.setText(String.valueOf(levelCost));

                if (!model.hasLevelRequirement(1)) {
                    costTwoText.setTextColor(ResourcesCompat.getColor(getResources(), ColorIds.red_secondary, null));
                } else {
                    costTwoText.setTextColor(defaultTextColor);
                }

            } else if (costLayoutTwo != null) {
                costLayoutTwo.setVisibility(View.GONE);
            }
        }

        // Set unconditionally because hideCostViews may have hidden it on an earlier bind of this
        // recycled holder.
        costText.setVisibility(View.VISIBLE);

        // Only non-free items hide the indicator; for free items its visibility is left as the
        // layout or a previous bind set it.
        if (!model.isFree()) {
            additionalCostIndicator.setVisibility(View.GONE);
        }

        if (limitedItemIndicator != null) {
            // Any layout that has the limited-item indicator must be bound with a StoreItemModel,
            // or this cast throws.
            final StoreItemModel contentModel = (StoreItemModel) model;
            // The badge shows only when RecurrenceTimes.isPurchasable accepts the sku and
            // recurrence. The recurrence map below is keyed by the sku id as a string.
            if (RecurrenceTimes.isPurchasable(contentModel.sku, contentModel.recurrence)) {
                // Normal timer icon while the recorded purchase count is below sku.maxNumPurchase.
                // The red icon shows when the limit is reached, when no record exists for the sku id,
                // or when there is no recurrence map.
                if (HCApplication.getDataStore().getItemsWithRecurrence() != null
                        && HCApplication.getDataStore().getItemsWithRecurrence().containsKey(String.valueOf(contentModel.sku.id))
                        && ((ItemsWithRecurrence) HCApplication.getDataStore().getItemsWithRecurrence().get(String.valueOf(contentModel.sku.id))).purchaseCounter < contentModel.sku.maxNumPurchase) {
                    limitedItemIndicator.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.timer_icon, null));
                }
                else {
                    limitedItemIndicator.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.timer_icon_red, null));
                }

                limitedItemIndicator.setVisibility(View.VISIBLE);
            } else {
                limitedItemIndicator.setVisibility(View.GONE);
            }
        }

        //check level requirement.
        if (!model.hasLevelRequirement(1)) {
            // Applied after every branch, so the main amount reflects the level check even when
            // the alternate price is shown.
            costText.setTextColor(ResourcesCompat.getColor(getResources(), ColorIds.red_secondary, null));
        } else {
            costText.setTextColor(defaultTextColor);
        }
    }

    public void setHideCosts(boolean hideCosts) {
        this.hideCosts = hideCosts;
    }

    public void setItemMap(HashMap itemMap) {
        this.itemMap = itemMap;
    }
}
