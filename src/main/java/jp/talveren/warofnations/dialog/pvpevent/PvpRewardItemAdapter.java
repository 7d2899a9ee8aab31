/*
 * Fills the cells of a horizontal tile adapter with PvpRewardItem entries. Each bind looks up the
 * item definition by id in the current component registry and shows its name, image and quantity.
 * A crate icon is shown only for openable items, and clicking it hands the reward item to the
 * listener given at construction. The views found in each cell are cached in a ViewHolder stored
 * as the cell's tag, so a recycled cell skips the view lookups.
 */
package jp.talveren.warofnations.dialog.pvpevent;

import jp.talveren.warofnations.ui.UiUtil;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.PvpRewardItem;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.ItemUtils;

import unnamed.DimenIds;
import unnamed.ImagePaths;
import unnamed.LayoutIds;
import unnamed.UiThreadHelper;
import unnamed.ViewIds2;

public class PvpRewardItemAdapter extends AbstractNTileAdapter {

    public final PvpRewardItemClickListner clickListener;

    public PvpRewardItemAdapter(Context context, PvpRewardItemClickListner clickListner) {
        super(context, LayoutIds.tos_reward_cell, 1, AbstractNTileAdapter.Orientation.HORIZONTAL);
        clickListener = clickListner;
    }

    @Override
    public void bindItem(int position, boolean isLastPosition, View view, Object item) {
        // Every item given to this adapter must be a PvpRewardItem, or this cast throws
        // ClassCastException.
        bindView(position, isLastPosition, view, (PvpRewardItem) item);
    }

    public void bindView(int position, boolean isLastPosition, View convertView, final PvpRewardItem rewardItem) {
        ViewHolder holder;
        // A null tag means the cell has not been set up yet, so the holder is built once per cell
        // and then reused from the tag.
        if (convertView.getTag() == null) {
            holder = new PvpRewardItemAdapter.ViewHolder();
            holder.rootView = convertView;
            holder.name = convertView.findViewById(ViewIds2.name_textview);
            holder.crateIcon = convertView.findViewById(ViewIds2.crate_icon_imageview);
            // The hit box is enlarged inside the setup branch, so it is applied once per cell and
            // not again on every rebind.
            UiUtil.increaseViewHitBox(holder.crateIcon, getContext().getResources().getDimension(DimenIds.pixel_8dp));
            holder.rarity = convertView.findViewById(ViewIds2.rarity_textview);
            holder.quantity = convertView.findViewById(ViewIds2.quantity_textview);
            holder.image = convertView.findViewById(ViewIds2.image_asyncimageview);
            convertView.setTag(holder);
        } else {
            holder = (PvpRewardItemAdapter.ViewHolder) convertView.getTag();
        }
        // The quantity is set before the item lookup, so it still shows for an unknown item id; a
        // quantity of 3 shows as "x3".
        holder.quantity.setText("x" + rewardItem.quantity);

        Item item = HCBaseApplication.currentComponentRegistry().getItem(rewardItem.itemId);
        // For an unknown item id, the name, image and crate icon of the recycled view are cleared.
        if (item == null) {
            holder.name.setText("");
            holder.image.setVisibility(View.INVISIBLE);
            holder.crateIcon.setVisibility(View.INVISIBLE);
            holder.crateIcon.setOnClickListener(null);
            return;
        }
        holder.name.setText(item.name);
        holder.image.setVisibility(View.VISIBLE);
        holder.image.loadImage(ImagePaths.getItemImagePath(item.baseCacheKey));
        // Rarity is always hidden for a known item.
        holder.rarity.setVisibility(View.INVISIBLE);

        // Both branches set visibility and the click listener because cells are recycled; without
        // the else, a cell reused for a plain item would keep the previous crate's icon and click
        // target.
        if (ItemUtils.isOpenable(item)) {
            holder.crateIcon.setVisibility(View.VISIBLE);
            holder.crateIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each bind creates a new listener that captures that bind's rewardItem, so
                    // the click reports the item currently shown in the cell.
                    clickListener.onRewardItemClicked(rewardItem);
                }
            });
        } else {
            holder.crateIcon.setVisibility(View.INVISIBLE);
            holder.crateIcon.setOnClickListener(null);
        }
    }

    public interface PvpRewardItemClickListner {

        void onRewardItemClicked(PvpRewardItem item);
    }

    public class ViewHolder {

        public TextView name;
        public ImageView crateIcon;
        public TextView rarity;
        public HCAsyncImageView image;
        public View rootView;
        public TextView quantity;
    }
}
