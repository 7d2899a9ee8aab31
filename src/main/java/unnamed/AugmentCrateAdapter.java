package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.PlayerCommanderModel;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Augment;
import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.ui.HCAsyncImageView;

/**
 * Adapter listing the loot of an augment crate (each loot id is an augment id), in the tiles of
 * the item crate info.
 */
public class AugmentCrateAdapter extends AbstractNTileAdapter<Loot> {

	public AugmentCrateAdapter(Context context) {
		super(context, R.layout.item_crate_info_gridview_concrete_layout, 1, Orientation.VERTICAL);
	}

	@Override
	protected void bindViewData(int index, boolean lagScrolling, View anchor, Loot item) {
		final ItemCrateInfoViewHolder viewHolder;
		if (anchor.getTag() == null) {
			viewHolder = new ItemCrateInfoViewHolder();
			viewHolder.nameTextView = (TextView) anchor.findViewById(R.id.bootyBarItemDetailTitle);
			viewHolder.descriptionTextView = (TextView) anchor.findViewById(R.id.description);
			viewHolder.rarityTextView = (TextView) anchor.findViewById(R.id.bootyBarItemDetailRarity);
			viewHolder.quantityTextView = (TextView) anchor.findViewById(R.id.bootyBarQuantity);
			viewHolder.imageView = (HCAsyncImageView) anchor.findViewById(R.id.bootyBarImage);
			anchor.setTag(viewHolder);
		} else {
			viewHolder = (ItemCrateInfoViewHolder) anchor.getTag();
		}
		if (item != null) {
			viewHolder.quantityTextView.setText(String.format("x%1$d", item.quantity));
			PlayerCommanderModel.setViewRarityText(item.tag, viewHolder.rarityTextView, context);
			Augment augment = HCBaseApplication.currentComponentRegistry().getAugment(item.lootId);
			if (augment != null) {
				viewHolder.imageView.loadImage(ImagePaths.getItemImagePath(augment.inventoryBaseCacheKey));
				viewHolder.nameTextView.setText(augment.name);
				if (viewHolder.descriptionTextView != null) {
					viewHolder.descriptionTextView.setText(augment.description);
				}
			}
		}
	}

	/**
	 * Tiles keep the order of the crate's loot rows.
	 */
	@Override
	protected void sort(List<Loot> items) {
	}
}
