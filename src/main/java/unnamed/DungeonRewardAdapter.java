/*
 * Shows dungeon loot rewards in a list, choosing a thumbnail or a full cell layout for every row
 * from one flag fixed at construction. Each row's holder delegates drawing to a group of child
 * views, an image and a quantity plus a tab header in thumbnail mode. When the fragment manager is
 * still reachable, the holder also passes the children a listener that shows item info for the
 * row's loot.
 */
package unnamed;

import jp.talveren.warofnations.HCBaseApplication;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.util.ItemUtils;

public class DungeonRewardAdapter extends ObjectListAdapter {
    /**
     * Held weakly so the adapter does not keep the fragment manager alive; rows created after it
     * is collected get no info listener.
     */
    public final WeakReference<FragmentManager> managerRef;
    public final boolean thumbnail;

    public DungeonRewardAdapter(FragmentManager fragmentManager) {
        this(fragmentManager, false);
    }

    public DungeonRewardAdapter(FragmentManager fragmentManager, boolean thumbnail) {
        this.managerRef = new WeakReference<>(fragmentManager);
        this.thumbnail = thumbnail;
    }

    @Override
    public RewardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same flag is passed on to each holder to choose its child views, so layout and
        // children switch together.
        int layoutId = this.thumbnail ? LayoutIds.dungeon_reward_thumbnail_cell : LayoutIds.dungeon_reward_cell;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new RewardViewHolder(view, this.managerRef.get(), this.thumbnail);
    }

    public static class RewardViewHolder extends ObjectListAdapter.BaseViewHolder {
        public final ViewHolderGroup binder;
        public final ItemUtils.ItemInfoClickListener infoHelper;

        public RewardViewHolder(View itemView, FragmentManager fragmentManager, boolean thumbnail) {
            super(itemView);
            // Without a manager there is no listener, and bindLoot then binds the row with a null
            // listener.
            if (fragmentManager != null) {
                this.infoHelper = new ItemUtils.ItemInfoClickListener(fragmentManager);
            } else {
                this.infoHelper = null;
            }

            this.binder = thumbnail ? new ThumbnailRewardViewHolder(itemView) : new BaseRewardViewHolder(itemView);
        }

        @Override
        public void bind(Object data) {
            // Each list item must be a LootQuantity; any other type fails this cast.
            this.bindLoot((LootQuantity)data);
        }

        public void bindLoot(LootQuantity result) {
            // A null result leaves whatever the row showed before.
            if (result != null) {
                if (this.infoHelper != null && result.getLoot() != null) {
                    // Points the listener at the item looked up by this row's loot id before the
                    // views are bound.
                    this.infoHelper.setItem(HCBaseApplication.currentComponentRegistry().getItem(result.getLoot().lootId));
                }

                this.binder.bindModel(result, this.infoHelper);
            }
        }
    }

    public static class ThumbnailRewardViewHolder extends BaseRewardViewHolder {
        public ThumbnailRewardViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public List createChildren(View view) {
            // The tab header is added after the base image and quantity children.
            List children = super.createChildren(view);
            children.add(new TabHeader(view));
            return children;
        }
    }

    public static class BaseRewardViewHolder extends ViewHolderGroup {
        public BaseRewardViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public List createChildren(View view) {
            List children = new ArrayList();
            children.add(new ImageAssetViewHolder(view));
            children.add(new QuantityViewHolder2(view));
            return children;
        }
    }
}
