/*
 * Renders leaderboard reward tiles, each pairing a rank range with one loot entry, in a horizontal
 * list. Callers create LeaderboardCellData rows through an adapter instance, because that class is
 * inner and non-static, and hand them to the base adapter. sort orders the rows by upper rank.
 * bindViewData fills a recycled tile from the loot's database item, the formatted rank range and
 * the quantity, and crate items get an info button that opens the crate details dialog.
 */
package jp.talveren.warofnations.dialog.leaderboard.event;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.adapter.AbstractNTileAdapter.Orientation;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.dialog.CrateInfoDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.UiUtil;
import jp.talveren.warofnations.util.AssetUtils;
import jp.talveren.warofnations.util.ItemHelper;
import jp.talveren.warofnations.util.NumberUtil;

import unnamed.RewardRowHolder;

public class LeaderboardEventAdapter extends AbstractNTileAdapter<LeaderboardEventAdapter.LeaderboardCellData> {
    /**
     * Defines display ordering to be by rank
     */
    private static final Comparator<LeaderboardCellData> RANK_ORDER = new Comparator<LeaderboardCellData>() {
        @Override
        public int compare(final LeaderboardCellData lhs, final LeaderboardCellData rhs) {
            return compareByToRank(lhs, rhs);
        }

        public int compareByToRank(final LeaderboardCellData lhs, final LeaderboardCellData rhs) {
            // Sorts ascending by upper rank: a toRank of 3 against 10 gives -7, so the tile for
            // rank 3 comes first.
            return lhs.toRank - rhs.toRank;
        }
    };

    /**
     * Describes a leaderboard reward
     */
    public class LeaderboardCellData {
        public int fromRank;    // Lower bound of the rank for which the described reward is awarded
        public int toRank;      // Upper bound of the rank for which the described reward is awarded
        public Loot loot;       // Describes the reward

        /**
         * A value of -1 marks a bound not yet set; the dialog overwrites both bounds before the
         * cell reaches the adapter.
         */
        public LeaderboardCellData() {
            fromRank = -1;
            toRank = -1;
        }
    }

    private static String describeRank(LeaderboardCellData cell) {
        // Equal bounds use the single-rank pattern with one place string; otherwise the range
        // pattern gets both, lower bound first. Formatting uses Locale.US while the patterns come
        // from the app's resources.
        if (cell.fromRank == cell.toRank)
            return String.format(Locale.US,
                    HCBaseApplication.getAppContext().getString(R.string.leaderboard_event_reward_singleRank),
                    NumberUtil.getPlaceString(cell.toRank));
        else
            return String.format(Locale.US,
                    HCBaseApplication.getAppContext().getString(R.string.leaderboard_event_reward_ranks),
                    NumberUtil.getPlaceString(cell.fromRank),
                    NumberUtil.getPlaceString(cell.toRank));
    }

    public LeaderboardEventAdapter(Context context) {
        // Every tile inflates leaderboard_eventreward and is laid out horizontally; the 1 is
        // passed to the base adapter unchanged.
        super(context, R.layout.leaderboard_eventreward, 1, Orientation.HORIZONTAL);
    }

    @Override
    protected void sort(final List<LeaderboardCellData> list) {
        // Collections.sort is stable, so tiles that share a range keep the order their loots were
        // added in.
        Collections.sort(list, RANK_ORDER);
    }

    @Override
    protected void bindViewData(final int position, final boolean flingActive, final View view, final LeaderboardCellData entry) {
        RewardRowHolder rowHolder;
        // A fresh tile has no tag, so its child views are looked up once and cached in a holder
        // stored as the tag. Recycled tiles reuse that holder instead of searching again.
        if (view.getTag() == null) {
            rowHolder = new RewardRowHolder(this, null);
            rowHolder.titleText = view.findViewById(R.id.titlefield);
            rowHolder.rankRangeText = view.findViewById(R.id.rank_range);
            rowHolder.quantityText = view.findViewById(R.id.quantityfield);
            rowHolder.infoButton = view.findViewById(R.id.eyebutton);

            // Widens the touch area of the small eye button by the clickable padding dimension.
            UiUtil.increaseViewHitBox(rowHolder.infoButton, context.getResources().getDimension(R.dimen.clickable_item_padding));

            rowHolder.lootImage = view.findViewById(R.id.lootImage);
            view.setTag(rowHolder);
        } else {
            rowHolder = (RewardRowHolder) view.getTag();
        }

        Loot loot = entry.loot;
        // The loot carries only an id; the item row supplies the name, the image key and the crate
        // status.
        final Item item = HCApplication.database().getItem(loot.lootId);
        if (item != null) {
            rowHolder.titleText.setText(item.displayName);
            rowHolder.lootImage.setVisibility(View.VISIBLE);
            rowHolder.lootImage.loadImage(AssetUtils.getItemImagePath(item.baseCacheKey));
            bindCrateButton(rowHolder, item);
        } else {
            // Without an item row, the tile is blanked and the button is hidden with its listener
            // removed, so a recycled tile cannot open a dialog for an earlier item.
            rowHolder.titleText.setText("");
            rowHolder.lootImage.setVisibility(View.INVISIBLE);
            rowHolder.infoButton.setVisibility(View.GONE);
            rowHolder.infoButton.setOnClickListener(null);
        }

        // Shows the quantity with an x prefix, so 5 becomes x5.
        rowHolder.quantityText.setText("x" + loot.quantity);
        rowHolder.rankRangeText.setText(describeRank(entry));
    }

    private void bindCrateButton(final RewardRowHolder holder, final Item item) {
        if (ItemHelper.isCrate(item)) {
            holder.infoButton.setVisibility(View.VISIBLE);
            holder.infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Treats the adapter's context as a FragmentActivity, since the crate dialog
                    // needs its support fragment manager.
                    FragmentActivity context = (FragmentActivity) getContext();
                    if (context != null) {
                        HCApplication.sounds().play(Sound.PICK_UP_ITEM);
                        CrateInfoDialogFragment.showCrateInfo(context.getSupportFragmentManager(), item);
                    }
                }
            });
        } else {
            holder.infoButton.setVisibility(View.GONE);
        }
    }
}
