/*
 * Binds each Loot entry of a crate to a tile in a vertical grid, showing its quantity, its rarity
 * and the item row found in the database under the loot id. View lookups are cached in a holder
 * stored as the tile view's tag, so a recycled tile reuses them. The player's max potential town
 * expansion is read once, when the adapter is built, and is used to write the descriptions of
 * resource items. The sort override does nothing, so the loot list is not reordered by it.
 */
package jp.talveren.warofnations.dialog.item.crate.info;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.adapter.AbstractNTileAdapter.Orientation;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.PlayerCommanderModel;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.data.databaserow.TownExpansion;
import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.AssetUtils;
import jp.talveren.warofnations.util.ItemHelper;

import unnamed.ItemCrateInfoViewHolder;

/**
 * Adapter listing the loot of an item crate.
 */
public class ItemCrateInfoAdapter extends AbstractNTileAdapter<Loot> {

	/** the max potential town expansion that the items description will use. */
	private final TownExpansion townExpansion;

	/**
	 * The default constructor uses the concrete grid layout; subclasses or callers can pass their
	 * own tile layout through the second constructor.
	 */
	public ItemCrateInfoAdapter(Context context) {
		this(context, R.layout.item_crate_info_gridview_concrete_layout);
	}

	public ItemCrateInfoAdapter(Context context, int tileLayoutResourceId) {
		super(context, tileLayoutResourceId, 1, Orientation.VERTICAL);
		// Read only here and kept final, so every tile this adapter binds uses the expansion as it
		// stood when the adapter was created.
		townExpansion = PlayerTownHelper.getMaxPotentialTownExpansion();
	}

	@Override
	protected void bindViewData(int index, boolean lagScrolling, View anchor, Loot item) {
		final ItemCrateInfoViewHolder viewHolder;

		// A null tag marks a tile that has not been bound yet; the code assumes that any non-null
		// tag is this holder type.
		if (anchor.getTag() == null) {
			viewHolder = new ItemCrateInfoViewHolder();
			viewHolder.nameTextView = anchor.findViewById(R.id.bootyBarItemDetailTitle);
			viewHolder.descriptionTextView = anchor.findViewById(R.id.description);
			viewHolder.rarityTextView = anchor.findViewById(R.id.bootyBarItemDetailRarity);
			viewHolder.quantityTextView = anchor.findViewById(R.id.bootyBarQuantity);
			viewHolder.imageView = anchor.findViewById(R.id.bootyBarImage);
			anchor.setTag(viewHolder);
		} else {
			viewHolder = (ItemCrateInfoViewHolder) anchor.getTag();
		}

		// A null loot leaves the tile's views holding whatever an earlier binding put there.
		if (item != null) {
			// qty x 87
			viewHolder.quantityTextView.setText(String.format("x%1$d", item.quantity));
			// rarity, taken from the loot's tag
			PlayerCommanderModel.setViewRarityText(item.tag, viewHolder.rarityTextView, context);
			// This is the hook subclasses override when the loot id names some other kind of row.
			bindLootRow(viewHolder, item.lootId);
		}
	}

	/**
	 * Shows the row the loot id names (here an item; AugmentCrateAdapter's loot names augments).
	 */
	protected void bindLootRow(ItemCrateInfoViewHolder viewHolder, int lootId) {
		Item itemRow = HCApplication.database().getItem(lootId);
		// If no item row matches the id, the image, name and description are left unchanged.
		if (itemRow != null) {
			viewHolder.imageView.loadImage(AssetUtils.getItemImagePath(itemRow.baseCacheKey));
			viewHolder.nameTextView.setText(itemRow.displayName);

			// set description text
			if (viewHolder.descriptionTextView != null) {
				// The description view may be absent from the layout, which is why it is checked
				// for null. Resource items get their text built by ItemHelper against the stored
				// town expansion, and all other types show the row's stored description.
				if (itemRow.type.equals("resource"))
					ItemHelper.populateDescriptionTextView(itemRow, viewHolder.descriptionTextView, townExpansion);
				else
					viewHolder.descriptionTextView.setText(itemRow.description);
			}
		}
	}

	/**
	 * Left empty so that loot keeps the order it was handed in.
	 */
	@Override
	protected void sort(List<Loot> items) {
		/* DO NOTHING */
	}
}
