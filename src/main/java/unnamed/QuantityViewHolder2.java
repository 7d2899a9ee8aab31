/*
 * Shows a model's quantity in a list row as "x" followed by the number, and hides the text when
 * the quantity is not positive.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import jp.talveren.warofnations.models.LocalModel;
import jp.talveren.warofnations.models.classinterface.Qty;

public class QuantityViewHolder2 extends BaseViewHolder {

    public final TextView quantityView;

    public QuantityViewHolder2(View itemView) {
        super(itemView);
        quantityView = itemView.findViewById(ViewIds2.quantity_textview);
    }

    @Override
    public void bindTrait(LocalModel model, View.OnClickListener onClickListener) {
        // The model must implement Qty, because it is cast without a check.
        bindQuantity((Qty) model, onClickListener);
    }

    public void bindQuantity(Qty qtyModel, View.OnClickListener onClickListener) {
        // Layouts without a quantity view are left alone.
        if (this.quantityView == null) {
            return;
        }

        final long quantity = qtyModel.getQuantity();
        if (quantity > 0) {
            // Add the quantity of the item to a TextView
            quantityView.setText(String.format(Locale.US, "x%1$d", quantity));
            quantityView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row's layout space.
            quantityView.setVisibility(View.INVISIBLE);
        }
    }
}
