package unnamed;

import android.content.Context;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Augment;
import jp.talveren.warofnations.dialog.item.crate.info.ItemCrateInfoAdapter;

/**
 * Adapter listing the loot of an augment crate (each loot id is an augment id), in the tiles of
 * the item crate info.
 */
public class AugmentCrateAdapter extends ItemCrateInfoAdapter {

	public AugmentCrateAdapter(Context context) {
		super(context);
	}

	@Override
	protected void bindLootRow(ItemCrateInfoViewHolder viewHolder, int lootId) {
		Augment augment = HCBaseApplication.currentComponentRegistry().getAugment(lootId);
		if (augment != null) {
			viewHolder.imageView.loadImage(ImagePaths.getItemImagePath(augment.inventoryBaseCacheKey));
			viewHolder.nameTextView.setText(augment.name);
			if (viewHolder.descriptionTextView != null) {
				viewHolder.descriptionTextView.setText(augment.description);
			}
		}
	}
}
