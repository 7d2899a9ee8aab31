/*
 * Fills a list with one row per round reward. Each row shows a tower tier image, a tier title and
 * the reward's items, both as icons and as one linked line of text. Rows reuse a view holder kept
 * in the cell's tag. Links in the text are parsed as item ids, and tapping one that is an openable
 * item opens the crate info dialog. setItems sorts the given list in place by natural order before
 * the rows read it.
 */
package jp.talveren.warofnations.dialog.tos;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.dialog.CrateInfoDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.ItemUtils;
import jp.talveren.warofnations.util.LinkClickHandler;

import unnamed.ChatTextFormatter;
import unnamed.DimenIds;
import unnamed.GameSound;
import unnamed.ImagePaths;
import unnamed.LayoutIds;
import unnamed.RoundRewardEntry;
import unnamed.StringIds;
import unnamed.ViewIds2;

public class TOSRoundRewardAdapter extends BaseAdapter {
    /**
     * Icon edge in pixels, read once from the dimension resource; every reward icon is square at
     * this size.
     */
    public final int itemSizePx;
    /**
     * Raw list of RoundRewardEntry; it is null until setItems runs, and getCount treats null as
     * empty.
     */
    public List items;
    public final MapViewActivity mainActivity;
    public final TOSRoundItemListner listener;
    public final LayoutInflater inflater;
    public static final int itemSizeDp = DimenIds.pixel_40dp;

    /**
     * Starts with no items, so the list shows nothing until setItems is called.
     */
    public TOSRoundRewardAdapter(MapViewActivity activity, ViewGroup parent, TOSRoundItemListner listener) {
        this.mainActivity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
        this.items = null;
        this.itemSizePx = (int)activity.getResources().getDimension(itemSizeDp);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    public class RewardViewHolder {

        public final HCAsyncImageView image;
        public final TextView name;
        public final LinearLayout rewardLayout;
        public final TextView pctExtra;

        public RewardViewHolder(View view) {
            image = view.findViewById(ViewIds2.image_asyncimageview);
            name = view.findViewById(ViewIds2.name_textview);
            pctExtra = view.findViewById(ViewIds2.pct_extra_textview);
            rewardLayout = view.findViewById(ViewIds2.reward_linearlayout);
        }
    }

    /**
     * Returns null for positions at or past the end; items must be non-null here, because this
     * method does not check for null the way getCount does.
     */
    @Override
    public RoundRewardEntry getItem(int position) {
        if (position < items.size()) {
            return (RoundRewardEntry) items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RoundRewardEntry data = getItem(position);
        final RewardViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(getLayoutResId(), parent, false);
            holder = new RewardViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RewardViewHolder) convertView.getTag();
        }

        bindRewards(data, holder.pctExtra, holder.rewardLayout);

        // Uses building 12019 at the reward's level for the tier image; when no level row exists,
        // no image is loaded for this bind.
        final BuildingLevel building = HCBaseApplication.currentComponentRegistry().getBuildingLevel(12019, data.reward.level);
        if (building != null) {
            holder.image.loadImage(ImagePaths.getBuildingStorePath(building.levelupBaseCacheKey));
        }
        // The title is fixed English text with the reward level as the tier; level 3 gives "TOWER
        // OF STRENGTH : TIER 3".
        holder.name.setText("TOWER OF STRENGTH : " + "TIER " + data.reward.level);
        return convertView;
    }

    public interface TOSRoundItemListner {

    }

    public final int getLayoutResId() {
        return LayoutIds.tos_round_reward_cell;
    }

    /**
     * Sorts the caller's list in place, so its elements must be mutually comparable; it does not
     * call notifyDataSetChanged.
     */
    public void setItems(List items) {
        this.items = items;
        Collections.sort(items);
    }



    /**
     * Clears icons left from a reused row, then goes through the reward ids in ascending key
     * order, adding an icon and appending text for each id that has an item row. Ids without a row
     * are skipped entirely. The finished text goes onto the given TextView as linked text, and
     * link taps go to showItemDetail.
     */
    public final void bindRewards(RoundRewardEntry data, TextView extraButton, LinearLayout rewardLayout) {
        rewardLayout.removeAllViews();

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemSizePx, itemSizePx);
        StringBuilder displayText = new StringBuilder();
        final String warNewsStr = HCBaseApplication.currentContext().getString(StringIds.tos_round_reward_include);
        displayText.append(warNewsStr + " ");

        SparseIntArray values = data.getValuesCopy();

        for(int j = 0; j < values.size(); j++) {
            int id = values.keyAt(j);
            Item item = HCBaseApplication.currentComponentRegistry().getItem(id);
            if(item != null) {
                // isLast counts position among all ids, so when the final id has no item row, the
                // text ends with ", " instead of a period.
                boolean isLast = j == (values.size() - 1);

                addRewardImage(rewardLayout, params, item);

                appendRewardText(values, displayText, id, item, isLast);
            }
        }

        ChatTextFormatter.setLinkedText(extraButton, displayText.toString(), new LinkClickHandler() {
            @Override
            public void onLinkClicked(String link) {
                // Link text is parsed as an item id; non-numeric text throws
                // NumberFormatException.
                showItemDetail(Integer.parseInt(link));
            }
        });
    }

    /**
     * Appends "x", the quantity, a space and the HTML item name, then a period for the last entry
     * or ", " otherwise. Two rewards with quantities 5 and 1 give "<prefix> x5 <name>, x1
     * <name>.".
     */
    public final void appendRewardText(SparseIntArray values, StringBuilder displayText, int itemId, Item item, boolean isLast) {
        // An id missing from the map would read as 0; bindRewards only passes ids taken from the
        // map.
        int quantity = values.get(itemId);
        String itemText = ItemUtils.getItemNameHtml(item);

        displayText.append('x');
        displayText.append(quantity);
        displayText.append(' ');
        displayText.append(itemText);

        if(isLast) {
            displayText.append(".");
        } else {
            displayText.append(", ");
        }
    }

    /**
     * Each icon is a new view sized by params and added to the row before its image is requested.
     */
    public final void addRewardImage(LinearLayout rewardLayout, ViewGroup.LayoutParams params, Item item) {
        HCAsyncImageView image = new HCAsyncImageView(mainActivity);
        image.setLayoutParams(params);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        rewardLayout.addView(image);
        image.loadImage(ImagePaths.getItemImagePath(item.baseCacheKey));
    }

    /**
     * Only openable items respond; the pick-up sound plays just before the crate dialog opens.
     */
    public final void showItemDetail(int itemId) {
        Item item = HCBaseApplication.currentComponentRegistry().getItem(itemId);
        if(item != null && ItemUtils.isOpenable(item)) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            CrateInfoDialogFragment.showCrateInfo(mainActivity.getSupportFragmentManager(), item);
        }
    }
}
