/*
 * Binds an item's open button. bindTrait casts the model to ItemWrapper, and bindButtonState
 * either labels and shows the button from the item's flags or hides it. setButton stores the
 * ItemWrapper as the button's tag next to the click listener.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.warofnations.models.LocalModel;

public class OpenButtonViewHolder extends BaseViewHolder {
    public final TextView openButton;

    public OpenButtonViewHolder(View view) {
        super(view);
        this.openButton = view.findViewById(ViewIds2.open_button);
    }

    @Override // unnamed.BaseViewHolder
    public void bindTrait(LocalModel data, View.OnClickListener onClickListener) {
        // Throws ClassCastException if the model is not an ItemWrapper.
        bindButtonState((ItemWrapper) data, onClickListener);
    }

    public final void setButton(String label, ItemWrapper itemWrapper, View.OnClickListener onClickListener) {
        this.openButton.setText(label);
        this.openButton.setTag(itemWrapper);
        this.openButton.setOnClickListener(onClickListener);
        this.openButton.setVisibility(View.VISIBLE);
    }

    public void bindButtonState(ItemWrapper itemWrapper, View.OnClickListener onClickListener) {
        // findViewById gives null when the layout has no open_button view, and binding is then
        // skipped.
        if (this.openButton == null) {
            return;
        }
        // Material items never get a button. Special items and dungeon portals are checked before
        // the stackable, expansion and qualifying cases, so an item matching both gets string_674.
        if ((itemWrapper.isSpecialItem() || itemWrapper.isDungeonPortal()) && !itemWrapper.isMaterialItem()) {
            setButton(getResources().getString(StringIds.string_674), itemWrapper, onClickListener);
        } else if ((itemWrapper.isStackable() || itemWrapper.isExpansionItem() || itemWrapper.isQualifying()) && !itemWrapper.isMaterialItem()) {
            setButton(getResources().getString(StringIds.string_450), itemWrapper, onClickListener);
        } else {
            // The listener is cleared as well as the view hidden, so a recycled holder keeps no
            // click handling from a previous item.
            this.openButton.setOnClickListener(null);
            this.openButton.setVisibility(View.GONE);
        }
    }
}
