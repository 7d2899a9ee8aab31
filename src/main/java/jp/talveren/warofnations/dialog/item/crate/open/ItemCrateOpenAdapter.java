/*
 * Binds a crate's newly awarded PlayerItems into tiles in a horizontal list. Filling the text and
 * image is left to ItemCrateOpenDialogFragment.updateItemCell, so list tiles and the dialog's
 * single-item view render in the same way. The town expansion is copied into a holder only when
 * that holder is first made, so setTownExpansion must be called before tiles are bound.
 */
package jp.talveren.warofnations.dialog.item.crate.open;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.adapter.AbstractNTileAdapter.Orientation;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.TownExpansion;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.dialog.item.crate.open.ItemCrateOpenDialogFragment.ItemCrateViewHolder;
import jp.talveren.warofnations.ui.HCAsyncImageView;

public class ItemCrateOpenAdapter extends AbstractNTileAdapter<PlayerItem> {

    /**
     * Stays null until setTownExpansion is called; a holder created before then keeps null.
     */
    private TownExpansion townExpansion;

    /**
     * constructor.
     */
    public ItemCrateOpenAdapter(Context context) {
        super(context, R.layout.item_crate_open_gridview_cell, 1, Orientation.HORIZONTAL);
    }

    public void setTownExpansion(TownExpansion townExpansion) {
        this.townExpansion = townExpansion;
    }

    @Override
    protected void bindViewData(int index, boolean lagScrolling, View anchor, PlayerItem item) {
        final ItemCrateViewHolder viewHolder;

        // A fresh tile gets its holder built once; later bindings reuse it from the tag.
        if (anchor.getTag() == null) {
            viewHolder = new ItemCrateViewHolder();
            viewHolder.mNameTextView = (TextView) anchor.findViewById(R.id.bootyBarItemDetailTitle);
            viewHolder.mDescriptionTextView = (TextView) anchor.findViewById(R.id.bootyBarItemDetailDescription);
            viewHolder.mAsyncImageView = (HCAsyncImageView) anchor.findViewById(R.id.bootyBarImage);
            viewHolder.mQuantityTextView = (TextView) anchor.findViewById(R.id.bootyBarQuantity);
            // Copied once per holder, so a later setTownExpansion does not reach tiles that
            // already exist.
            viewHolder.mTownExpansion = townExpansion;
            anchor.setTag(viewHolder);
        } else {
            viewHolder = (ItemCrateViewHolder) anchor.getTag();
        }

        // A null item leaves the tile as it was.
        if (item != null) {
            ItemCrateOpenDialogFragment.updateItemCell(item, viewHolder);
        }
    }

    /**
     * Left empty so the awarded items stay in the order the server returned them.
     */
    @Override
    protected void sort(List<PlayerItem> items) {
    }
}
