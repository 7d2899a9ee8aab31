/*
 * RecyclerView adapter that lists the training items for upgrading a general, one row per
 * TrainingEntry, with one item held as the selection. Each bind rebuilds the player's item
 * quantities from the data store. It then shows either the owned count or the gold cost, and
 * colors the type badge and row by warRoomTrainingType 1, 2 or 3. The row whose item id equals the
 * selected item's id is highlighted at alpha 1.0 while the other rows are dimmed to 0.55. Tapping
 * a row plays a sound, records the new selection, tells the listener and rebinds every row, so the
 * highlight moves.
 */
package jp.talveren.warofnations.warroom;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseLongArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.GeneralExpItemInfo;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.ui.HCAsyncImageView;

import unnamed.ColorIds2;
import unnamed.DrawableResources;
import unnamed.GameSound;
import unnamed.ImagePaths;
import unnamed.LayoutIds;
import unnamed.LocaleManager;
import unnamed.NumberUtils;
import unnamed.StringIds;
import unnamed.ViewIds2;
import unnamed.WarroomUpgradeDialog;

public class WarroomGeneralsUpgradeItemsCellAdapter extends RecyclerView.Adapter<WarroomGeneralsUpgradeItemsCellAdapter.ItemViewHolder> {
    /**
     * Compared by id on each bind; while it is null, no row is highlighted.
     */
    public Item selectedItem;
    /**
     * Holds only the most recently inflated cell, since each onCreateViewHolder overwrites it.
     */
    public View cellView;
    public boolean cellInflated = false;
    public final OnTrainingItemSelectedListener listener;
    public final double sizeRatio = 6.1d;
    public final double referenceSize = 2246.0d;
    public List items;
    public GeneralExpItemInfo selectedInfo;
    public int displayMode = 1;
    /**
     * Keyed by item id; recreated from scratch on every bind.
     */
    public SparseLongArray itemQuantities;
    public final Activity activity;
    /**
     * Alpha applied to each row that is not the selected item.
     */
    public final float dimmedAlpha = 0.55f;
    public final float selectedAlpha = 1.0f;

    /**
     * Captures the entry, item and experience info of the row it was bound to, so a tap acts on
     * that row's data.
     */
    class ItemClickListener implements View.OnClickListener {
        final Item item;
        final WarroomUpgradeDialog.TrainingEntry trainingEntry;
        final GeneralExpItemInfo expItemInfo;

        ItemClickListener(GeneralExpItemInfo generalExpItemInfo, WarroomUpgradeDialog.TrainingEntry trainingEntry, Item item) {
            this.expItemInfo = generalExpItemInfo;
            this.trainingEntry = trainingEntry;
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            // The selection is recorded before the listener runs and before the rebind, so both
            // see the new item; notifyDataSetChanged then redraws the highlight on every row.
            WarroomGeneralsUpgradeItemsCellAdapter.this.selectedItem = this.item;
            WarroomGeneralsUpgradeItemsCellAdapter.this.selectedInfo = this.expItemInfo;
            WarroomGeneralsUpgradeItemsCellAdapter.this.listener.onTrainingItemSelected(this.trainingEntry);
            WarroomGeneralsUpgradeItemsCellAdapter.this.notifyDataSetChanged();
        }
    }

    /**
     * Receives the TrainingEntry of the row the user tapped.
     */
    public interface OnTrainingItemSelectedListener {
        void onTrainingItemSelected(WarroomUpgradeDialog.TrainingEntry trainingEntry);
    }

    /**
     * Looks up each subview once per inflated cell so that binding only sets content.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView costText;
        public ImageView goldIcon;
        public AutoResizeTextView nameText;
        public TextView ownedText;
        public AutoResizeTextView typeText;
        public HCAsyncImageView itemIcon;
        public LinearLayout rowLayout;
        public TextView xpText;

        public ItemViewHolder(View view) {
            super(view);
            this.nameText = view.findViewById(ViewIds2.training_item_name);
            this.xpText = view.findViewById(ViewIds2.training_item_xp);
            this.goldIcon = view.findViewById(ViewIds2.icon_gold);
            this.ownedText = view.findViewById(ViewIds2.training_item_owned_amount);
            this.costText = view.findViewById(ViewIds2.training_item_cost);
            this.typeText = view.findViewById(ViewIds2.training_item_type);
            this.itemIcon = view.findViewById(ViewIds2.training_icon);
            this.rowLayout = view.findViewById(ViewIds2.training_layout);
        }
    }

    /**
     * Items must be WarroomUpgradeDialog.TrainingEntry objects, since each bind casts them; the
     * item passed in starts out selected.
     */
    public WarroomGeneralsUpgradeItemsCellAdapter(Activity activity, OnTrainingItemSelectedListener onTrainingItemSelectedListener, List list, GeneralExpItemInfo generalExpItemInfo, Item item) {
        this.items = list;
        this.activity = activity;
        this.listener = onTrainingItemSelectedListener;
        this.selectedInfo = generalExpItemInfo;
        this.selectedItem = item;
    }

    public final String formatExperience(GeneralExpItemInfo generalExpItemInfo) {
        // The experience amount is formatted compactly and inserted as a string into the localized
        // template using the current locale.
        return String.format(LocaleManager.getCurrentLocale(), this.activity.getResources().getString(StringIds.string_60_withXpfirst), new Object[]{"" + NumberUtils.formatCompact(generalExpItemInfo.expGiven)});
    }

    public void bindItemCell(ItemViewHolder itemViewHolder, int position) {
        WarroomUpgradeDialog.TrainingEntry trainingEntry = (WarroomUpgradeDialog.TrainingEntry) this.items.get(position);
        GeneralExpItemInfo generalExpItemInfo = trainingEntry.expItemInfo;
        Item item = trainingEntry.item;
        // The map is rebuilt from every player item on each bind; if an itemId appears twice, the
        // later quantity overwrites the earlier one.
        this.itemQuantities = new SparseLongArray();
        for (PlayerItem playerItem : (List<PlayerItem>) HCApplication.getDataStore().getItems()) {
            this.itemQuantities.put(playerItem.itemId, playerItem.quantity);
        }
        itemViewHolder.nameText.setText(item.displayName);
        itemViewHolder.xpText.setText(formatExperience(generalExpItemInfo));
        long ownedCount = 0;
        if (this.itemQuantities != null) {
            // SparseLongArray.get returns 0 for an absent key, so an item the player does not hold
            // counts as 0 and falls through to the cost branch.
            ownedCount = this.itemQuantities.get(item.id);
        }
        Resources resources = this.activity.getResources();
        // Owned items show the count and hide the gold icon and cost;
        // unowned items show the cost instead.
        if (ownedCount > 0) {
            itemViewHolder.goldIcon.setVisibility(View.GONE);
            itemViewHolder.costText.setVisibility(View.GONE);
            itemViewHolder.ownedText.setVisibility(View.VISIBLE);
            itemViewHolder.ownedText.setText(String.format(resources.getString(StringIds.string_726), new Object[]{"" + ownedCount}));
        } else {
            itemViewHolder.ownedText.setVisibility(View.GONE);
            itemViewHolder.goldIcon.setVisibility(View.VISIBLE);
            itemViewHolder.costText.setVisibility(View.VISIBLE);
            itemViewHolder.costText.setText(String.valueOf(item.goldCost));
        }
        itemViewHolder.itemIcon.loadImage(ImagePaths.getItemImagePath(item.baseCacheKey));
        int typeLabel;
        int typeBackground;
        Drawable patchBackground;
        int typeColor;
        int ownedColor;
        // Type 1 uses green for both the badge and the owned text, and type 2 uses blue for both.
        // Type 3 gives the badge bright orange but the owned text dark orange. Any other value
        // leaves every resource id at 0 and the patch background null.
        if (generalExpItemInfo.warRoomTrainingType == 1) {
            typeLabel = StringIds.rookie_item;
            typeBackground = DrawableResources.green_rounderccorner_bg;
            typeColor = ColorIds2.green_primary;
            patchBackground = resources.getDrawable(DrawableResources.green_roundedcorner_patch_bg);
            ownedColor = typeColor;
        } else if (generalExpItemInfo.warRoomTrainingType == 2) {
            typeLabel = StringIds.advanced_item;
            typeBackground = DrawableResources.blue_rounderccorner_bg;
            ownedColor = ColorIds2.blue;
            patchBackground = resources.getDrawable(DrawableResources.blue_roundedcorner_patch_bg);
            typeColor = ownedColor;
        } else if (generalExpItemInfo.warRoomTrainingType == 3) {
            typeLabel = StringIds.elite_item;
            typeBackground = DrawableResources.red_rounderccorner_bg;
            typeColor = ColorIds2.bright_orange;
            patchBackground = resources.getDrawable(DrawableResources.red_roundedcorner_patch_bg);
            ownedColor = ColorIds2.holo_orange_dark;
        } else {
            typeLabel = 0;
            typeBackground = 0;
            patchBackground = null;
            typeColor = 0;
            ownedColor = 0;
        }
        itemViewHolder.typeText.setText(resources.getString(typeLabel).toUpperCase());
        itemViewHolder.typeText.setBackground(resources.getDrawable(typeBackground));
        itemViewHolder.typeText.setTextColor(resources.getColor(typeColor));
        itemViewHolder.xpText.setBackground(patchBackground);
        itemViewHolder.ownedText.setTextColor(resources.getColor(ownedColor));
        // The red highlight is the starting value and stays in place whenever the type is not 1, 2
        // or 3, in either branch below.
        Drawable rowBackground = resources.getDrawable(DrawableResources.red_bg_with_border_highlight);
        // A row counts as selected only when a selection exists and its item id equals this row's
        // item id.
        if (this.selectedItem == null || this.selectedItem.id != item.id) {
            switch (generalExpItemInfo.warRoomTrainingType) {
                case 1:
                    rowBackground = resources.getDrawable(DrawableResources.green_bg_with_border);
                    break;
                case 2:
                    rowBackground = resources.getDrawable(DrawableResources.blue_bg_with_border);
                    break;
                case 3:
                    rowBackground = resources.getDrawable(DrawableResources.red_bg_with_border);
                    break;
                default:
                    break;
            }
            itemViewHolder.rowLayout.setAlpha(this.dimmedAlpha);
        } else {
            switch (generalExpItemInfo.warRoomTrainingType) {
                case 1:
                    rowBackground = resources.getDrawable(DrawableResources.green_bg_with_border_highlight);
                    break;
                case 2:
                    rowBackground = resources.getDrawable(DrawableResources.blue_bg_with_border_highlight);
                    break;
                case 3:
                    rowBackground = resources.getDrawable(DrawableResources.red_bg_with_border_highlight);
                    break;
                default:
                    break;
            }
            itemViewHolder.rowLayout.setAlpha(this.selectedAlpha);
        }
        itemViewHolder.rowLayout.setBackground(rowBackground);
        // A new listener is attached on every bind, so a recycled view acts on the entry it was
        // last bound to.
        itemViewHolder.rowLayout.setOnClickListener(new ItemClickListener(generalExpItemInfo, trainingEntry, item));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        this.cellInflated = true;
        // Inflated without attaching to the parent, because the RecyclerView attaches the cell
        // itself.
        this.cellView = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.general_training_item_new_cell, viewGroup, false);
        return new ItemViewHolder(this.cellView);
    }

    @Override
    public int getItemCount() {
        // Each element of items becomes one row.
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int position) {
        // All binding work is done in bindItemCell.
        bindItemCell(itemViewHolder, position);
    }
}
