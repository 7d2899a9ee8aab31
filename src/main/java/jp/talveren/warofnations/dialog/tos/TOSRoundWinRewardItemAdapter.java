/*
 * Binds reward tiles that each show a quantity, an item name and an image, plus a crate icon for
 * openable items that passes the tapped reward to the click listener. Each cell builds its view
 * holder on its first bind and keeps it in its tag for reuse.
 */
package jp.talveren.warofnations.dialog.tos;

import jp.talveren.warofnations.ui.UiUtil;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.TosRewardItem;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.ItemUtils;

import unnamed.DimenIds;
import unnamed.ImagePaths;
import unnamed.LayoutIds;
import unnamed.UiThreadHelper;
import unnamed.ViewIds2;

public class TOSRoundWinRewardItemAdapter extends AbstractNTileAdapter{
    /**
     * Callback interface for when items are clicked.
     */
    public interface ITosRewardItemClickListner {
        public void onRewardItemClick(TosRewardItem reward);
    }

    /**
     * Called only from the crate icon of an openable item.
     */
    public final ITosRewardItemClickListner clickListener;

    public TOSRoundWinRewardItemAdapter(Context context, ITosRewardItemClickListner listener, boolean showAmount) {
        super(context, LayoutIds.tos_reward_cell, 1, Orientation.HORIZONTAL);
        clickListener = listener;
    }
    @Override
    public void bindItem(int index, boolean isLast, View cell, Object data) {
        bindView(index, isLast, cell, (TosRewardItem) data);
    }

    public void bindView(int index, boolean isLast, View cell, final TosRewardItem reward){
        TileViewHolder holder;
        // An untagged cell is being bound for the first time: its child views are looked up once,
        // and the crate icon's touch area grows by the pixel_8dp dimension.
        if(cell.getTag() == null) {
            holder = new TileViewHolder();
            holder.itemView = cell;
            holder.nameView = cell.findViewById(ViewIds2.name_textview);
            holder.crateIconView = cell.findViewById(ViewIds2.crate_icon_imageview);
            UiUtil.increaseViewHitBox(holder.crateIconView, getContext().getResources().getDimension(DimenIds.pixel_8dp));
            holder.rarityView = cell.findViewById(ViewIds2.rarity_textview);
            holder.quantityView = cell.findViewById(ViewIds2.quantity_textview);
            holder.imageView = cell.findViewById(ViewIds2.image_asyncimageview);
            cell.setTag(holder);
        } else {
            holder = (TileViewHolder) cell.getTag();
        }
        // Quantity is set before the item lookup, so an unknown item still shows its count.
        holder.quantityView.setText("x" + reward.quantity);
        Item item = HCBaseApplication.currentComponentRegistry().getItem(reward.itemId);
        if(item != null) {
            holder.nameView.setText(item.displayName);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.loadImage(ImagePaths.getItemImagePath(item.baseCacheKey));
        }else{
            // An unknown item id clears the reused views and stops binding here.
            holder.nameView.setText("");
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.crateIconView.setVisibility(View.INVISIBLE);
            holder.crateIconView.setOnClickListener(null);
            return;
        }
        // Rarity is hidden for every known item.
        holder.rarityView.setVisibility(View.INVISIBLE);
        // The crate icon and its listener are set or cleared on every bind, since a reused cell
        // still carries the previous reward's state.
        if(ItemUtils.isOpenable(item)){
            holder.crateIconView.setVisibility(View.VISIBLE);
            holder.crateIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes along the reward captured at bind time, not the item row.
                    clickListener.onRewardItemClick(reward);
                }
            });

        }else{
            holder.crateIconView.setVisibility(View.INVISIBLE);
            holder.crateIconView.setOnClickListener(null);
        }
    }


    /**
     * Holds a cell's child views so that rebinding a reused cell skips the lookups.
     */
    public class TileViewHolder {
        public View itemView;
        public TextView nameView, rarityView, quantityView;
        public HCAsyncImageView imageView;
        public ImageView crateIconView;
    }
}
