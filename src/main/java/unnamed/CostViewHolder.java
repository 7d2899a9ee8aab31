/*
 * Binds a sale item's price into a cost label and a struck-through former-price label, and colours
 * the cost red when the player's hard currency is below the price shown. bindTrait casts its
 * LocalModel to SaleItemQty and delegates to bindCosts, so any other model type throws
 * ClassCastException.
 */
package unnamed;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.models.LocalModel;

public class CostViewHolder extends BaseViewHolder {
    public final TextView costTextView;
    public final TextView oldCostTextView;

    public CostViewHolder(View itemView) {
        super(itemView);
        costTextView = itemView.findViewById(ViewIds2.cost_textview);
        oldCostTextView = itemView.findViewById(ViewIds2.old_cost_textview);
    }

    @Override
    public void bindTrait(LocalModel currentSaleItem, View.OnClickListener clickListener) {
        bindCosts((SaleItemQty) currentSaleItem, clickListener);
    }

    public void bindCosts(SaleItemQty saleItem, View.OnClickListener clickListener) {
        // Layouts lacking either label are left untouched.
        if (costTextView == null || oldCostTextView == null) {
            return;
        }
        long price = saleItem.getPrice();
        long sale = saleItem.getSalePrice();
        // A positive sale price wins: price 100 with sale 80 shows 80, strikes through 100 and
        // tests affordability against 80, while a sale of 0 or below shows 100 and hides the old
        // label.
        long displayPrice = sale > 0 ? sale : price;
        if (sale > 0) {
            costTextView.setText(String.valueOf(sale));
            oldCostTextView.setText(String.valueOf(price));
            // The strike-through flag is added only when the old label goes from GONE to visible;
            // a label already visible keeps the flags it has.
            if (oldCostTextView.getVisibility() == View.GONE) {
                oldCostTextView.setPaintFlags(oldCostTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                oldCostTextView.setVisibility(View.VISIBLE);
            }
        } else {
            costTextView.setText(String.valueOf(price));
            if (oldCostTextView.getVisibility() == View.VISIBLE) {
                oldCostTextView.setVisibility(View.GONE);
            }
        }

        //Change text to red if player can't buy option
        if (HCApplication.getDataStore().getHardCurrency() < displayPrice) {
            costTextView.setTextColor(ResourcesCompat.getColor(getResources(), ColorIds2.red_primary, null));
        } else {
            costTextView.setTextColor(ResourcesCompat.getColor(getResources(), ColorIds2.white_secondary, null));
        }
    }
}
