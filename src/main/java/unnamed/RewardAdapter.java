/*
 * Creates reward cells from the reward_cell layout. Each view holder casts its item to GoalReward,
 * shows its icon or clears it, and sets the quantity text according to the reward type.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.Reward;
import jp.talveren.warofnations.ui.HCAsyncImageView;

/**
 * Custom ObjectListAdapter that creates the cell view for the reward it's bound to
 */

public class RewardAdapter extends ObjectListAdapter {

    @Override
    public RewardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rewardView = inflater.inflate(LayoutIds.reward_cell, parent, false);

        return new RewardViewHolder(rewardView);
    }

    public static class RewardViewHolder extends ObjectListAdapter.BaseViewHolder {
        public final HCAsyncImageView iconView;
        public final TextView quantityView;

        public RewardViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(ViewIds2.image_asyncimageview);
            quantityView = itemView.findViewById(ViewIds2.quantity_textview);
        }

        @Override
        public void bind(Object item) {
            // Items in this adapter must be GoalReward, or the cast fails.
            GoalReward reward = (GoalReward) item;
            bindReward(reward);
        }

        public void bindReward(GoalReward reward) {
            String imgUrl = reward.getIconPath();
            // A null path clears the image, so a recycled cell does not keep the previous reward's
            // icon.
            if (imgUrl == null) {
                iconView.setImageDrawable(null);
            } else {
                iconView.loadImage(imgUrl);
            }

            Reward r = reward.reward;
            // The switch needs a non-null rewardType, because switching on a null String throws.
            switch (r.rewardType) {
                case "resource":
                    quantityView.setText(quantityView.getResources().getString(StringIds.quantity_x, r.quantity));
                    break;
                case "item":
                case "guild_item":
                    Item item = reward.getItem();
                    // A missing item leaves the quantity blank.
                    if (item == null) {
                        quantityView.setText("");
                        break;
                    }
                    // Achievement items show only the quantity, or a blank if their achievement is
                    // missing. Other items show the quantity followed by the item's display name.
                    if ("achievement".equals(item.subtype)) {
                        if (reward.getAchievement() == null) {
                            quantityView.setText("");
                            break;
                        }
                        quantityView.setText(quantityView.getResources().getString(StringIds.quantity_x, r.quantity));
                    } else {
                        quantityView.setText(quantityView.getResources().getString(StringIds.quantity_x_then_name, r.quantity, item.displayName));
                    }
                    break;
                case "guild_resource":
                    quantityView.setText(quantityView.getResources().getString(StringIds.quantity_x, r.quantity));
                    break;
                case "guild_metascore":
                    quantityView.setText(quantityView.getResources().getString(StringIds.quantity_x, r.quantity));
                    break;
                case "world_buff":
                    // World buffs show the reward's name instead of a quantity.
                    quantityView.setText(r.rewardName);
                    break;
                default:
                    // Unknown types are logged, and both the text and the icon are cleared.
                    Logger2.log("Reward", "Unsupported Reward type: " + r.rewardType);
                    quantityView.setText(null);
                    iconView.setImageDrawable(null);
                    break;
            }
        }
    }
}
