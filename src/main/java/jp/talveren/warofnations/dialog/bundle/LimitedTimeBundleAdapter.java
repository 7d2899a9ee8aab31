/*
 * Feeds a horizontal tile list with (item id, quantity) pairs and fills each recycled row with a
 * quantity label, item name and item image. The item details come from the application database.
 * The row's view lookups are cached in a holder kept in the row's tag, so the finds happen once
 * per row view.
 */
package jp.talveren.warofnations.dialog.bundle;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.adapter.AbstractNTileAdapter.Orientation;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.AssetUtils;

import unnamed.BundleItemViewHolder;

public class LimitedTimeBundleAdapter extends AbstractNTileAdapter<Pair<Integer, Integer>> {

    public LimitedTimeBundleAdapter(Context context) {
        // Passes a layout resource id, a count of 1 and horizontal orientation to the tile adapter
        // base.
        super(context, 2130903209, 1, AbstractNTileAdapter.Orientation.HORIZONTAL);
    }

    @Override
    protected void sort(List<Pair<Integer, Integer>> pairs) {
    }

    @Override
    protected void bindViewData(int position, boolean cancellingAsyncDrawing, View row, Pair<Integer, Integer> itemData) {
        BundleItemViewHolder holder;
        // A row without a tag is new, so its four child views are looked up once and stored in a
        // holder set as the tag; later binds of the same row reuse that holder.
        if (row.getTag() == null) {
            holder = new BundleItemViewHolder(this, null);
            BundleItemViewHolder.setQuantityView(holder, (TextView) row.findViewById(R.id.bundle_qty));
            BundleItemViewHolder.setNameView(holder, (TextView) row.findViewById(R.id.bundle_name));
            BundleItemViewHolder.setImageView(holder, (HCAsyncImageView) row.findViewById(R.id.bundle_image));
            BundleItemViewHolder.setDescriptionView(holder, (TextView) row.findViewById(R.id.bundle_description));
            row.setTag(holder);
        } else {
            holder = (BundleItemViewHolder) row.getTag();
        }
        // The pair's second value is the quantity, so a pair (id, 3) shows "x3". This is set even
        // when the item lookup below fails.
        BundleItemViewHolder.getQuantityView(holder).setText("x" + String.valueOf(itemData.second));
        Item item = HCApplication.database().getItem(itemData.first);
        // When the database has no row for the id, only the quantity changes, and the name and
        // image keep whatever the reused row showed before. The description view is hidden only in
        // the found case.
        if (item != null) {
            BundleItemViewHolder.getNameView(holder).setText(item.displayName);
            BundleItemViewHolder.getImageView(holder).loadImage(AssetUtils.getItemImagePath(item.baseCacheKey));
            BundleItemViewHolder.getDescriptionView(holder).setVisibility(View.GONE);
        }
    }

}
