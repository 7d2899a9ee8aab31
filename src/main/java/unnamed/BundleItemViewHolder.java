/*
 * Holds the four views of one bundle tile. Each view has a pair of static accessors that take the
 * holder as their first argument.
 */
package unnamed;

import android.widget.TextView;

import jp.talveren.warofnations.dialog.bundle.LimitedTimeBundleAdapter;
import jp.talveren.warofnations.ui.HCAsyncImageView;

/**
 * The views of one limited-time bundle tile, cached in the tile's tag.
 */
public class BundleItemViewHolder {
    public TextView quantityView;
    public TextView nameView;
    public HCAsyncImageView imageView;
    public TextView descriptionView;

    /**
     * Neither argument is kept. All four views stay null until their setters run.
     */
    public BundleItemViewHolder(LimitedTimeBundleAdapter adapter, Object unused) {
    }

    /**
     * Each setter stores one view in the holder, and the matching getter returns null until that
     * setter has run.
     */
    public static void setQuantityView(BundleItemViewHolder holder, TextView view) {
        holder.quantityView = view;
    }

    public static void setNameView(BundleItemViewHolder holder, TextView view) {
        holder.nameView = view;
    }

    public static void setImageView(BundleItemViewHolder holder, HCAsyncImageView view) {
        holder.imageView = view;
    }

    public static void setDescriptionView(BundleItemViewHolder holder, TextView view) {
        holder.descriptionView = view;
    }

    public static TextView getQuantityView(BundleItemViewHolder holder) {
        return holder.quantityView;
    }

    public static TextView getNameView(BundleItemViewHolder holder) {
        return holder.nameView;
    }

    public static HCAsyncImageView getImageView(BundleItemViewHolder holder) {
        return holder.imageView;
    }

    public static TextView getDescriptionView(BundleItemViewHolder holder) {
        return holder.descriptionView;
    }
}
