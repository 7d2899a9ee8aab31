/*
 * Fills horizontal reward tiles, one per Loot, with the name and image of the item that the game
 * database returns for the loot id. The view lookups are cached in a RewardCellViewHolder stored
 * as the view's tag, so a recycled tile reuses them instead of searching its views again.
 */
package jp.talveren.warofnations.dialog.leaderboard.event;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.adapter.AbstractNTileAdapter.Orientation;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.AssetUtils;

import unnamed.RewardCellViewHolder;

public class LeaderboardEventRewardAdapter extends AbstractNTileAdapter<Loot> {

    public LeaderboardEventRewardAdapter(Context context) {
        super(context, R.layout.cell_event_reward, 1, Orientation.HORIZONTAL);
    }

    @Override
    protected void bindViewData(int viewType, boolean usePlaceholder, View view, Loot loot) {
        RewardCellViewHolder cell;

        // A null tag marks a freshly inflated tile; every later bind of the same view reuses the
        // cached holder.
        if (view.getTag() == null) {
            cell = new RewardCellViewHolder(this, null);
            cell.nameText = view.findViewById(2131296274);
            cell.quantityText = view.findViewById(R.id.quantity);
            cell.quantityContainer = view.findViewById(R.id.quantity_container);
            cell.iconImage = view.findViewById(R.id.rewards_dialog_loot_icon);
            view.setTag(cell);
        } else {
            cell = (RewardCellViewHolder) view.getTag();
        }

        Item item = HCApplication.database().getItem(loot.lootId);
        // When the loot id has no item row, the name and icon are left as they were.
        if (item != null) {
            cell.nameText.setText(item.displayName);
            cell.iconImage.loadImage(AssetUtils.getItemImagePath(item.baseCacheKey));
        }

        // Hide the quantity UI
        cell.quantityContainer.setVisibility(View.GONE);
        // The text is still filled, for example quantity 5 gives "x5", even though its container
        // is hidden.
        cell.quantityText.setText("x" + loot.quantity);
    }

    /**
     * Left empty so the loots keep the order they were given in.
     */
    @Override
    protected void sort(List<Loot> itemList) {
    }
}
