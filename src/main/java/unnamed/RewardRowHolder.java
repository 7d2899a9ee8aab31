package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.warofnations.ui.HCAsyncImageView;

/**
 * The views of one LeaderboardEventAdapter reward cell, kept in the cell's tag. The adapter fills
 * the fields after construction; the constructor's arguments are unused.
 */
public class RewardRowHolder {
    public TextView titleText;
    public TextView rankRangeText;
    public TextView quantityText;
    public View infoButton;
    public HCAsyncImageView lootImage;

    public RewardRowHolder(Object adapter, Object unused) {
    }
}
