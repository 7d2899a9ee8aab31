/*
 * Single-row horizontal tile adapter that binds each LootQuantity into a dismissal_rewards_cell
 * view through a holder cached in the view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;

public class DismissalRewardsAdapter extends AbstractNTileAdapter {
    public DismissalRewardsAdapter(Context context) {
        super(context, LayoutIds.dismissal_rewards_cell, 1, AbstractNTileAdapter.Orientation.HORIZONTAL);
    }

    @Override
    public void bindItem(int position, boolean selected, View view, Object item) {
        bindRewardCell(position, selected, view, (LootQuantity) item);
    }

    public void bindRewardCell(int position, boolean selected, View view, LootQuantity lootQuantity) {
        ViewHolderGroup rewardCellHolder;
        // The holder is created once per view and stored in its tag, so recycled views rebind
        // without looking up their children again.
        if (view.getTag() == null) {
            rewardCellHolder = new ViewGroupChildren(view);
            view.setTag(rewardCellHolder);
        } else {
            // The tag is cast to ViewGroupChildren, so a view carrying any other tag type fails
            // here.
            rewardCellHolder = (ViewGroupChildren) view.getTag();
        }
        rewardCellHolder.bindModel(lootQuantity, null);
    }
}
