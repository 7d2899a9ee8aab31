/*
 * Fills a RecyclerView with one cell per CommanderModel in items; setItems replaces that list, and
 * getItemCount and getItem read it. onCreateViewHolder inflates a cell, and WDCommanderViewHolder
 * finds the cell's subviews once. bind then runs on every use or reuse of the cell. It sets the
 * rank badge, the mutant info icon, the rank-seven attribute progress, the medal image and XP
 * ratio, the level text position and the temporary buff percent. Each bind also installs fresh
 * click handlers: a row tap plays a sound and hands the commander to the listener, and a tap on
 * the mutant icon opens an info dialog through the MapViewActivity context.
 */
package jp.talveren.warofnations.dialog.commander.global_domination_inventory;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.CommanderAttribute;
import jp.talveren.warofnations.data.databaserow.CommanderMedalXPLevel;
import jp.talveren.warofnations.data.databaserow.CommanderTypes;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;

import unnamed.LayoutIds;
import jp.talveren.warofnations.dialog.commander.info.CommanderInfoDialogFragment;
import unnamed.DrawableResources;
import unnamed.ViewHolderGroup;
import unnamed.ViewBehaviorsFactory;
import unnamed.StringIds;
import unnamed.ViewIds2;
import unnamed.CommanderCalculator;
import unnamed.CommanderModel;
import unnamed.GameSound;
import androidx.core.content.ContextCompat;
import unnamed.ImagePaths;
import unnamed.DimenIds;

/**
 * Provides an adapter for the commanders available to the player.
 */
public class WDCommanderInventoryAdapter extends RecyclerView.Adapter {

    /**
     * Receives the tapped commander from each row; when it is null, a tap only plays the sound.
     */
    public final OnWDCommanderSelectedListener listener;
    public final LayoutInflater inflater;
    /**
     * Commander types keyed by commanderTypeId, used by bind to pick the type badge; bind checks
     * this map for null before reading it.
     */
    public final Map<?, CommanderTypes> commanderTypes;
    /**
     * Starts empty, so getItemCount is 0 until setItems runs; setItems swaps in the caller's list
     * rather than copying it.
     */
    public List<CommanderModel> items = new ArrayList<>();
    /**
     * Cast to MapViewActivity when the mutant info icon is tapped, so that dialog opens only when
     * this context is that activity.
     */
    public Context context;

    public WDCommanderInventoryAdapter(Context context, OnWDCommanderSelectedListener listener, Map<?, CommanderTypes> commanderTypes) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.commanderTypes = commanderTypes;
        this.listener = listener;
    }

    /**
     * Static bridge the inner holder calls to reach this adapter's setLevelImage.
     */
    public static void bindLevelImage(WDCommanderInventoryAdapter adapter, ImageView image, String evolutionTheme) {
        adapter.setLevelImage(image, evolutionTheme);
    }

    /**
     * Read by the row click handler at tap time, not at bind time, so the current listener is the
     * one used.
     */
    public static OnWDCommanderSelectedListener getListener(WDCommanderInventoryAdapter adapter) {
        return adapter.listener;
    }

    public static Map<?, CommanderTypes> getCommanderTypes(WDCommanderInventoryAdapter adapter) {
        return adapter.commanderTypes;
    }

    /**
     * Throws IndexOutOfBoundsException outside 0 to size - 1; RecyclerView passes only positions
     * below getItemCount.
     */
    public final CommanderModel getItem(int row) {
        return this.items.get(row);
    }

    public void bindHolder(WDCommanderViewHolder holder, int position) {
        holder.bind(this.getItem(position));
    }

    @Override
    public WDCommanderViewHolder onCreateViewHolder(ViewGroup parent, int layoutType) {
        // attachToRoot is false because RecyclerView attaches cells itself; the parent is still
        // passed so the cell's layout params are resolved against it.
        return new WDCommanderViewHolder(inflater.inflate(LayoutIds.wd_commanders_inventory_cell, parent, false));
    }

    /**
     * Theme matching ignores case, so "Red" and "RED" both pick the red drawable. Any other theme
     * leaves the image unchanged, which on a recycled cell keeps the previous row's icon. A null
     * theme throws NullPointerException.
     */
    public final void setLevelImage(ImageView image, String evolutionTheme) {
        if (evolutionTheme.equalsIgnoreCase("blue")) {
            image.setImageDrawable(ContextCompat.getDrawable(image.getContext(), DrawableResources.normal_level_blue));
        } else if (evolutionTheme.equalsIgnoreCase("red")) {
            image.setImageDrawable(ContextCompat.getDrawable(image.getContext(), DrawableResources.normal_level_red));
        } else if (evolutionTheme.equalsIgnoreCase("green")) {
            image.setImageDrawable(ContextCompat.getDrawable(image.getContext(), DrawableResources.normal_level_green));
        }
    }

    /**
     * Stores the list by reference and issues no change notification, so rows already on screen
     * update only after a notify call.
     */
    public void setItems(List<CommanderModel> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns WDCommanderViewHolder.
        bindHolder((WDCommanderViewHolder) holder, position);
    }

    /**
     * Holds one cell's subviews, found once in the constructor, and rewrites them in bind for
     * whichever commander the recycled cell now shows; branches that load or set nothing leave the
     * old content in place.
     */
    public class WDCommanderViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final ImageView mutantInfoIcon;
        public final HCAsyncImageView specialBoostIcon;
        public final HCAsyncImageView medalImage;
        public final CustomTextView medalXpText;
        public final CustomTextView attributeText;
        public final RelativeLayout medalLayout;
        public final RelativeLayout attributeLayout;
        public final CustomTextView levelText;
        public final ImageView attributeImage;
        public View tempBuffLayout;
        public CustomTextView tempBuffPercentText;

        // Binds the CommanderViewHolder to the data.
        public void bind(final CommanderModel commander) {

            // get the data store
            SharedGameProperty dataStore = HCApplication.getDataStore().sharedGameProperty;

            // The behaviour group is built on the first bind of a cell and kept in the root view's
            // tag; later binds of the recycled cell reuse it and only bind the new model.
            ViewHolderGroup annexHolderGroup;
            if (this.rootView.getTag() == null) {
                annexHolderGroup = new ViewBehaviorsFactory(this.rootView);
                this.rootView.setTag(annexHolderGroup);
            } else {
                annexHolderGroup = (ViewBehaviorsFactory) this.rootView.getTag();
            }

            annexHolderGroup.bindModel(commander, null);

            // shows the special boost icon as necessary
            if (commander.hasRank()) {
                specialBoostIcon.setVisibility(View.VISIBLE);
                // A mutant gets the mutant badge even when its type is known. A ranked non-mutant
                // whose type id is missing from the map stays visible without loading a new image.
                if (commander.getCommander().isMutant) {
                    specialBoostIcon.loadImage(CommanderCalculator
                            .getMutantBadgeIcon());
                } else if (getCommanderTypes(WDCommanderInventoryAdapter.this) != null
                        && getCommanderTypes(WDCommanderInventoryAdapter.this).containsKey(commander.getCommander().commanderTypeId)) {
                    specialBoostIcon.loadImage(CommanderCalculator
                            .getTypeIconPath(getCommanderTypes(WDCommanderInventoryAdapter.this)
                                    .get(commander.getCommander().commanderTypeId).baseCacheKey));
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

            if (commander.isRankSeven()) {
                attributeLayout.setVisibility(View.VISIBLE);
                // the shown level is one higher when no sacrifice slots are left
                Object[] args = {(commander.playerCommander.availableSacrificeSlots == 0
                        ? commander.playerCommander.attributeLevel + 1
                        : commander.playerCommander.attributeLevel) + "/6"};
                // With attributeLevel 3 the argument is "4/6" when availableSacrificeSlots is 0,
                // and "3/6" otherwise.
                attributeText.setText(attributeText.getResources().getString(StringIds.attribute_text_name, args));

                // gets the icon
                CommanderAttribute attrib = HCBaseApplication.currentComponentRegistry().getCommanderAttributes().containsKey(commander.playerCommander.classId) ? (CommanderAttribute) HCBaseApplication.currentComponentRegistry().getCommanderAttributes().get(commander.playerCommander.classId) : null;
                // Attributes are looked up by the player commander's classId; with no entry, the
                // attribute image is left as it was.
                if (attrib != null) {
                    bindLevelImage(WDCommanderInventoryAdapter.this, attributeImage, attrib.evolutionTheme);
                }
            } else {
                attributeLayout.setVisibility(View.GONE);
            }

            // Shows the info item when clicked.
            mutantInfoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The info dialog receives the commander's type id under this key.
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
                    // Checked at tap time, so a null listener only skips the callback and the
                    // sound still plays.
                    if (getListener(WDCommanderInventoryAdapter.this) != null) {
                        getListener(WDCommanderInventoryAdapter.this).onCommanderSelected(commander);
                    }
                }
            });

            // A fresh params object on each bind keeps rules such as BELOW and ALIGN_TOP from a
            // previous binding off this cell.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // levelText has three placements: below the medal when the commander has a medal
            // group, below the attribute layout when it has none, and aligned to the image top
            // when the registry has no commander types. All three use the same left margin.
            if (HCBaseApplication.currentComponentRegistry().getCommanderTypes() != null) {
                if (commander.getCommander().medalXpGroupId > 0) {
                    medalLayout.setVisibility(View.VISIBLE);
                    medalImage.loadImage(ImagePaths.getCommanderMedalPath(commander.playerCommander.medalLevel));
                    // getDimension returns pixels as a float, and the cast truncates them to int.
                    int margin = (int) rootView.getResources().getDimension(DimenIds.pixel_57dp);
                    params.setMargins(margin, 0, 0, 0);
                    params.addRule(RelativeLayout.BELOW, ViewIds2.medal_layout);
                    levelText.setLayoutParams(params);

                    // Groups are keyed by the id as a string, so group 4 is looked up as "4". A
                    // missing map or key leaves xpLevels null and the XP text untouched.
                    Map<String, List<CommanderMedalXPLevel>> levels = HCBaseApplication.currentComponentRegistry()
                            .getMedalXpLevelsByGroup();
                    List<CommanderMedalXPLevel> xpLevels = null;
                    if (levels != null && levels.containsKey("" + commander.playerCommander.medalXpGroupId)) {
                        xpLevels = levels.get("" + commander.playerCommander.medalXpGroupId);
                    }

                    if (xpLevels != null) {
                        // Only the row whose level equals medalLevel writes the text; if no row
                        // matches, the text keeps its previous value.
                        for (CommanderMedalXPLevel level : xpLevels) {
                            if (level.level == commander.playerCommander.medalLevel) {
                                // currentMedalXp is a running total and medalXpTotal is the total
                                // where this level starts. With rows (level 1, total 0, inc 100)
                                // and (level 2, total 100, inc 250), medalLevel 1 and 60 XP give
                                // the ratio 60 and 100.
                                int maxXP = level.medalXpInc;
                                int currentXP = commander.playerCommander.currentMedalXp
                                        - level.medalXpTotal;

                                // In that example, medalXp of 500 or more means the level is full.
                                // If a next row exists, the text reads 0 over that row's increment
                                // and the image shows medalLevel + 1. On the last row it reads
                                // "200/200".
                                if (commander.playerCommander.currentMedalXp
                                        >= (level.medalXpTotal + level.medalXpInc)) {
                                    // max xp for the level
                                    int pos = xpLevels.indexOf(level) + 1;
                                    // check to make sure we don't go out of bounds.
                                    if (pos < xpLevels.size()) {
                                        // With the same rows, medalLevel 1 and 130 XP reach 0 +
                                        // 100, so the ratio shows 0 against the next row's 250 and
                                        // the image moves to medal level 2.
                                        medalXpText
                                                .setText(String.format(rootView.getResources().getString(StringIds.ratio_format),
                                                        0,
                                                        xpLevels.get(pos).medalXpInc));
                                        medalImage.loadImage(ImagePaths.getCommanderMedalPath(commander.playerCommander.medalLevel + 1));
                                    } else {
                                        // On the last row there is no next increment: medalLevel 2
                                        // with 400 XP reaches 100 + 250 and shows 250 against 250.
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

            // show the icon if the temporary buff is active
            int bonus = CommanderCalculator.getActiveBuffBonus(commander);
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
        public WDCommanderViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            // part of the list item
            this.mutantInfoIcon = itemView.findViewById(ViewIds2.mutant_matrix_info);
            this.attributeImage = itemView.findViewById(ViewIds2.attribute_img);
            this.specialBoostIcon = itemView.findViewById(ViewIds2.special_boost_commander_icon);
            this.medalImage = itemView.findViewById(ViewIds2.medal_imageview);
            this.medalXpText = itemView.findViewById(ViewIds2.medalxp__textview);
            this.attributeText = itemView.findViewById(ViewIds2.attribute_text);
            this.medalLayout = itemView.findViewById(ViewIds2.medal_layout);
            this.attributeLayout = itemView.findViewById(ViewIds2.attribute_layout);
            this.levelText = itemView.findViewById(ViewIds2.level_textview);
            // temporary buff icon and percent
            this.tempBuffLayout = itemView.findViewById(ViewIds2.temp_buff_percent_lyt);
            this.tempBuffPercentText = itemView.findViewById(ViewIds2.temp_buff_percent_textview);
        }
    }

    /**
     * Listener used when selecting a single commander.
     */
    public interface OnWDCommanderSelectedListener {
        /**
         * Called with the whole CommanderModel of the tapped row, after the pick-up sound plays.
         */
        void onCommanderSelected(CommanderModel commander);
    }

}
