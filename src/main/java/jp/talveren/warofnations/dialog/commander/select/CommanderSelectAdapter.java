/*
 * Feeds a RecyclerView with one cell per commander in a selection list. The owner builds
 * SelectionItem rows, passes them in with setItems, and uses setters to give the source screen
 * name, the perfect mode and the two perfect-count maps. onBindViewHolder passes each row to
 * CommanderCellHolder.bind. That method reads those adapter fields and global game data (data
 * store, component registry, settings) to fill in stats, medal XP, absorb progress, attribute
 * level and temp-buff text. bind reads the fields again on every call, so a setter takes effect
 * only on cells bound after it runs. Tapping a cell either opens a boost dialog or reports the
 * commander to the listener.
 */
package jp.talveren.warofnations.dialog.commander.select;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.uilib.image.AlphaClickableImageView;
import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.CommanderAttribute;
import jp.talveren.warofnations.data.databaserow.CommanderMedalXPLevel;
import jp.talveren.warofnations.data.databaserow.CommanderTypes;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.data.json.TempBuff;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.commander.boosts.CommanderBoostsDialog;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.ui.HCAsyncImageView;

import unnamed.AbsorbViewHolder;
import unnamed.BuffEffect;
import unnamed.CommanderCalculator;
import unnamed.CommanderModel;
import unnamed.CommanderStatsBinder;
import unnamed.CommanderStatsViewHolder;
import jp.talveren.warofnations.dialog.commander.info.CommanderInfoDialogFragment;
import unnamed.CommanderViewHolder;
import unnamed.DimenIds;
import unnamed.DrawableResources;
import unnamed.FloatPair;
import unnamed.GameSound;
import unnamed.ImagePaths;
import unnamed.LayoutIds;
import unnamed.StringIds;
import unnamed.ViewIds2;

public class CommanderSelectAdapter extends RecyclerView.Adapter {
    /**
     * Only matters when the commander list is empty: if both coordinates are non-null, the
     * travel-time text shows the infinite string instead of being hidden.
     */
    public final HexCoord fromCoord;
    /**
     * Keyed by a commander's getCount() value; each value is a List whose size is printed as the
     * perfect-commander count.
     */
    public HashMap perfectCountsByType;
    /**
     * Keyed by the string getCount() + "_" + getMaxLevel(); it is consulted only for the medal
     * screen in perfect mode, where it wins over perfectCountsByType.
     */
    public HashMap perfectCountsByKey;
    public final HexCoord toCoord;
    /**
     * Holds SelectionItem rows; getItem casts each element, so anything else in the list fails at
     * bind time.
     */
    public List items = new ArrayList();
    public Context context;
    /**
     * Points at this adapter so the inner holder can pass it to the settings' handleView call.
     */
    public final CommanderSelectAdapter self;
    public final LayoutInflater inflater;
    public final OnCommanderSelectedListener listener;
    /**
     * Only its emptiness is tested: a null or empty list hides the damage and health bonus texts
     * in every cell.
     */
    public final List commanders;
    /**
     * Maps commanderTypeId to a CommanderTypes row whose baseCacheKey picks the rank badge icon;
     * it may be null, in which case no type icon is loaded.
     */
    public Map commanderTypes;
    /**
     * Compared case-insensitively with fixed screen names to choose the medal, attack/defense or
     * default cell layout.
     */
    public String sourceClassName;
    public boolean perfectMode;

    /**
     * One row of the list; stats is the raw damage/defence pair fed to the skill calculator,
     * amount is shown as travel time, and highlighted turns on the defense icon and highlight
     * frame.
     */
    public static class SelectionItem {
        public CommanderModel commander;
        public FloatPair stats;
        public int amount;
        public boolean highlighted;

        public SelectionItem(CommanderModel commander, FloatPair stats, int amount, boolean highlighted) {
            this.commander = commander;
            this.stats = stats;
            this.amount = amount;
            this.highlighted = highlighted;
        }
    }

    /**
     * Picks the level badge for a commander attribute's evolution theme, ignoring case; any theme
     * other than blue, red or green leaves the image view's current drawable unchanged.
     */
    private void setLevelImage(ImageView imgView, String theme) {
        if (theme.equalsIgnoreCase("blue")) {
            imgView.setImageDrawable(ContextCompat.getDrawable(imgView.getContext(), DrawableResources.normal_level_blue));
        } else if (theme.equalsIgnoreCase("red")) {
            imgView.setImageDrawable(ContextCompat.getDrawable(imgView.getContext(), DrawableResources.normal_level_red));
        } else if (theme.equalsIgnoreCase("green")){
            imgView.setImageDrawable(ContextCompat.getDrawable(imgView.getContext(), DrawableResources.normal_level_green));
        }

    }

    /**
     * Holds the views of one commander cell and rebinds them for each row; it is not static
     * because bind reads the adapter's fields directly.
     */
    public class CommanderCellHolder extends RecyclerView.ViewHolder {

        public final View root;
        public final CommanderViewHolder views;
        public final HCAsyncImageView medalImage;
        public final ImageView attributeImage;
        public final HCAsyncImageView medalLevelImage;
        public final CustomTextView medalXpText;
        public final CustomTextView medalExpText;
        public final CustomTextView attributeText;
        public final RelativeLayout medalLayout;
        public final RelativeLayout attributeLayout;
        public final ProgressBar medalExpProgress;
        public final CustomTextView levelText;

        /**
         * Absorb center
         */
        public final ProgressBar absorbProgress;
        public final CustomTextView absorbText;
        public final ImageView absorbIcon;
        public final AlphaClickableImageView cellBackground;
        public final AutoResizeTextView perfectCommandersText;

        /**
         * Looks up every child view once, so bind can update them on each recycle without
         * searching again.
         */
        public CommanderCellHolder(View itemView) {
            super(itemView);
            root = itemView;
            views = new CommanderViewHolder(itemView);
            medalImage = itemView.findViewById(ViewIds2.medal_imageview);
            attributeImage = itemView.findViewById(ViewIds2.attribute_img);
            medalLevelImage = itemView.findViewById(ViewIds2.medal_level_imgvw);
            medalXpText = itemView.findViewById(ViewIds2.medalxp__textview);
            medalExpText = itemView.findViewById(ViewIds2.medal_exp_textview);
            attributeText = itemView.findViewById(ViewIds2.attribute_text);
            medalLayout = itemView.findViewById(ViewIds2.medal_layout);
            attributeLayout = itemView.findViewById(ViewIds2.attribute_layout);
            medalExpProgress = itemView.findViewById(ViewIds2.medal_exp_progressbar);
            levelText = itemView.findViewById(ViewIds2.level_textview);

            absorbProgress = itemView.findViewById(ViewIds2.absorb_progressbar_centre);
            absorbText = itemView.findViewById(ViewIds2.absorb_textview_centre);
            absorbIcon = itemView.findViewById(ViewIds2.absorb_icon_centre);
            cellBackground = itemView.findViewById(ViewIds2.cell_bg);
            perfectCommandersText = itemView.findViewById(ViewIds2.perfect_commanders_textview);
        }

        /**
         * Sets every part of the cell on each call, both shown and hidden parts, because recycled
         * cells keep the state of the row they showed before.
         */
        public void bind(final int position, final SelectionItem item) {
            // Runs with the adapter as the first argument on every bind; a second handleView call
            // further down passes this holder and runs only while the tutorial is enabled.
            HCApplication.currentSettings().handleView(self, position, root);
            SharedGameProperty sharedProperty = HCApplication.getDataStore().sharedGameProperty;
            // Fills damage, health and travel time first; the steps below then adjust the same
            // views.
            bindStats(views, item, commanders, fromCoord, toCoord, context);

            if (views.augmentCountText != null) {
                views.augmentCountText.setVisibility(View.GONE);
            }

            // Ranked commanders get a badge: mutants always use the mutant badge, and others use
            // their type icon only if commanderTypes has an entry for their type id; otherwise the
            // badge stays visible with whatever image it had.
            if (item.commander.hasRank()) {
                views.specialBoostIcon.setVisibility(View.VISIBLE);
                if (item.commander.getCommander().isMutant) {
                    views.specialBoostIcon.loadImage(CommanderCalculator.getMutantBadgeIcon());
                } else {
                    if (commanderTypes != null) {
                        if (commanderTypes.containsKey(item.commander.getCommander().commanderTypeId)) {
                            views.specialBoostIcon.loadImage(CommanderCalculator.getTypeIconPath(((CommanderTypes) commanderTypes.get(item.commander.getCommander().commanderTypeId)).baseCacheKey));
                        }
                    }
                }
            } else {
                views.specialBoostIcon.setVisibility(View.GONE);
            }

            // The matrix icon appears only for mutants whose tier max level has reached the shared
            // mutation merge level cap.
            if (item.commander.getCommander().isMutant && item.commander.getTierStat().maxLevel >= sharedProperty.mutationMergeLevelCap) {
                views.mutantMatrixIcon.setVisibility(View.VISIBLE);
            } else {
                views.mutantMatrixIcon.setVisibility(View.GONE);
            }

            // The listener is set again on every bind so that it captures this row's item and not
            // the one the recycled cell showed before.
            views.mutantMatrixIcon.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("commanderTypeId", item.commander.getCommander().commanderTypeId);
                    HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                    // Needs a MapViewActivity as the context; the cast throws if the adapter was
                    // built with any other context.
                    HCDialogFragment.showDialogWithArgs(((MapViewActivity)context).getSupportFragmentManager(), new CommanderInfoDialogFragment(), bundle);
                }
            });

            root.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    HCApplication.currentContextManager().playSound(GameSound.pickUpItem);

                    // A commander with zero or negative energy is routed to the boost dialog
                    // instead of being selected, but only when the adapter was built with
                    // boostAllowed; the early return keeps the listener from firing.
                    if (boostAllowed && item.commander.playerCommander.lastEnergyValue <= 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("boostType", 0);
                        bundle.putSerializable("playerCommanderId", item.commander.getPlayerCommanderId());
                        HCDialogFragment.showDialogWithArgs(((FragmentActivity)context).getSupportFragmentManager(), new CommanderBoostsDialog(), bundle);
                        return;
                    }

                    if (listener != null) {
                        listener.onCommanderSelected(item.commander);
                    }
                }
            });

            // One layout-params object is created for each bind, and each branch below adds its
            // own positioning rule for the level text.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Medal display needs both the registry's medal XP table and a positive medal XP group
            // on the commander; without the table, the level text is aligned to the top of the
            // portrait.
            if (HCBaseApplication.currentComponentRegistry().getMedalXpLevelsByGroup() != null) {
                if (item.commander.getCommander().medalXpGroupId > 0) {
                    // Only the medal screen turns on the XP text, level image and progress bar;
                    // elsewhere these keep their layout visibility and only the medal layout
                    // appears.
                    if (sourceClassName != null && sourceClassName.equalsIgnoreCase("CommanderMedalFragment")) {
                        medalExpText.setVisibility(View.VISIBLE);
                        medalLevelImage.setVisibility(View.VISIBLE);
                        medalExpProgress.setVisibility(View.VISIBLE);
                    }


                    medalLayout.setVisibility(View.VISIBLE);
                    medalImage.loadImage(ImagePaths.getCommanderMedalPath(item.commander.getPlayerCommander().medalLevel));
                    medalLevelImage.loadImage(ImagePaths.getCommanderMedalPath(item.commander.getPlayerCommander().medalLevel));
                    layoutParams.setMargins((int)root.getResources().getDimension(DimenIds.pixel_57dp), 0, 0, 0);
                    layoutParams.addRule(RelativeLayout.BELOW, ViewIds2.medal_layout);
                    levelText.setLayoutParams(layoutParams);
                    // The table is keyed by the group id as a string and looked up with the player
                    // commander's group id; the loop below changes the bar only if some entry's
                    // level equals the current medal level.
                    List<CommanderMedalXPLevel> commanderMedalXPLevelList = (List<CommanderMedalXPLevel>) HCBaseApplication.currentComponentRegistry().getMedalXpLevelsByGroup().get("" + item.commander.getPlayerCommander().medalXpGroupId);
                    for (CommanderMedalXPLevel medalXPLevel : commanderMedalXPLevelList) {
                        if (medalXPLevel.level == item.commander.getPlayerCommander().medalLevel) {
                            int maxXp =  medalXPLevel.medalXpInc;
                            // XP within the level is the total minus the XP needed to reach the
                            // level. Example: medalXpTotal 300, medalXpInc 200 and currentMedalXp
                            // 420 give xP 120 shown against a max of 200, while the level ends at
                            // 500.
                            int xP = item.commander.getPlayerCommander().currentMedalXp - medalXPLevel.medalXpTotal;
                            // Reaching or passing the end counts as full. In the example above,
                            // 500 is full, and so is XP past the end, such as 520.
                            boolean isLevelMax = item.commander.getPlayerCommander().currentMedalXp >= medalXPLevel.medalXpTotal + medalXPLevel.medalXpInc;

                            medalExpProgress.setMax(maxXp);
                            if(!isLevelMax){
                                medalExpProgress.setProgress(xP);
                                medalXpText.setText(String.format(root.getResources().getString(StringIds.ratio_format), xP, maxXp));
                                medalExpText.setText(String.format(root.getResources().getString(StringIds.ratio_format), xP, maxXp));
                            }else{
                                // at full XP for this medal level, show progress toward the next one
                                int nextMedalIndex = commanderMedalXPLevelList.indexOf(medalXPLevel) + 1;
                                if (nextMedalIndex >= commanderMedalXPLevelList.size()) {
                                    medalExpProgress.setProgress(maxXp);
                                    medalXpText.setText(String.format(root.getResources().getString(StringIds.ratio_format), maxXp, maxXp));
                                    medalExpText.setText(String.format(root.getResources().getString(StringIds.ratio_format), maxXp, maxXp));
                                } else {
                                    CommanderMedalXPLevel commanderMedalXPLevel = commanderMedalXPLevelList.get(nextMedalIndex);
                                    medalExpProgress.setMax(commanderMedalXPLevel.medalXpInc);
                                    medalExpProgress.setProgress(0);
                                    medalXpText.setText(String.format(root.getResources().getString(StringIds.ratio_format), 0, commanderMedalXPLevel.medalXpInc));
                                    medalExpText.setText(String.format(root.getResources().getString(StringIds.ratio_format), 0, commanderMedalXPLevel.medalXpInc));
                                    medalImage.loadImage(ImagePaths.getCommanderMedalPath(item.commander.getPlayerCommander().medalLevel + 1));
                                    medalLevelImage.loadImage(ImagePaths.getCommanderMedalPath(item.commander.getPlayerCommander().medalLevel + 1));
                                }
                            }
                        }
                    }
                } else {
                    // A commander with no medal group hides the medal views and places the level
                    // text below the attribute layout instead.
                    medalLayout.setVisibility(View.GONE);
                    medalExpText.setVisibility(View.INVISIBLE);
                    medalLevelImage.setVisibility(View.INVISIBLE);
                    medalExpProgress.setVisibility(View.INVISIBLE);
                    layoutParams.setMargins((int) root.getResources().getDimension(DimenIds.pixel_57dp), 0, 0, 0);
                    layoutParams.addRule(RelativeLayout.BELOW, ViewIds2.attribute_layout);
                    levelText.setLayoutParams(layoutParams);
                }
            } else {
                medalLayout.setVisibility(View.GONE);
                medalExpText.setVisibility(View.INVISIBLE);
                medalLevelImage.setVisibility(View.INVISIBLE);
                medalExpProgress.setVisibility(View.INVISIBLE);
                layoutParams.setMargins((int) root.getResources().getDimension(DimenIds.pixel_57dp), 0, 0, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, ViewIds2.image_asyncimageview);
                levelText.setLayoutParams(layoutParams);
            }

            // When the adapter was built with showProgress, a fresh AbsorbViewHolder is created on
            // the same root view on each bind to fill in the trait progress.
            if (showProgress) {
                AbsorbViewHolder absordbViewHolder = new AbsorbViewHolder(root);
                absordbViewHolder.bindTrait(item.commander, null);
            }

            if (item.highlighted) {
                views.defenseIcon.setVisibility(View.VISIBLE);
                cellBackground.setBackground(ContextCompat.getDrawable(context, DrawableResources.background_frame_commander_highlight));
            } else {
                views.defenseIcon.setVisibility(View.INVISIBLE);
                cellBackground.setBackground(ContextCompat.getDrawable(context, DrawableResources.background_frame_commander));
            }

            // The medal screen hides trait rows and the medal layout and shows the absorb bar
            // instead, filled from bonusPoints out of maxBonusPoints.
            if (sourceClassName != null && sourceClassName.equalsIgnoreCase("CommanderMedalFragment")) {
                for (TextView t : views.traitViews) {
                    t.setVisibility(View.GONE);
                }
                medalLayout.setVisibility(View.GONE);
                layoutParams.setMargins((int) root.getResources().getDimension(DimenIds.pixel_57dp), 0, 0, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, ViewIds2.image_asyncimageview);
                levelText.setLayoutParams(layoutParams);
                absorbText.setVisibility(View.VISIBLE);
                absorbIcon.setVisibility(View.VISIBLE);
                absorbProgress.setVisibility(View.VISIBLE);

                // With no player commander the bar is emptied and setAbsorbText(null) hides the
                // text.
                if (item.commander.playerCommander == null) {
                    absorbProgress.setProgress(0);
                    absorbProgress.setSecondaryProgress(0);
                    setAbsorbText(null);
                } else {
                    absorbProgress.setMax(item.commander.playerCommander.maxBonusPoints);
                    absorbProgress.setProgress(item.commander.playerCommander.bonusPoints);
                    String text = String.format(context.getResources().getString(StringIds.ratio_format), item.commander.playerCommander.bonusPoints, item.commander.playerCommander.maxBonusPoints);

                    setAbsorbText(text);
                }
                // These layout params belong to the views themselves and are edited in place
                // below, unlike the new params object used for the level text.
                RelativeLayout.LayoutParams absorbProgressLayoutParams = (RelativeLayout.LayoutParams) absorbProgress.getLayoutParams();
                RelativeLayout.LayoutParams absorbTextLayoutParams = (RelativeLayout.LayoutParams) absorbText.getLayoutParams();
                RelativeLayout.LayoutParams absorbIconLayoutParams = (RelativeLayout.LayoutParams) absorbIcon.getLayoutParams();
                RelativeLayout.LayoutParams medalExperienceLayoutParams = (RelativeLayout.LayoutParams) medalExpProgress.getLayoutParams();
                RelativeLayout.LayoutParams medalExperienceTextLayoutParams = (RelativeLayout.LayoutParams) medalExpText.getLayoutParams();
                RelativeLayout.LayoutParams medalExperienceImageParams = (RelativeLayout.LayoutParams) medalLevelImage.getLayoutParams();

                if (perfectMode) {
                    // Inside this block the source check always passes. So a match in the key map,
                    // keyed as getCount() + "_" + getMaxLevel() (for example "12_3"), takes
                    // priority over the type map.
                    if (sourceClassName != null && sourceClassName.equalsIgnoreCase("CommanderMedalFragment") && perfectCountsByKey != null && perfectCountsByKey.containsKey(item.commander.getCount() + "_" + item.commander.getMaxLevel())) {
                        perfectCommandersText.setVisibility(View.VISIBLE);
                        // Shows the size of the list stored for this key, such as 3 for a list
                        // holding three commanders.
                        perfectCommandersText.setText(context.getResources().getString(StringIds.perfect_commanderscount, ((List) perfectCountsByKey.get(item.commander.getCount() + "_" + item.commander.getMaxLevel())).size()));
                    } else if (perfectCountsByType != null && perfectCountsByType.containsKey(item.commander.getCount())) {
                        perfectCommandersText.setVisibility(View.VISIBLE);
                        perfectCommandersText.setText(context.getResources().getString(StringIds.perfect_commanderscount, ((List) perfectCountsByType.get(item.commander.getCount())).size()));
                    } else {
                        perfectCommandersText.setVisibility(View.INVISIBLE);
                    }

                    // Commanders with a medal group show both the medal XP bar and the absorb bar,
                    // so each bar gets a fixed height and a different bottom margin so the two
                    // stack.
                    if (item.commander.getCommander().medalXpGroupId > 0) {
                        absorbProgressLayoutParams.height = (int) root.getResources().getDimension(DimenIds.pixel_14dp);
                        absorbTextLayoutParams.height = (int) root.getResources().getDimension(DimenIds.pixel_14dp);
                        absorbIconLayoutParams.height = (int) root.getResources().getDimension(DimenIds.pixel_23dp);
                        medalExperienceLayoutParams.height = (int) root.getResources().getDimension(DimenIds.pixel_14dp);
                        medalExperienceTextLayoutParams.height = (int) root.getResources().getDimension(DimenIds.pixel_14dp);
                        medalExperienceImageParams.height = (int) root.getResources().getDimension(DimenIds.pixel_23dp);
                        medalExperienceLayoutParams.setMargins((int) root.getResources().getDimension(DimenIds.pixel_28dp), 0, 0, (int) root.getResources().getDimension(DimenIds.pixel_7dp));
                        medalExperienceTextLayoutParams.setMargins((int) root.getResources().getDimension(DimenIds.pixel_0dp), 0, 0, (int) root.getResources().getDimension(DimenIds.pixel_7dp));
                        medalExperienceImageParams.setMargins((int) root.getResources().getDimension(DimenIds.pixel_13dp), 0, 0, (int) root.getResources().getDimension(DimenIds.pixel_neg_1_5dp));
                        absorbProgressLayoutParams.setMargins((int) root.getResources().getDimension(DimenIds.pixel_28dp), 0, 0, (int) root.getResources().getDimension(DimenIds.pixel_27dp));
                        absorbTextLayoutParams.setMargins((int) root.getResources().getDimension(DimenIds.pixel_28dp), 0, 0, (int) root.getResources().getDimension(DimenIds.pixel_27dp));
                        absorbIconLayoutParams.setMargins((int) root.getResources().getDimension(DimenIds.pixel_13dp), 0, 0, (int) root.getResources().getDimension(DimenIds.pixel_22dp));
                    } else {
                        absorbProgressLayoutParams.setMargins((int) root.getResources().getDimension(DimenIds.pixel_29dp), 0, 0, (int) root.getResources().getDimension(DimenIds.pixel_38dp));
                        absorbTextLayoutParams.setMargins((int) root.getResources().getDimension(DimenIds.pixel_29dp), 0, 0, (int) root.getResources().getDimension(DimenIds.pixel_38dp));
                        absorbIconLayoutParams.setMargins((int) root.getResources().getDimension(DimenIds.pixel_13dp), 0, 0, (int) root.getResources().getDimension(DimenIds.pixel_35dp));
                    }
                    // In perfect mode the cell uses the tap panel drawable; outside it the plain
                    // select panel is used.
                    cellBackground.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), DrawableResources.panel_select_commander_tap, null));
                } else {
                    perfectCommandersText.setVisibility(View.INVISIBLE);
                    absorbProgressLayoutParams.setMargins((int) root.getResources().getDimension(DimenIds.pixel_29dp), 0, 0, (int)root.getResources().getDimension(DimenIds.pixel_18dp));
                    absorbTextLayoutParams.setMargins((int) root.getResources().getDimension(DimenIds.pixel_29dp), 0, 0, (int)root.getResources().getDimension(DimenIds.pixel_18dp));
                    absorbIconLayoutParams.setMargins((int) root.getResources().getDimension(DimenIds.pixel_13dp), 0, 0, (int)root.getResources().getDimension(DimenIds.pixel_15dp));
                    cellBackground.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), DrawableResources.panel_select_commander, null));
                }
            } else if (sourceClassName != null &&
                    (sourceClassName.equalsIgnoreCase("DefenseCommanderFragment") ||
                    sourceClassName.equalsIgnoreCase("AttackCommanderFragment")) &&
                    perfectMode) {
                if (perfectCountsByType != null && perfectCountsByType.containsKey(item.commander.getCount())) {
                    perfectCommandersText.setVisibility(View.VISIBLE);
                    perfectCommandersText.setText(context.getResources().getString(StringIds.perfect_commanderscount, ((List) perfectCountsByType.get(item.commander.getCount())).size()));
                } else {
                    perfectCommandersText.setVisibility(View.INVISIBLE);
                }
                cellBackground.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), DrawableResources.panel_select_commander_tap, null));
            } else {
                perfectCommandersText.setVisibility(View.INVISIBLE);
                absorbText.setVisibility(View.INVISIBLE);
                absorbIcon.setVisibility(View.INVISIBLE);
                absorbProgress.setVisibility(View.INVISIBLE);
                cellBackground.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), DrawableResources.panel_select_commander, null));
            }
            // Rank-seven commanders show their attribute level out of 6. With no free sacrifice
            // slots the shown level is attributeLevel + 1: attributeLevel 2 shows "3/6" with zero
            // slots and "2/6" otherwise.
            if (item.commander.isRankSeven()) {
                attributeLayout.setVisibility(View.VISIBLE);
                CommanderAttribute commanderAttribute = null;
                int level = 0;
                if (item.commander.playerCommander.availableSacrificeSlots == 0) {
                    level = item.commander.playerCommander.attributeLevel + 1;
                } else {
                    level = item.commander.playerCommander.attributeLevel;
                }
                String levelText = String.valueOf(level) + "/6";
                attributeText.setText(attributeText.getResources().getString(StringIds.attribute_text_name, levelText));

                // The badge color comes from the registry attribute for the player's classId; if
                // there is none, the attribute image is left as it was.
                if (HCBaseApplication.currentComponentRegistry().getCommanderAttributes().containsKey(item.commander.playerCommander.classId)) {
                    commanderAttribute = (CommanderAttribute) HCBaseApplication.currentComponentRegistry().getCommanderAttributes().get(item.commander.playerCommander.classId);
                }
                if(commanderAttribute != null){
                    setLevelImage(attributeImage, commanderAttribute.evolutionTheme);
                }
            } else {
                attributeLayout.setVisibility(View.GONE);
            }

            if(!HCApplication.currentSettings().isTutorialDisabled()){
                HCApplication.currentSettings().handleView(this, position, root);
            }

            // The temp-buff layout shows only for a non-zero bonus, but the percent text is set
            // either way, so a hidden layout holds "0%".
            int appliedTempBuffBonus = CommanderCalculator.getActiveBuffBonus(item.commander);

            if(appliedTempBuffBonus != 0){
                views.tempBuffLayout.setVisibility(View.VISIBLE);
            } else {
                views.tempBuffLayout.setVisibility(View.GONE);
            }

            views.tempBuffPercentText.setText(appliedTempBuffBonus + "%");
        }

        /**
         * Damage and health bonuses are computed only when the commander list is non-empty.
         * Otherwise they are hidden, and the travel time shows the infinite string or is hidden,
         * depending on whether both coordinates are set.
         */
        public final void bindStats(CommanderViewHolder views, SelectionItem item, List commanders, HexCoord fromCoord, HexCoord toCoord, Context context) {
            CommanderStatsBinder.bindCommander(views, item.commander, context);
            if (commanders != null && commanders.size() > 0) {
                FloatPair floatPair = item.stats;
                // Runs the skill calculator on the item's raw stats with no extra context and an
                // empty list; a null result leaves the bonus texts as they were and still updates
                // travel time.
                FloatPair modifiers = CommanderCalculator.computeSkillModifiers(item.commander, floatPair.x, floatPair.y, null, new ArrayList(), null, null, false);

                if (modifiers != null) {
                    // Active temp buffs are grouped by commander count, then by buff effect id;
                    // only the group whose key equals this commander's getCount() is summed.
                    Map<Integer, Map<Integer, TempBuff>> tempBuffs = HCApplication.getDataStore().commanderBuffsActivated;
                    int tempBonus = 0;
                    if (tempBuffs != null) {

                        for (Map.Entry<Integer, Map<Integer, TempBuff>> tempBuffMap : tempBuffs.entrySet()) {

                            if (item.commander.getCount() == tempBuffMap.getKey()) {

                                Map<Integer, TempBuff> tempBuffMap1 = tempBuffMap.getValue();

                                if (tempBuffMap1 == null) {
                                    continue;
                                }

                                for (Map.Entry<Integer, TempBuff> tempBuffMapEntry : tempBuffMap1.entrySet()) {

                                    BuffEffect buff = HCBaseApplication.currentComponentRegistry().getBuffEffect(tempBuffMapEntry.getKey());
                                    TempBuff tempBuff = tempBuffMapEntry.getValue();
                                    long startTime = tempBuff.startTime.getTime();
                                    long expireTime = tempBuff.endTime.getTime();
                                    // A buff counts only strictly between its start and end in
                                    // server time, so it adds nothing at the exact start or end
                                    // instant.
                                    if (HCBaseApplication.currentResourceManager().getServerTime() > startTime && HCBaseApplication.currentResourceManager().getServerTime() < expireTime) {
                                        // Each buff value is a fraction turned into a whole
                                        // percent and truncated; buffs of 0.25 and 0.1 add 25 + 10
                                        // = 35.
                                        tempBonus += (int) (buff.getBuff().value * 100.0F);
                                    }
                                }
                            }
                        }
                    }

                    double damage = (double) modifiers.x;
                    double defence = (double) modifiers.y;

                    // The summed percent is applied to both damage and defence only when positive,
                    // and the results are rounded up, so 12.2 shows as 13.
                    if (tempBonus > 0) {
                        damage = CommanderStatsViewHolder.applyBonus(damage, tempBonus);
                        defence = CommanderStatsViewHolder.applyBonus(defence, tempBonus);
                    }
                    int damageBonusInt = (int) Math.ceil(damage);
                    int defenseBonusInt = (int) Math.ceil(defence);

                    views.damageBonusText.setText(context.getString(StringIds.string_247, damageBonusInt));
                    views.healthBonusText.setText(context.getString(StringIds.string_318, defenseBonusInt));
                }
                // The row's amount is shown as travel time through the shared number formatter.
                int timeSpent = item.amount;
                views.travelTimeText.setText(context.getString(StringIds.string_640, HCBaseApplication.currentResourceManager().getNumberFormatter().format(timeSpent)));
            } else {
                views.damageBonusText.setVisibility(View.GONE);
                views.healthBonusText.setVisibility(View.GONE);
                if (fromCoord != null && toCoord != null) {
                    views.travelTimeText.setText(context.getString(StringIds.string_640, context.getString(StringIds.infinite)));
                } else {
                    views.travelTimeText.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Passing null clears and hides the absorb text; any other value shows it. A layout
         * without the text view is skipped.
         */
        public final void setAbsorbText(String text) {
            if (absorbText != null) {
                absorbText.setText(text);

                if (text == null) {
                    absorbText.setVisibility(View.INVISIBLE);
                } else {
                    absorbText.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Called with the tapped commander, unless the boost dialog took the tap instead; a null
     * listener means taps only play the sound.
     */
    public interface OnCommanderSelectedListener {
        void onCommanderSelected(CommanderModel selectedCommander);
    }

    /**
     * boostAllowed and showProgress are fixed at construction, while the screen name, perfect
     * mode, perfect maps and items are set afterwards through setters.
     */
    public CommanderSelectAdapter(Context context, OnCommanderSelectedListener listener, List commanders, HexCoord fromCoord, HexCoord toCoord, boolean boostAllowed, boolean showProgress, Map commanderTypes) {
        this.context = context;
        this.self = this;
        this.listener = listener;
        this.commanderTypes = commanderTypes;
        this.commanders = commanders;
        this.fromCoord = fromCoord;
        this.toCoord = toCoord;
        this.boostAllowed = boostAllowed;
        this.showProgress = showProgress;
        // The inflater comes from the given context, so cells inflate with that context's theme.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final boolean boostAllowed;
    public final boolean showProgress;

    /**
     * Throws IndexOutOfBoundsException if the index is past the current items list.
     */
    public final SelectionItem getItem(int index) {
        return (SelectionItem) items.get(index);
    }

    public void bindCell(CommanderCellHolder holder, int index) {
        holder.bind(index, getItem(index));
    }

    @Override
    public CommanderCellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View row = inflater.inflate(LayoutIds.commander_select_cell, parent, false);
        return new CommanderCellHolder(row);


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Casts the holder, which is safe only because onCreateViewHolder returns
        // CommanderCellHolder for every view type.
        bindCell((CommanderSelectAdapter.CommanderCellHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        // Counts the current items list, so the row count follows whatever list setItems last
        // stored.
        return items.size();
    }

    public void setSourceClassName(String sourceClassName) {
        this.sourceClassName = sourceClassName;
    }

    public void setPerfectCountsByType(HashMap perfectCountsByType) {
        this.perfectCountsByType = perfectCountsByType;
    }

    public void setPerfectCountsByKey(HashMap perfectCountsByKey) {
        this.perfectCountsByKey = perfectCountsByKey;
    }

    /**
     * Only swaps the list reference; nothing here tells the RecyclerView to redraw.
     */
    public void setItems(List items) {
        this.items = items;
    }

    /**
     * Read on each bind together with sourceClassName, so it takes effect on cells bound after the
     * change.
     */
    public void setPerfectMode(boolean perfectMode) {
        this.perfectMode = perfectMode;
    }
}
