/*
 * Backs the daily reward list with one row per reward, shown either as a twin layout for two items
 * or as a single layout for one. Rows are recycled through a RowHolder kept in the view tag, and
 * bindCell fills each item cell from the item registry and the granted items for that row. An open
 * button appears only on an unopened cell whose item was granted for the row. Tapping it opens the
 * item and records an item-and-day key in claimedKeys, so a recycled row still shows that cell as
 * completed.
 */
package jp.talveren.warofnations.dialog.dailyReward;

import jp.talveren.warofnations.ui.UiUtil;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.DailyReward;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.dialog.CrateInfoDialogFragment;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.inventory.open.InventoryDialogHelper;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.ItemUtils;

import unnamed.GameSound;
import unnamed.ImagePaths;
import unnamed.LayoutIds;
import unnamed.StringIds;
import unnamed.UiThreadHelper;
import unnamed.DimenIds;
import unnamed.ViewIds2;

class DailyRewardAdapter extends BaseAdapter {
    public final FragmentActivity activity;
    /**
     * Holds formatKey keys for items opened while this adapter lives; keys are only ever added, so
     * each one stays for every later rebind.
     */
    public final List<String> claimedKeys = new ArrayList();
    /**
     * Smallest reward day in the list and the base of each row's day offset; an empty list leaves
     * it at Integer.MAX_VALUE.
     */
    public final int firstDay;
    public final LayoutInflater inflater;
    public final List<DailyReward> rewards;
    /**
     * Granted items per row, read by list position in getView. first is always set, and second
     * only when two items share that day offset.
     */
    public final SparseArray<Pair<PlayerItem, PlayerItem>> skipGrants;

    /**
     * Handles a tap on a cell's open button for one item on one day offset.
     */
    public class CellClickListener implements View.OnClickListener {
        public final CellHolder cell;
        public final int day;
        public final int itemId;

        public CellClickListener(int itemId, int day, CellHolder cell) {
            this.cell = cell;
            this.itemId = itemId;
            this.day = day;
        }

        @Override
        public void onClick(View v) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            InventoryDialogHelper.openItem(DailyRewardAdapter.this.activity, this.itemId);
            // Recording the key lets bindCell keep this cell marked completed when the row is
            // rebound.
            DailyRewardAdapter.this.claimedKeys.add(makeKey(this.itemId, this.day));
            this.cell.openButton.setVisibility(View.GONE);
            this.cell.completedText.setVisibility(View.VISIBLE);
        }
    }

    public class CellHolder {
        public final TextView nameText;
        public final TextView quantityText;
        public final View openButton;
        public final View completedText;
        public final View infoButton;
        public final HCAsyncImageView itemImage;

        public CellHolder(View parent) {
            this.nameText = parent.findViewById(ViewIds2.name_textview);
            this.quantityText = parent.findViewById(ViewIds2.quantity_textview);
            this.itemImage = parent.findViewById(ViewIds2.image_asyncimageview);
            this.openButton = parent.findViewById(ViewIds2.open_button);
            this.completedText = parent.findViewById(ViewIds2.completed_textview);
            this.infoButton = parent.findViewById(ViewIds2.info_button);
            // Widens the info button's touch area by the pixel_10dp dimension.
            UiUtil.increaseViewHitBox(this.infoButton, DailyRewardAdapter.this.activity.getResources().getDimension(DimenIds.pixel_10dp));
        }
    }

    /**
     * Views of one recycled row; it holds both layouts, and getView shows only one of them per
     * reward.
     */
    public static class RowHolder {
        public ImageView completeImage;
        public TextView dayText;
        public CellHolder leftCell;
        public TextView remainingDayText;
        public CellHolder rightCell;
        public ImageView singleCompleteImage;
        public CellHolder singleCell;
        public TextView singleDayText;
        public RelativeLayout singleLayout;
        public TextView singleRemainingDayText;
        public RelativeLayout twinLayout;

        public RowHolder() {
        }
    }

    public DailyRewardAdapter(FragmentActivity activity, LayoutInflater inflater, List<DailyReward> rewards, SparseArray<Pair<PlayerItem, PlayerItem>> skipGrants) {
        this.activity = activity;
        this.inflater = inflater;
        this.rewards = rewards;
        this.skipGrants = skipGrants;
        // Starts at Integer.MAX_VALUE so the first reward always lowers it; for days 3, 4 and 5,
        // firstDay ends at 3.
        int first = Integer.MAX_VALUE;
        for (DailyReward reward : rewards) {
            if (reward.day < first) {
                first = reward.day;
            }
        }
        this.firstDay = first;
    }

    public static String makeKey(int itemId, int day) {
        return formatKey(itemId, day);
    }

    /**
     * Binds one cell from the item registry. day is the offset from firstDay, not the reward's own
     * day, and an unknown item id leaves the cell as it was.
     */
    public final void bindCell(int itemId, Pair<PlayerItem, PlayerItem> pair, CellHolder cell, int day, RowHolder rowHolder) {
        Item item = HCBaseApplication.currentComponentRegistry().getItem(itemId);
        if (item != null) {
            // A cell opened earlier through this adapter stays completed even after its row is
            // recycled.
            boolean claimed = this.claimedKeys.contains(formatKey(itemId, day));
            cell.itemImage.loadImage(ImagePaths.getItemImagePath(item.baseCacheKey));
            cell.nameText.setText(item.displayName);
            cell.completedText.setVisibility(claimed ? View.VISIBLE : View.INVISIBLE);
            // Open is offered only when the row has granted items, the cell is unopened and its
            // item matches either item of the pair; pairs built by the dialog always have first
            // set.
            if (pair == null || claimed) {
                cell.openButton.setVisibility(View.GONE);
            } else if ((pair.second != null && ((PlayerItem) pair.second).itemId == item.id) || ((PlayerItem) pair.first).itemId == item.id) {
                cell.openButton.setVisibility(View.VISIBLE);
                // Attaches the open button's listener, and only for openable items.
                bindInfoButton(cell, item, day);
            } else {
                cell.openButton.setVisibility(View.GONE);
            }
            // Only openable items get the crate info button; any other item also loses its open
            // button, so it cannot be opened from this list.
            if (ItemUtils.isOpenable(item)) {
                final Item item2 = item;
                cell.infoButton.setVisibility(View.VISIBLE);
                cell.infoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                        Bundle args = new Bundle();
                        args.putInt("item_id", item2.id);
                        HCDialogFragment.showDialogWithArgs(DailyRewardAdapter.this.activity.getSupportFragmentManager(), new CrateInfoDialogFragment(), args);
                    }
                });
            } else {
                cell.infoButton.setVisibility(View.GONE);
                cell.openButton.setVisibility(View.GONE);
            }
            // Nothing left to open in this row: show the cell as completed.
            if ((cell.openButton.getVisibility() == View.INVISIBLE || cell.openButton.getVisibility() == View.GONE) && ((rowHolder.remainingDayText.getVisibility() == View.INVISIBLE || rowHolder.remainingDayText.getVisibility() == View.GONE) && (rowHolder.singleRemainingDayText.getVisibility() == View.INVISIBLE || rowHolder.singleRemainingDayText.getVisibility() == View.GONE))) {
                // Each branch of getView sets the other layout's remaining text to GONE before
                // binding, so this in effect tests the shown layout, whose remaining text is
                // hidden only on the first day; for example, an unopenable item on firstDay shows
                // as completed.
                cell.completedText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getCount() {
        if (this.rewards == null) {
            return 0;
        }
        return this.rewards.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end give null, and getView then leaves the row unbound.
        if (this.rewards == null || position >= this.rewards.size()) {
            return null;
        }
        return this.rewards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the reward's row id, or 0 past the end.
        if (this.rewards == null || position >= this.rewards.size()) {
            return 0;
        }
        return this.rewards.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder rowHolder;
        // Views are inflated and looked up only for a new row; recycled rows reuse the RowHolder
        // stored in the tag.
        if (convertView == null) {
            rowHolder = new RowHolder();
            convertView = this.inflater.inflate(LayoutIds.daily_reward_twin_cell, parent, false);
            rowHolder.twinLayout = convertView.findViewById(ViewIds2.twin_layout);
            rowHolder.singleLayout = convertView.findViewById(ViewIds2.single_layout);
            rowHolder.dayText = rowHolder.twinLayout.findViewById(ViewIds2.day_textview);
            rowHolder.remainingDayText = rowHolder.twinLayout.findViewById(ViewIds2.remaining_day_textview);
            rowHolder.completeImage = rowHolder.twinLayout.findViewById(ViewIds2.complete_imageview);
            rowHolder.singleDayText = rowHolder.singleLayout.findViewById(ViewIds2.single_day_textview);
            rowHolder.singleRemainingDayText = rowHolder.singleLayout.findViewById(ViewIds2.single_remaining_day_textview);
            rowHolder.singleCompleteImage = rowHolder.singleLayout.findViewById(ViewIds2.single_complete_imageview);
            rowHolder.leftCell = new CellHolder(rowHolder.twinLayout.findViewById(ViewIds2.left_cell));
            rowHolder.rightCell = new CellHolder(rowHolder.twinLayout.findViewById(ViewIds2.right_cell));
            // Each row has three cells: left and right for the twin layout and one for the single
            // layout.
            rowHolder.singleCell = new CellHolder(rowHolder.singleLayout.findViewById(ViewIds2.cell));
            convertView.setTag(rowHolder);
        } else {
            rowHolder = (RowHolder) convertView.getTag();
        }
        DailyReward reward = (DailyReward) getItem(position);
        // Looked up by list position, so a pair stored under day offset n belongs to row n; this
        // lines up only while the rows run one per consecutive day from firstDay.
        Pair<PlayerItem, PlayerItem> skipGrant = (Pair) this.skipGrants.get(position);
        if (reward != null) {
            Resources resources = this.activity.getResources();
            // Item rewards map item id to quantity; a null map, or one with other than one or two
            // entries, leaves the row as it was.
            SparseIntArray items = JsonParser.parseSparseIntArray(reward.itemRewardJson);
            // Offset from the first day: reward day 5 with firstDay 3 gives 2.
            int day = reward.day - this.firstDay;
            // Offsets above 1 use string_4 filled with the offset; offsets 0 and 1 use string_67.
            String remainingText = day > 1 ? resources.getString(StringIds.string_4, new Object[]{Integer.valueOf(day)}) : resources.getString(StringIds.string_67);
            if (items != null) {
                int leftItemId;
                int leftItemQuantity;
                int rightItemId;
                int rightItemQuantity;
                if (items.size() == 2) {
                    // The heading shows the reward's own day, while the remaining text and
                    // bindCell use the offset.
                    rowHolder.dayText.setText(String.format(resources.getString(StringIds.string_226), new Object[]{Integer.valueOf(reward.day)}));
                    rowHolder.remainingDayText.setText(remainingText);
                    rowHolder.completeImage.setVisibility(View.GONE);
                    rowHolder.twinLayout.setVisibility(View.VISIBLE);
                    rowHolder.singleLayout.setVisibility(View.GONE);
                    // Hiding the single layout's remaining text matters for bindCell's completed
                    // check, which reads the remaining text of both layouts.
                    rowHolder.singleRemainingDayText.setVisibility(View.GONE);
                    // Cells follow the map's key order, and SparseIntArray keeps its keys
                    // ascending, so the lower item id goes on the left.
                    leftItemId = items.keyAt(0);
                    leftItemQuantity = items.get(leftItemId);
                    rightItemId = items.keyAt(1);
                    rightItemQuantity = items.get(rightItemId);
                    // Quantities show as x2, x3 and so on; a single item shows no count.
                    if (leftItemQuantity > 1) {
                        rowHolder.leftCell.quantityText.setText(String.format("x%1$d", new Object[]{Integer.valueOf(leftItemQuantity)}));
                    } else {
                        rowHolder.leftCell.quantityText.setText("");
                    }
                    if (rightItemQuantity > 1) {
                        rowHolder.rightCell.quantityText.setText(String.format("x%1$d", new Object[]{Integer.valueOf(rightItemQuantity)}));
                    } else {
                        rowHolder.rightCell.quantityText.setText("");
                    }
                    // The first day's row hides its remaining-day text, which also lets bindCell
                    // mark its cells completed.
                    if (reward.day == this.firstDay) {
                        rowHolder.remainingDayText.setVisibility(View.GONE);
                    } else {
                        rowHolder.remainingDayText.setVisibility(View.VISIBLE);
                    }
                    // Both cells share the same granted pair, so each gets an open button only if
                    // its own item id is in that pair.
                    bindCell(leftItemId, skipGrant, rowHolder.leftCell, day, rowHolder);
                    bindCell(rightItemId, skipGrant, rowHolder.rightCell, day, rowHolder);
                } else if (items.size() == 1) {
                    rowHolder.singleDayText.setText(String.format(resources.getString(StringIds.string_226), new Object[]{Integer.valueOf(reward.day)}));
                    rowHolder.singleRemainingDayText.setText(remainingText);
                    rowHolder.singleCompleteImage.setVisibility(View.GONE);
                    rowHolder.twinLayout.setVisibility(View.GONE);
                    rowHolder.remainingDayText.setVisibility(View.GONE);
                    rowHolder.singleLayout.setVisibility(View.VISIBLE);
                    leftItemId = items.keyAt(0);
                    leftItemQuantity = items.get(leftItemId);
                    if (leftItemQuantity > 1) {
                        rowHolder.singleCell.quantityText.setText(String.format("x%1$d", new Object[]{Integer.valueOf(leftItemQuantity)}));
                    } else {
                        rowHolder.singleCell.quantityText.setText("");
                    }
                    if (reward.day == this.firstDay) {
                        rowHolder.singleRemainingDayText.setVisibility(View.GONE);
                    } else {
                        rowHolder.singleRemainingDayText.setVisibility(View.VISIBLE);
                    }
                    bindCell(leftItemId, skipGrant, rowHolder.singleCell, day, rowHolder);
                }
            }
        }
        return convertView;
    }

    /**
     * A fresh CellClickListener makes a recycled cell open the item and day it now shows; bindCell
     * hides the button for unopenable items.
     */
    public final void bindInfoButton(CellHolder cell, Item item, int day) {
        if (ItemUtils.isOpenable(item)) {
            cell.openButton.setOnClickListener(new CellClickListener(item.id, day, cell));
        }
    }

    // Key of an item opened on a given day.
    public static String formatKey(int itemId, int day) {
        // Locale.US keeps the digits ASCII on any device locale; item 12 on offset 0 gives "12-0".
        return String.format(Locale.US, "%1$s-%2$s", new Object[]{Integer.valueOf(itemId), Integer.valueOf(day)});
    }
}
