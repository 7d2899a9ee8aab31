/*
 * Binds a store item to a row's image view. General-type items get a framed background and a small
 * padding; every other item gets neither.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import jp.talveren.warofnations.models.LocalModel;
import jp.talveren.warofnations.models.store.StoreItemModel;

public class StoreItemHolder extends BaseViewHolder {
    public final View imageView;

    public final Drawable backgroundDrawable;

    public StoreItemHolder(View view) {
        super(view);
        this.imageView = view.findViewById(ViewIds2.image_asyncimageview);
        // Loaded once per holder and reused on every bind.
        this.backgroundDrawable = ResourcesCompat.getDrawable(getResources(), DrawableResources.background_frame_commander, null);
    }

    @Override
    public void bindTrait(LocalModel model, View.OnClickListener onClickListener) {
        // Throws ClassCastException if the model is not a StoreItemModel.
        bindStoreItem((StoreItemModel) model, onClickListener);
    }

    public void bindStoreItem(StoreItemModel item, View.OnClickListener onClickListener) {
        // Starting from zero padding and no background clears any frame a recycled holder kept
        // from a general-type item it showed before.
        int padding = 0;
        Drawable background = null;
        if (item.isGeneralType()) {
            padding = (int) this.imageView.getResources().getDimension(DimenIds.pixel_1dp);
            background = this.backgroundDrawable;
        }
        this.imageView.setPadding(padding, padding, padding, padding);
        this.imageView.setBackgroundDrawable(background);
        this.imageView.setVisibility(View.VISIBLE);
    }
}
