package unnamed;

import android.widget.TextView;

import jp.talveren.warofnations.ui.HCAsyncImageView;

/**
 * The views of one item crate loot tile, looked up once and kept in the tile's tag.
 */
public class ItemCrateInfoViewHolder {
	public TextView nameTextView;
	public TextView descriptionTextView;
	public TextView rarityTextView;
	public TextView quantityTextView;
	public HCAsyncImageView imageView;
}
