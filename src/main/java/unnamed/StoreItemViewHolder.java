/*
 * Binds a store item row by showing the lock icon only while not all of the item's requirements
 * are met.
 */
package unnamed;

import android.view.View;

import jp.talveren.warofnations.models.LocalModel;
import jp.talveren.warofnations.models.store.StoreItemModel;

public class StoreItemViewHolder extends BaseViewHolder {
    public final View lockIcon;

    public StoreItemViewHolder(View view) {
        super(view);

        // Looked up once at construction and reused on every bind.
        this.lockIcon = view.findViewById(ViewIds2.lock_icon);
    }

    @Override
    public void bindTrait(LocalModel dataModel, View.OnClickListener onClickListener) {
        // The cast requires every model bound to this holder to be a StoreItemModel.
        bindStoreItem((StoreItemModel) dataModel, onClickListener);
    }

    public void bindStoreItem(StoreItemModel storeItem, View.OnClickListener onClickListener) {
        // Visibility is set in both branches, so a recycled row never keeps the previous item's
        // lock state.
        if (storeItem.allRequirementsMet()) {
            ViewUtils.setVisibility(lockIcon, View.GONE);
        } else {
            ViewUtils.setVisibility(lockIcon, View.VISIBLE);
        }
    }
}
