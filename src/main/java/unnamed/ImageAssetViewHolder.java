/*
 * View holder that shows an image asset with no text. bindTrait casts the model to ImageAssetPath,
 * and bindImage makes the async image view visible and loads the asset's path into it.
 */
package unnamed;

import android.view.View;

import jp.talveren.warofnations.models.LocalModel;
import jp.talveren.warofnations.models.classinterface.ImageAssetPath;
import jp.talveren.warofnations.ui.HCAsyncImageView;

/**
 * ImageAssetViewHolder
 * Binds an ImageAsset with JUST an image (no text).
 */
public class ImageAssetViewHolder extends BaseViewHolder {

    public final HCAsyncImageView imageView;

    public ImageAssetViewHolder(View itemView) {
        super(itemView);
        this.imageView = itemView.findViewById(R.id.image_asyncimageview);
    }

    @Override
    public void bindTrait(LocalModel localModel, View.OnClickListener clickListener) {
        this.bindImage((ImageAssetPath) localModel, clickListener);
    }

    public void bindImage(ImageAssetPath image, View.OnClickListener clickListener) {
        // When the view is missing or the image is null, nothing changes, and the view keeps
        // whatever visibility and image it had.
        if (imageView != null && image != null) {
            // Set the image:
            imageView.setVisibility(View.VISIBLE);
            imageView.loadImage(image.getImagePath());
        }
    }
}
