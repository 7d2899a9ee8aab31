/*
 * Store-item row holder that shows an owned count taken from the model's duration and an awarded
 * count taken from its quantity, each formatted into a TextView or hidden. The setters change only
 * flags and the owned format, which bindStoreItem reads on each bind, so a change shows on the
 * next bind.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import jp.talveren.warofnations.models.LocalModel;
import jp.talveren.warofnations.models.store.StoreItemModel;

public class QuantityViewHolder extends BaseViewHolder {
    public final TextView ownedQuantityView;
    public final TextView awardedQuantityView;
    public final String quantityFormat;
    /**
     * Format for the owned count only; starts as quantity_x and is replaced by setQuantityFormat,
     * while the awarded count always uses quantityFormat.
     */
    public String currentQuantityFormat;

    /**
     * The three flags start false, so both counts stay hidden until the setters turn them on.
     */
    public boolean ownedVisible;
    public boolean showZeroOwned;
    public boolean awardedVisible;

    public QuantityViewHolder(View itemView) {
        super(itemView);
        this.ownedQuantityView = itemView.findViewById(ViewIds2.owned_quantity_textview);
        this.awardedQuantityView = itemView.findViewById(ViewIds2.awarded_quantity_textview);
        this.quantityFormat = getResources().getString(StringIds.quantity_x);
        this.currentQuantityFormat = this.quantityFormat;
    }

    @Override
    public void bindTrait(LocalModel model, View.OnClickListener onClickListener) {
        // A model that is not a StoreItemModel throws ClassCastException.
        bindStoreItem((StoreItemModel) model, onClickListener);
    }

    public void bindStoreItem(StoreItemModel model, View.OnClickListener onClickListener) {
        long duration = model.getDuration();
        setQuantityText(this.ownedQuantityView, this.currentQuantityFormat, duration,
                ownedVisible && (duration != 0 || !showZeroOwned));
        setQuantityText(this.awardedQuantityView, this.quantityFormat, model.getQuantity(),
                awardedVisible);
    }

    public void setQuantityFormat(int res) {
        currentQuantityFormat = getResources().getString(res);
    }

    public final void setQuantityText(TextView view, String format, long value, boolean visible) {
        if (visible) {
            ViewUtils.setVisibility(view, View.VISIBLE);
            // Locale.US fixes the digit style; the format must accept a long, such as %d.
            view.setText(String.format(Locale.US, format, value));
        } else {
            ViewUtils.setVisibility(view, View.GONE);
        }
    }

    public void setAwardedVisible(boolean visible) {
        this.awardedVisible = visible;
    }

    public void setQuantityVisibility(boolean visible, boolean showZeroQuantity) {
        ownedVisible = visible;
        showZeroOwned = showZeroQuantity;
    }
}
