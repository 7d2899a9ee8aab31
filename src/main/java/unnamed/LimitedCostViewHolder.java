/*
 * Shows a badge for a cost model. For a refundable cost it sets the label to a rounded-up discount
 * percent or a fixed text and shows both image and label; otherwise it hides both. bindTrait is
 * the generic entry point and passes the model to bindModel.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.warofnations.models.LocalModel;
import jp.talveren.warofnations.models.classinterface.PrimaryCostModel;

public class LimitedCostViewHolder extends BaseViewHolder {
    public final ImageView imageView;
    public final TextView textView;

    public LimitedCostViewHolder(View view) {
        super(view);
        imageView = view.findViewById(ViewIds2.limited_imageview);
        textView = view.findViewById(ViewIds2.limited_textview);
    }

    private void setContentVisibility(int visibility) {
        imageView.setVisibility(visibility);
        textView.setVisibility(visibility);
    }

    @Override
    public void bindTrait(LocalModel localModel, View.OnClickListener onClickListener) {
        // The model is cast, so callers must pass a PrimaryCostModel.
        bindModel((PrimaryCostModel) localModel, onClickListener);
    }

    public void bindModel(PrimaryCostModel primaryCostModel, View.OnClickListener onClickListener) {
        String label;
        // Both views come from findViewById and are null when the layout lacks them, in which case
        // binding is skipped.
        if (imageView == null || textView == null) {
            return;
        }
        if (primaryCostModel.isRefundable()) {
            long goldCost = primaryCostModel.getGoldCost(false);
            long discountedGoldCost = primaryCostModel.getGoldCost(true);
            if (discountedGoldCost != goldCost) {
                // The percent rounds up: a full cost of 3 and a discounted cost of 2 give 33.3,
                // shown as 34. A full cost of 0 gives 0 and avoids dividing by zero.
                int discountPercent = goldCost > 0 ? (int) Math.ceil(((goldCost - discountedGoldCost) * 100.0d) / goldCost) : 0;
                label = getContext().getString(StringIds.string_41, Integer.valueOf(discountPercent));
            } else {
                label = getContext().getString(StringIds.string_372);
            }
            textView.setText(label);
            setContentVisibility(View.VISIBLE);
            return;
        }
        setContentVisibility(View.GONE);
    }
}
