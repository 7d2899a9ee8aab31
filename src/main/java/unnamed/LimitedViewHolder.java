/*
 * Shows a sale badge on a list row. bindTrait casts the model to SaleItemQty, and bindLimitedModel
 * either shows a discount label or a sold-out label, or hides the image and text together.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import jp.talveren.warofnations.models.LocalModel;

public class LimitedViewHolder extends BaseViewHolder {

    public final ImageView imageView;
    public final TextView textView;

    public LimitedViewHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(ViewIds2.limited_imageview);
        textView = (TextView) itemView.findViewById(ViewIds2.limited_textview);
    }

    @Override
    public void bindTrait(LocalModel localModel, View.OnClickListener listener) {
        // Throws ClassCastException for any model that is not a SaleItemQty.
        bindLimitedModel((SaleItemQty) localModel, listener);
    }

    public void bindLimitedModel(SaleItemQty model, View.OnClickListener listener) {
        // A row whose layout lacks either view is left unchanged.
        if (imageView == null || textView == null) {
            return;
        }
        // Hide if this puppy isn't for sale
        if (model.getSaleDurationHours() <= 0) {
            setViewsVisibility(View.GONE);
            return;
        }
        long curPrice = model.getSalePrice();
        if (model.isOnSale() && curPrice > 0) {
            long basePrice = model.getPrice();
            // Rounds the discount up to a whole percent. For example, base 150 and sale 100 give
            // ceil(33.33) = 34.
            int percent = (int) Math.ceil((basePrice - curPrice) * 100.0 / basePrice);
            // Each branch sets line count and width, so a reused row does not keep the other
            // branch's settings.
            textView.setMaxLines(2);
            textView.setWidth((int) getResources().getDimension(R.dimen.pixel_42dp));
            textView.setText(String.format(Locale.US, getResources().getString(R.string.string_27), percent));
            setViewsVisibility(View.VISIBLE);
        } else if (model.isSoldOut()) {
            textView.setMaxLines(1);
            textView.setWidth((int) getResources().getDimension(R.dimen.pixel_50dp));
            textView.setText(getResources().getString(R.string.string_372));
            setViewsVisibility(View.VISIBLE);
        } else {
            setViewsVisibility(View.GONE);
        }
    }

    public final void setViewsVisibility(int visibility) {
        imageView.setVisibility(visibility);
        textView.setVisibility(visibility);
    }
}
