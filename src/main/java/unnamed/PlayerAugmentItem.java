/*
 * An augment display item backed by one owned player augment. The base item is built from the
 * augment's id and the resources, and getQuantity reports the owned count widened to long for the
 * Qty interface.
 */
package unnamed;

import android.content.res.Resources;

import jp.talveren.warofnations.data.json.PlayerAugment;
import jp.talveren.warofnations.models.classinterface.Qty;

public class PlayerAugmentItem extends AugmentItem implements Qty {
	public final PlayerAugment playerAugment;

	public PlayerAugmentItem(PlayerAugment augment, Resources resources) {
		super(augment.augmentId, resources);
		this.playerAugment = augment;
	}

	@Override
	public long getQuantity() {
		return (long) this.playerAugment.quantity;
	}
}
