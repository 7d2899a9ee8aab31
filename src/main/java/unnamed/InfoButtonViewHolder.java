/*
 * Row holder that shows an info button only for certain model kinds and only when a click listener
 * is supplied, tagging the button with the model so the listener can read it.
 */
package unnamed;

import android.view.View;

import jp.talveren.warofnations.models.LocalModel;
import jp.talveren.warofnations.models.store.StoreItemModel;

public class InfoButtonViewHolder extends BaseViewHolder {
    public final View infoButton;

    public InfoButtonViewHolder(View view) {
        super(view);
        infoButton = view.findViewById(ViewIds2.info_button);
    }

    @Override
    public void bindTrait(LocalModel model, View.OnClickListener onClickListener) {
        // Layouts without the button skip binding entirely.
        if (infoButton == null) {
            return;
        }
        boolean shouldShowInfoBtn = false;
        // Stackable wrapped items and all loot entries qualify; store items qualify when
        // hasNoInfo() returns true; other models never do.
        if (model instanceof ItemWrapper) {
            ItemWrapper wrapper = (ItemWrapper) model;
            shouldShowInfoBtn = wrapper.isStackable();
        } else if (model instanceof LootInfo) {
            shouldShowInfoBtn = true;
        } else if (model instanceof StoreItemModel) {
            shouldShowInfoBtn = ((StoreItemModel) model).hasNoInfo();
        }
        if (!shouldShowInfoBtn || onClickListener == null) {
            infoButton.setVisibility(View.GONE);
        } else {
            infoButton.setVisibility(View.VISIBLE);
            infoButton.setTag(model);
        }
        // Set even when the button is hidden, so a null listener clears any earlier one.
        infoButton.setOnClickListener(onClickListener);
    }
}
