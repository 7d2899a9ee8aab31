/*
 * Fills a RecyclerView with one cell per CommanderModel, and the list can also serve as a picker.
 * For rank-seven commanders, bind first looks up the stat and trait buffs of the current attribute
 * level and passes them to the row's ActionRowHolder. It then sets the rank badge, the mutant info
 * icon, the medal image and XP ratio, the level text position and the temporary buff percent. A
 * row tap plays a sound and then, depending on selectionMode, either reports the player commander
 * id to the listener or opens a CommanderActionDialog chosen by rank. While the tutorial is
 * enabled, each bound row is also handed to the settings with its position.
 */
package jp.talveren.warofnations.dialog.commander.inventory;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.CommanderAttribute;
import jp.talveren.warofnations.data.databaserow.CommanderAttributeLevel;
import jp.talveren.warofnations.data.databaserow.CommanderMedalXPLevel;
import jp.talveren.warofnations.data.databaserow.CommanderTypes;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;

import unnamed.LayoutIds;
import jp.talveren.warofnations.dialog.commander.info.CommanderInfoDialogFragment;
import unnamed.DrawableResources;
import unnamed.ViewHolderGroup;
import unnamed.StringIds;
import unnamed.ViewIds2;
import unnamed.CommanderCalculator;
import unnamed.CommanderModel;
import unnamed.GameSound;
import androidx.core.content.ContextCompat;
import unnamed.ActionRowHolder;
import unnamed.ImagePaths;
import unnamed.CommanderActionDialog;
import unnamed.DimenIds;

/**
 * Provides an adapter for the commanders available to the player.
 */
public class CommanderInventoryAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so getItemCount is 0 until setItems swaps in the caller's list.
     */
    public List<CommanderModel> items = new ArrayList<>();
    /**
     * Read by each row's click handler when tapped, so setSelectionMode affects rows already on
     * screen without rebinding them.
     */
    public boolean selectionMode = false;
    public Context context;
    public final LayoutInflater inflater;
    public final Map<?, CommanderTypes> commanderTypes;
    /**
     * Must be non-null whenever selectionMode is true, because the click handler calls it without
     * a check.
     */
    public CommanderSelectListener listener;

    public CommanderInventoryAdapter(Context context, Map<?, CommanderTypes> commanderTypes, CommanderSelectListener listener) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.commanderTypes = commanderTypes;
        this.listener = listener;
    }

    /**
     * Static bridges like this one and the two below let the inner holder read this adapter's
     * fields.
     */
    public static Map<?, CommanderTypes> getCommanderTypes(CommanderInventoryAdapter adapter) {
        return adapter.commanderTypes;
    }

    public static boolean isSelectionMode(CommanderInventoryAdapter adapter) {
        return adapter.selectionMode;
    }

    public static CommanderSelectListener getListener(CommanderInventoryAdapter adapter) {
        return adapter.listener;
    }

    /**
     * Throws IndexOutOfBoundsException outside 0 to size - 1; RecyclerView passes only positions
     * below getItemCount.
     */
    private CommanderModel getItem(int row) {
        return this.items.get(row);
    }

    /**
     * Matches the theme ignoring case. Any other value leaves the image unchanged, keeping a
     * recycled cell's previous icon, and a null theme throws NullPointerException.
     */
    private void setLevelImage(ImageView image, String evolutionTheme) {
        if (evolutionTheme.equalsIgnoreCase("blue")) {
            image.setImageDrawable(ContextCompat.getDrawable(image.getContext(), DrawableResources.normal_level_blue));
        } else if (evolutionTheme.equalsIgnoreCase("red")) {
            image.setImageDrawable(ContextCompat.getDrawable(image.getContext(), DrawableResources.normal_level_red));
        } else if (evolutionTheme.equalsIgnoreCase("green")) {
            image.setImageDrawable(ContextCompat.getDrawable(image.getContext(), DrawableResources.normal_level_green));
        }
    }

    public static void bindLevelImage(CommanderInventoryAdapter adapter, ImageView image, String evolutionTheme) {
        adapter.setLevelImage(image, evolutionTheme);
    }

    public void bindHolder(CommanderInventoryViewHolder holder, int position) {
        // The position is passed along because bind forwards it to the tutorial handling.
        holder.bind(this.getItem(position), position);
    }

    @Override
    public CommanderInventoryViewHolder onCreateViewHolder(ViewGroup parent, int layoutType) {
        // attachToRoot is false so that RecyclerView attaches the cell itself.
        return new CommanderInventoryViewHolder(inflater.inflate(LayoutIds.commanders_inventory_cell, parent, false));
    }

    /**
     * Stored by reference with no change notification, so rows on screen update only after a
     * notify call.
     */
    public void setItems(List<CommanderModel> items) {
        this.items = items;
    }

    /**
     * Triggers no rebind; the new mode takes effect on the next tap.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns CommanderInventoryViewHolder.
        bindHolder((CommanderInventoryViewHolder) holder, position);
    }

    /**
     * Listener used when selecting a single commander.
     */
    public interface CommanderSelectListener {
        /**
         * Receives playerCommander.id rather than the model, and is called only in selection mode.
         */
        void onCommanderSelected(int commanderId);
    }


    /**
     * Holds one cell's subviews, found once in the constructor. Its bind computes the rank-seven
     * buffs before building the row holder, because that holder's constructor needs them.
     */
    public class CommanderInventoryViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final ImageView mutantInfoIcon;
        public final HCAsyncImageView specialBoostIcon;
        public final HCAsyncImageView medalImage;
        public final CustomTextView medalXpText;
        public final RelativeLayout medalLayout;
        public final CustomTextView levelText;
        public final CustomTextView attributeText;
        public final ImageView attributeImage;
        public final RelativeLayout attributeLayout;
        public View tempBuffLayout;
        public TextView tempBuffPercentText;

        // Binds the CommanderViewHolder to the data.
        public void bind(final CommanderModel commander, final int position) {

            // get the data store
            SharedGameProperty dataStore = HCApplication.getDataStore().sharedGameProperty;

            // These are the buffs passed to the ActionRowHolder; both stay 0 unless the commander
            // is rank seven and its level has an entry.
            int stat;
            int trait;
            // gets the information regarding the commander's level if rank 7
            if (commander.isRankSeven()) {
                // Attribute levels for this commander id are keyed by attributeLevel. For example,
                // level 2 with statBuff 5 and traitBuff 3 yields stat 5 and trait 3; a null map or
                // a missing level yields 0 and 0.
                Map<?, CommanderAttributeLevel> attributeLevels = HCBaseApplication.currentComponentRegistry().getCommanderAttributeLevels(commander.playerCommander.commanderId);
                int level = commander.playerCommander.attributeLevel;
                if (attributeLevels != null && attributeLevels.containsKey(level)) {
                    CommanderAttributeLevel data = attributeLevels.get(level);
                    stat = data.statBuff;
                    trait = data.traitBuff;
                } else {
                    trait = 0;
                    stat = 0;
                }

                attributeLayout.setVisibility(View.VISIBLE);
                // the shown level is one higher when no sacrifice slots are left
                Object[] args = {(commander.playerCommander.availableSacrificeSlots == 0
                        ? commander.playerCommander.attributeLevel + 1
                        : commander.playerCommander.attributeLevel) + "/6"};
                // With attributeLevel 3 the argument is "4/6" when no sacrifice slots remain, and
                // "3/6" otherwise.
                attributeText.setText(attributeText.getResources().getString(StringIds.attribute_text_name, args));

                // gets the icon
                CommanderAttribute attrib = HCBaseApplication.currentComponentRegistry().getCommanderAttributes().containsKey(commander.playerCommander.classId) ? (CommanderAttribute) HCBaseApplication.currentComponentRegistry().getCommanderAttributes().get(commander.playerCommander.classId) : null;
                // The lookup is by classId; with no entry, the attribute image keeps what it
                // showed before.
                if (attrib != null) {
                    bindLevelImage(CommanderInventoryAdapter.this, attributeImage, attrib.evolutionTheme);
                }
            } else {
                attributeLayout.setVisibility(View.GONE);
                trait = 0;
                stat = 0;
            }

            // A rank-seven row always gets a new ActionRowHolder built with the buffs above, and
            // that holder is not stored in the tag. Other rows create and tag a holder on their
            // first bind and reuse the tagged one afterwards.
            ViewHolderGroup annexHolderGroup;
            if (this.rootView.getTag() == null) {
                if (commander.isRankSeven()) {
                    annexHolderGroup = new ActionRowHolder(this.rootView, true, stat, trait);
                } else {
                    annexHolderGroup = new ActionRowHolder(this.rootView);
                    this.rootView.setTag(annexHolderGroup);
                }
            } else if (commander.isRankSeven()) {
                annexHolderGroup = new ActionRowHolder(this.rootView, true, stat, trait);
            } else {
                annexHolderGroup = (ActionRowHolder) this.rootView.getTag();
            }

            annexHolderGroup.bindModel(commander, null);

            // shows the special boost icon as necessary
            if (commander.hasRank()) {
                specialBoostIcon.setVisibility(View.VISIBLE);
                Map<?, CommanderTypes> allCommanderTypes = HCBaseApplication.currentComponentRegistry()
                        .getCommanderTypes();
                // For ranked commanders the badge is chosen in order: a medal group gives the type
                // icon from the registry's types, otherwise a mutant gives the mutant badge,
                // otherwise the type icon comes from the adapter's own map. That map must be
                // non-null on the third path, and a type id missing from it loads nothing new.
                if (allCommanderTypes != null) {
                    if (commander.getCommander().medalXpGroupId > 0) {
                        if (allCommanderTypes.containsKey(commander.getCommander().commanderTypeId)) {
                            specialBoostIcon.loadImage(CommanderCalculator
                                .getTypeIconPath(allCommanderTypes.get(commander.getCommander().commanderTypeId).baseCacheKey));
                        }
                    } else if (commander.getCommander().isMutant) {
                        specialBoostIcon.loadImage(CommanderCalculator
                            .getMutantBadgeIcon());
                    } else if (getCommanderTypes(CommanderInventoryAdapter.this).containsKey(commander.getCommander().commanderTypeId)) {
                        specialBoostIcon.loadImage(CommanderCalculator
                            .getTypeIconPath(getCommanderTypes(CommanderInventoryAdapter.this)
                                    .get(commander.getCommander().commanderTypeId).baseCacheKey));
                    }
                } else {
                    specialBoostIcon.loadImage("");
                }
            } else {
                specialBoostIcon.setVisibility(View.GONE);
            }

            // sets the mutant icon info as necessary.
            if (commander.getCommander().isMutant && commander.getTierStat().maxLevel >= dataStore.mutationMergeLevelCap) {
                mutantInfoIcon.setVisibility(View.VISIBLE);
                mutantInfoIcon.setImageResource(DrawableResources.mutant_commander_info);
            } else {
                mutantInfoIcon.setVisibility(View.GONE);
            }

            // Shows the info item when clicked.
            mutantInfoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("commanderTypeId", commander.getCommander().commanderTypeId);
                    HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                    HCDialogFragment.showDialogWithArgs(((MapViewActivity) context)
                                    .getSupportFragmentManager(),
                            new CommanderInfoDialogFragment(), bundle);
                }
            });

            this.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                    // A null context skips everything after the sound, including the selection
                    // callback.
                    if (context != null) {
                        Bundle bundle = new Bundle();
                        // Under the key commanderTypeId this bundle carries playerCommander.id,
                        // unlike the info dialog's bundle, which carries the type id.
                        bundle.putInt("commanderTypeId", commander.playerCommander.id);
                        CommanderActionDialog showFragment;
                        // In selection mode no dialog opens; the listener gets the id instead.
                        if (isSelectionMode(CommanderInventoryAdapter.this)) {
                            getListener(CommanderInventoryAdapter.this).onCommanderSelected(commander.playerCommander.id);
                        } else {
                            // Rank seven is tested before rank ten, so a commander for which both
                            // checks return true gets the rank-seven dialog.
                            if (commander.isRankSeven()) {
                                showFragment = new CommanderActionDialog(true);
                            } else if (commander.isRankTen()) {
                                showFragment = new CommanderActionDialog(LayoutIds.commander_new_series_manage_dialog);
                            } else {
                                showFragment = new CommanderActionDialog();
                            }
                            HCDialogFragment.showDialogWithArgs(((MapViewActivity) context)
                                            .getSupportFragmentManager(),
                                    showFragment, bundle);
                        }
                    }
                }
            });

            // A fresh params object on each bind keeps BELOW and ALIGN_TOP rules from a previous
            // binding off this cell.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // levelText sits below the medal when the commander has a medal group, below the
            // attribute layout when it has none, and aligned to the image top when the registry
            // has no commander types; each case uses the same left margin.
            if (HCBaseApplication.currentComponentRegistry().getCommanderTypes() != null) {
                if (commander.getCommander().medalXpGroupId > 0) {
                    medalLayout.setVisibility(View.VISIBLE);
                    medalImage.loadImage(ImagePaths.getCommanderMedalPath(commander.playerCommander.medalLevel));
                    int margin = (int) rootView.getResources().getDimension(DimenIds.pixel_57dp);
                    params.setMargins(margin, 0, 0, 0);
                    params.addRule(RelativeLayout.BELOW, ViewIds2.medal_layout);
                    levelText.setLayoutParams(params);
                    // The registry's group map must be non-null here. The key is the group id as a
                    // string, so group 4 is "4", and a missing key leaves xpLevels null and the XP
                    // text untouched.
                    List<CommanderMedalXPLevel> xpLevels = (List<CommanderMedalXPLevel>) HCBaseApplication
                            .currentComponentRegistry().getMedalXpLevelsByGroup()
                            .get(commander.playerCommander.medalXpGroupId + "");
                    if (xpLevels != null) {
                        // Only the row whose level equals medalLevel writes the text; with no
                        // match, the text keeps its previous value.
                        for (CommanderMedalXPLevel level : xpLevels) {
                            if (level.level == commander.playerCommander.medalLevel) {
                                // Take rows (level 1, total 0, inc 100) and (level 2, total 100,
                                // inc 250). medalLevel 1 with 60 XP gives the ratio 60 and 100.
                                int maxXP = level.medalXpInc;
                                int currentXP = commander.playerCommander.currentMedalXp
                                        - level.medalXpTotal;

                                // At 500 or more in that example, the text reads 0 over the next
                                // row's increment and the image shows medalLevel + 1. On the last
                                // row it reads "200/200".
                                if (commander.playerCommander.currentMedalXp
                                        >= (level.medalXpTotal + level.medalXpInc)) {
                                    // max xp for the level
                                    int pos = xpLevels.indexOf(level) + 1;
                                    // check to make sure we don't go out of bounds.
                                    if (pos < xpLevels.size()) {
                                        // With the same rows, medalLevel 1 and 130 XP reach 0 +
                                        // 100, so the ratio shows 0 against 250 and the image
                                        // moves to medal level 2.
                                        medalXpText
                                                .setText(String.format(rootView.getResources().getString(StringIds.ratio_format),
                                                        0,
                                                        xpLevels.get(pos).medalXpInc));
                                        medalImage.loadImage(ImagePaths.getCommanderMedalPath(commander.playerCommander.medalLevel + 1));
                                    } else {
                                        // On the last row, medalLevel 2 with 400 XP reaches 100 +
                                        // 250 and shows 250 against 250.
                                        medalXpText
                                                .setText(String.format(rootView.getResources().getString(StringIds.ratio_format),
                                                        maxXP, maxXP));
                                    }
                                } else {
                                    // xp towards the next level
                                    medalXpText
                                            .setText(String.format(rootView.getResources().getString(StringIds.ratio_format),
                                                    currentXP, maxXP));
                                }
                            }
                        }
                    }
                } else {
                    medalLayout.setVisibility(View.GONE);
                    int margin = (int) rootView.getResources().getDimension(DimenIds.pixel_57dp);
                    params.setMargins(margin, 0, 0, 0);
                    params.addRule(RelativeLayout.BELOW, ViewIds2.attribute_layout);
                    levelText.setLayoutParams(params);
                }
            } else {
                medalLayout.setVisibility(View.GONE);
                int margin = (int) rootView.getResources().getDimension(DimenIds.pixel_57dp);
                params.setMargins(margin, 0, 0, 0);
                params.addRule(RelativeLayout.ALIGN_TOP, ViewIds2.image_asyncimageview);
                levelText.setLayoutParams(params);
            }

            // The adapter, the position and the row go to the settings only while the tutorial is
            // not disabled.
            if (!HCApplication.currentSettings().isTutorialDisabled()) {
                HCApplication.currentSettings().handleView(CommanderInventoryAdapter.this, position, this.rootView);
            }

            // show if the temporary buff is active
            int bonus = CommanderCalculator.getActiveBuffBonus(commander);
            // A bonus of 15 shows the buff layout reading "15%"; zero or a negative value hides
            // it.
            if (bonus > 0) {
                this.tempBuffLayout.setVisibility(View.VISIBLE);
                this.tempBuffPercentText.setText(bonus + "%");
            } else {
                this.tempBuffLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Runs once per inflated cell; later binds reuse these references instead of searching the
         * view tree again.
         */
        public CommanderInventoryViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            // part of the list item
            this.mutantInfoIcon = itemView.findViewById(ViewIds2.mutant_matrix_info);
            this.specialBoostIcon = itemView.findViewById(ViewIds2.special_boost_commander_icon);
            this.medalImage = itemView.findViewById(ViewIds2.medal_imageview);
            this.medalXpText = itemView.findViewById(ViewIds2.medalxp__textview);
            this.medalLayout = itemView.findViewById(ViewIds2.medal_layout);
            this.levelText = itemView.findViewById(ViewIds2.level_textview);
            this.attributeText = itemView.findViewById(ViewIds2.attribute_text);
            this.attributeImage = itemView.findViewById(ViewIds2.attribute_img);
            this.attributeLayout = itemView.findViewById(ViewIds2.attribute_layout);
            // temporary buff icon and percent
            this.tempBuffLayout = itemView.findViewById(ViewIds2.temp_buff_percent_lyt);
            this.tempBuffPercentText = itemView.findViewById(ViewIds2.temp_buff_percent_textview);
        }
    }
}
