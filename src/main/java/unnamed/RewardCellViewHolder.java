package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.warofnations.ui.HCAsyncImageView;

/**
 * The views of one LeaderboardEventRewardAdapter cell, kept in the cell's tag. The adapter fills
 * the fields after construction; the constructor's arguments are unused.
 */
public class RewardCellViewHolder {
    public TextView nameText;
    public TextView quantityText;
    public View quantityContainer;
    public HCAsyncImageView iconImage;

    public RewardCellViewHolder(Object adapter, Object unused) {
    }
}
