/*
 * Lets the player pick a target commander, choose other owned commanders to absorb into it,
 * preview the bonus-point and stat gains, and send the enhance request to the server. Choosing a
 * target in the selection dialog calls back into onCommanderSelected. That sets selectedCommander,
 * which almost every other method reads. It then builds the candidate list, rebuilds the two
 * filters and fills the horizontal adapter. The adapter reports the picked points through
 * onBonusPointsChanged, which redraws the progress bar and the stat previews. The absorb button
 * sends the picked ids, and AbsorbResponseCallback applies the result and opens the result dialog.
 * Events received between onStart and onStop rebuild the list after data or filter changes.
 */
package jp.talveren.warofnations.dialog.commander.fusion;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.CommanderTierStat;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.data.json.result.EnhanceCommanderResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.commander.select.CommanderSelectAdapter;
import jp.talveren.warofnations.dialog.commander.select.CommanderSelectDialogFragment;

import unnamed.AnimRes;
import unnamed.CommandCallback;
import unnamed.CommanderCalculator;
import unnamed.CommanderFilter;
import unnamed.CommanderModel;
import unnamed.CommanderTrait;
import unnamed.DebouncedClickListener;
import unnamed.DimenIds;
import unnamed.DrawableResources;
import unnamed.GameSound;
import unnamed.LayoutIds;
import unnamed.ListViewHolder;
import unnamed.LoadingIndicator;
import unnamed.ResponseValidator;
import unnamed.ServerCommands;
import unnamed.StringIds;
import unnamed.UiThreadHelper;
import unnamed.ViewIds2;

/**
 * Plays four listener roles at once: it is the adapter's bonus listener, an EventManager listener,
 * the target-selection listener and the click handler for the filter, overlay and description
 * views. All of them share the mutable fields below and are expected to run on the UI thread,
 * except that onBonusPointsChanged posts its work there itself.
 */
public class CommanderAbsorbFragment extends Fragment implements CommanderAbsorbAdapter.OnBonusPointsChangedListener, EventManager.OnEventReceivedListener, CommanderSelectAdapter.OnCommanderSelectedListener, View.OnClickListener {
    public TextView damageBonusText;
    public TextView healthBonusText;
    public TextView leadershipBonusText;
    /**
     * Filled in onCreateView with exactly four trait text views in slot order.
     * onBonusPointsChanged writes to them by the augment's position in getAugmentList, so position
     * 0 goes to the first view.
     */
    public final List traitBonusTexts = new ArrayList();
    public View absorbButton;
    public ProgressBar absorbProgressBar;
    public TextView absorbProgressText;
    public TextView tapToEditText;
    public CommanderAbsorbAdapter adapter;
    /**
     * Points the adapter's current picks would add. It is stored before the UI runnable is posted,
     * so the runnable reads the latest value.
     */
    public int pendingBonus;
    /**
     * Target of the absorb. Null means no target: the adapter is emptied, the filter toggle is
     * hidden and updateAbsorbButton disables the absorb button.
     */
    public CommanderModel selectedCommander;
    public RelativeLayout filterLayout;
    public RelativeLayout baseLevelFilterButton;
    public RelativeLayout nameFilterButton;
    public ImageView baseLevelArrow;
    public ImageView nameArrow;
    public ImageView filterIndicator;
    /**
     * Computed when absorb is pressed and forwarded to the result dialog as "hasImplant" once the
     * server answers.
     */
    public boolean implantSelected;
    public LinearLayout showDescriptionButton;
    public CustomTextView descriptionLayout;
    public ImageView descriptionIcon;
    public LinearLayout filterToggleButton;
    public LinearLayout filterCloseButton;
    public View transparentBackground;
    public ListViewHolder commanderPanel;
    /**
     * Hint texts loaded in onCreateView. onCommanderSelected shows emptyHint when there is no
     * target and selectedHint when there is one.
     */
    public String emptyHint;
    public String selectedHint;
    /**
     * Recreated by initFilterLayouts each time a target is chosen. refreshFilteredCommanders
     * applies the base-level filter first, then the name filter.
     */
    public CommanderFilter baseLevelFilter;
    public CommanderFilter nameFilter;
    /**
     * Wrapped in a DebouncedClickListener in onCreateView. Nothing is sent unless both a target
     * exists and the adapter returns a non-null id list.
     */
    public final View.OnClickListener absorbClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CommanderAbsorbFragment.this.collapseDescription();
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            List commanderIdsToAbsorb = CommanderAbsorbFragment.this.adapter.getSelectedCommanderIds();
            if (CommanderAbsorbFragment.this.selectedCommander != null && commanderIdsToAbsorb != null) {
                // Stops at the first absorbed commander whose model has augments. If none has any,
                // the flag ends false. With an empty id list the loop never runs and the flag
                // keeps its previous value.
                for (Iterator iterator = commanderIdsToAbsorb.iterator(); iterator.hasNext(); ) {
                    Integer commanderId = (Integer) iterator.next();
                    CommanderModel absorbedModel = HCApplication.getDataStore().unitManager.getCommander(commanderId.intValue());
                    // An id that unitManager cannot resolve yields null and is treated as having
                    // no augments.
                    CommanderAbsorbFragment.this.implantSelected = absorbedModel != null && absorbedModel.hasAugments;
                    if (CommanderAbsorbFragment.this.implantSelected) {
                        break;
                    }
                }
                // The request carries the target's player-commander id and the picked ids. The
                // reply arrives later in AbsorbResponseCallback, which dismisses the loading
                // indicator shown on the next line.
                ServerCommands.enhanceCommander(CommanderAbsorbFragment.this.selectedCommander.playerCommander.id, commanderIdsToAbsorb, new CommanderAbsorbFragment.AbsorbResponseCallback());
                LoadingIndicator.show(CommanderAbsorbFragment.this.getActivity());
            }
        }
    };
    /**
     * Opens the commander selection dialog with this fragment as its listener, so the chosen
     * commander comes back through onCommanderSelected. The bundle flags and "comingFrom" tell the
     * dialog how to list commanders for this tab.
     */
    public final DebouncedClickListener commanderSelectClickListener = new DebouncedClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CommanderAbsorbFragment.this.collapseDescription();
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            CommanderSelectDialogFragment fragment = new CommanderSelectDialogFragment();
            fragment.setOnCommanderSelectedListener(CommanderAbsorbFragment.this);
            fragment.filterEnabled = false;
            Bundle args = new Bundle();
            args.putBoolean("filterMaxCommanders", true);
            args.putBoolean("checkBonus", true);
            args.putString("comingFrom", CommanderAbsorbFragment.class.getSimpleName());
            HCDialogFragment.showDialogWithArgs(CommanderAbsorbFragment.this.getFragmentManager(), fragment, args);
        }
    });

    /**
     * Receives the enhance reply. Because it is an inner class, it reads the fragment's state,
     * including implantSelected, at the time the reply arrives.
     */
    public class AbsorbResponseCallback extends CommandCallback {
        public AbsorbResponseCallback() {
        }

        @Override
        public void onSuccess(Object returnValue) {
            CommandResponse response = (CommandResponse) returnValue;
            handleEnhanceResponse(response);
        }

        public void handleEnhanceResponse(CommandResponse response) {
            // Dismissed first, so the indicator closes even when the response is rejected or the
            // fragment has lost its activity.
            LoadingIndicator.dismiss();
            // A null activity means the fragment is detached. In that case, or when validation
            // fails, nothing is applied to the data store and no dialog is shown.
            if ((CommanderAbsorbFragment.this.getActivity() != null) && (ResponseValidator.isValidResponse(response, CommanderAbsorbFragment.this.getActivity()))) {
                EnhanceCommanderResult result = new EnhanceCommanderResult(response.getReturnValue());
                // The data store is updated before the result dialog opens, so any screen reading
                // it afterwards sees the enhanced commander.
                HCApplication.getDataStore().applyEnhanceCommanderResult(result);
                HCApplication.currentContextManager().playSound(GameSound.commanderFusion);
                Bundle args = new Bundle();
                args.putString("titleString", CommanderAbsorbFragment.this.getResources().getString(StringIds.string_745));
                args.putBoolean("hasImplant", CommanderAbsorbFragment.this.implantSelected);
                // The enhanced commander travels to the result dialog as a Serializable, keyed by
                // the PlayerCommander simple class name.
                args.putSerializable(PlayerCommander.class.getSimpleName(), result.enhancedPlayerCommander);
                CommanderFusionResultDialogFragment dialogFragment = new CommanderFusionResultDialogFragment();
                HCDialogFragment.showDialogWithArgs(CommanderAbsorbFragment.this.getFragmentManager(), dialogFragment, args);
            }
        }
    }

    @Override
    public void onBonusPointsChanged(int bonus) {
        // Written on the caller's thread. The views are only touched inside the runnable posted to
        // the UI thread.
        this.pendingBonus = bonus;
        UiThreadHelper.runOnUiThread(this, new Runnable() {
            public void run() {
                CommanderAbsorbFragment.this.updateAbsorbButton();
                int totalBonusPoints;
                if (CommanderAbsorbFragment.this.selectedCommander == null) {
                    CommanderAbsorbFragment.this.absorbProgressBar.setProgress(0);
                    CommanderAbsorbFragment.this.absorbProgressBar.setSecondaryProgress(0);
                    CommanderAbsorbFragment.this.absorbProgressText.setText(null);
                    totalBonusPoints = 0;
                } else {
                    CommanderAbsorbFragment.this.absorbProgressBar.setProgress(CommanderAbsorbFragment.this.selectedCommander.playerCommander.bonusPoints);
                    int maxPoints = CommanderAbsorbFragment.this.selectedCommander.playerCommander.maxBonusPoints;
                    // Capped at the target's maximum. For example, with bonusPoints 40, pending 30
                    // and max 60, total = min(60, 70) = 60. The primary progress stays at 40, the
                    // secondary progress shows 60 and the text reads "60/60".
                    totalBonusPoints = Math.min(maxPoints, CommanderAbsorbFragment.this.pendingBonus + CommanderAbsorbFragment.this.selectedCommander.playerCommander.bonusPoints);
                    CommanderAbsorbFragment.this.absorbProgressBar.setSecondaryProgress(totalBonusPoints);
                    CommanderAbsorbFragment.this.absorbProgressText.setText(String.format("%s/%s", new Object[]{Integer.valueOf(totalBonusPoints), Integer.valueOf(maxPoints)}));
                }
                CommanderTierStat baseStats = CommanderAbsorbFragment.this.selectedCommander == null ? null : CommanderAbsorbFragment.this.selectedCommander.getTierStat();
                // totalBonusPoints is 0 when there is no target, or when both current and pending
                // points are zero. In those cases, and when the tier stat is missing, all preview
                // texts are cleared. A non-zero total with no pending points still reaches the
                // else branch, but each difference there is 0, so the texts clear too.
                if ((totalBonusPoints == 0) || (baseStats == null) || (CommanderAbsorbFragment.this.selectedCommander == null)) {
                    CommanderAbsorbFragment.this.damageBonusText.setText(null);
                    CommanderAbsorbFragment.this.healthBonusText.setText(null);
                    CommanderAbsorbFragment.this.leadershipBonusText.setText(null);

                    for (TextView traitBonus : (List<TextView>) CommanderAbsorbFragment.this.traitBonusTexts) {
                        traitBonus.setText(null);
                    }
                } else {
                    // Each stat is computed twice at the same level: once with the current points
                    // and once with the capped projected points. Only the difference is shown. For
                    // example, 100 now and 112 projected shows "+12", and a difference of 0 or
                    // less shows nothing.
                    int currentStat = CommanderCalculator.computeDamage(baseStats.baseDamage, CommanderAbsorbFragment.this.selectedCommander.playerCommander.bonusPoints, CommanderAbsorbFragment.this.selectedCommander.playerCommander.level);
                    int bonusStat = CommanderCalculator.computeDamage(baseStats.baseDamage, totalBonusPoints, CommanderAbsorbFragment.this.selectedCommander.playerCommander.level);
                    int totalBonus = bonusStat - currentStat;
                    boolean hasBonus = totalBonus > 0;
                    if (hasBonus) {
                        CommanderAbsorbFragment.this.damageBonusText.setText(String.format("+%1$d", new Object[]{Integer.valueOf(totalBonus)}));
                    } else {
                        CommanderAbsorbFragment.this.damageBonusText.setText(null);
                    }
                    currentStat = CommanderCalculator.computeHealth(baseStats.baseHealth, CommanderAbsorbFragment.this.selectedCommander.playerCommander.bonusPoints, CommanderAbsorbFragment.this.selectedCommander.playerCommander.level);
                    bonusStat = CommanderCalculator.computeHealth(baseStats.baseHealth, totalBonusPoints, CommanderAbsorbFragment.this.selectedCommander.playerCommander.level);
                    totalBonus = bonusStat - currentStat;
                    hasBonus = totalBonus > 0;
                    if (hasBonus) {
                        CommanderAbsorbFragment.this.healthBonusText.setText(String.format("+%1$d", new Object[]{Integer.valueOf(totalBonus)}));
                    } else {
                        CommanderAbsorbFragment.this.healthBonusText.setText(null);
                    }
                    currentStat = CommanderCalculator.computeLeadership(baseStats.baseLeadership, CommanderAbsorbFragment.this.selectedCommander.playerCommander.bonusPoints, CommanderAbsorbFragment.this.selectedCommander.playerCommander.level);
                    bonusStat = CommanderCalculator.computeLeadership(baseStats.baseLeadership, totalBonusPoints, CommanderAbsorbFragment.this.selectedCommander.playerCommander.level);
                    totalBonus = bonusStat - currentStat;
                    hasBonus = totalBonus > 0;
                    if (hasBonus) {
                        CommanderAbsorbFragment.this.leadershipBonusText.setText(String.format("+%1$d", new Object[]{Integer.valueOf(totalBonus)}));
                    } else {
                        CommanderAbsorbFragment.this.leadershipBonusText.setText(null);
                    }

                    // Trait previews follow the same pattern. The projected value minus the
                    // trait's current totalBonus is shown as a percentage, e.g. a gain of 5 reads
                    // "+5%". "%%" in the format produces the literal percent sign.
                    List traits = CommanderAbsorbFragment.this.selectedCommander.getAugmentList();
                    if (traits != null) {
                        int traitIndex = 0;

                        for (Iterator iterator = traits.iterator(); iterator.hasNext(); ++traitIndex) {
                            CommanderTrait trait = (CommanderTrait) iterator.next();
                            // A null trait counts as no gain, but the index still advances, so
                            // later traits keep their own text view slot.
                            int traitBonus = trait == null ? 0 : trait.computeValue(totalBonusPoints) - trait.totalBonus;
                            boolean hasTraitBonus = traitBonus > 0;
                            ((TextView) CommanderAbsorbFragment.this.traitBonusTexts.get(traitIndex)).setText(hasTraitBonus ? String.format("+%1$d%%", new Object[]{Integer.valueOf(traitBonus)}) : null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Exposes the current target to the listener interfaces this fragment implements.
     */
    @Override
    public CommanderModel getSelectedCommander() {
        return this.selectedCommander;
    }

    /**
     * Copies every owned commander and removes the chosen one, so the target can never be offered
     * for absorbing into itself. With null, the copy is left unchanged, but updateAbsorbAdapter
     * then ignores it and shows an empty adapter.
     */
    @Override
    public void onCommanderSelected(CommanderModel commander) {
        List filtered = new ArrayList();
        filtered.addAll(HCApplication.getDataStore().unitManager.getCommanders());
        filtered.remove(commander);
        this.selectedCommander = commander;
        if (commander != null) {
            // The progress max is set before onBonusPointsChanged runs, so the primary and
            // secondary progress fall inside the target's point range.
            this.absorbProgressBar.setMax(commander.playerCommander.maxBonusPoints);
            this.commanderPanel.bindModel(commander, this.commanderSelectClickListener);
            // buildFilteredCommanders is called twice, giving the adapter and the filters separate
            // list copies. Sorting one therefore does not reorder the other.
            updateAbsorbAdapter(buildFilteredCommanders(commander, filtered));
            initFilterLayouts(buildFilteredCommanders(commander, filtered));
            // Runs after the filters are rebuilt and replaces the adapter contents set two lines
            // above with the filtered and sorted list.
            refreshFilteredCommanders();
            this.tapToEditText.setText(this.selectedHint);
            this.filterToggleButton.setVisibility(View.VISIBLE);

            updateAbsorbButton();
            // Resets the preview to zero pending points for the new target, which also redraws the
            // progress bar and the texts.
            this.onBonusPointsChanged(0);
        } else {
            // Clears the implant flag so a stale value is not carried into the next absorb when no
            // target remains.
            implantSelected = false;
            this.selectedCommander = null;
            this.commanderPanel.bindModel(null, this.commanderSelectClickListener);
            updateAbsorbAdapter(filtered);
            this.tapToEditText.setText(this.emptyHint);
            this.filterToggleButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEvent(String code, Bundle args) {
        // Only the three codes registered in onStart are handled. Any other code falls through the
        // switch and does nothing.
        switch (code) {
            case "onPlayerCommandersChanged":
                UiThreadHelper.runOnUiThread(CommanderAbsorbFragment.this, new Runnable() {
                    @Override
                    public void run() {
                        CommanderModel previousSelection = null;
                        // The previous target is kept only while its level is below its max level.
                        // A target that has reached max level is dropped, and the screen returns
                        // to the no-target state.
                        if (CommanderAbsorbFragment.this.selectedCommander != null && CommanderAbsorbFragment.this.selectedCommander.getLevel() < CommanderAbsorbFragment.this.selectedCommander.getMaxLevel()) {
                            previousSelection = CommanderAbsorbFragment.this.selectedCommander;
                        }

                        // Re-selecting the same model rebuilds the candidate list from the updated
                        // data store and resets the preview. With null, the following refresh does
                        // nothing.
                        onCommanderSelected(previousSelection);
                        refreshFilteredCommanders();
                    }
                });
                break;
            case "EVENT_CLOSE_FILTERLAYOUT":
                UiThreadHelper.runOnUiThread(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        // Runs when the filter dialog closes. It restores the bright arrows that
                        // the header clicks in onClick switched to dull, then recomputes the
                        // header highlight.
                        baseLevelArrow.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.arrow_right_bright, null));
                        nameArrow.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.arrow_right_bright, null));
                        updateFilterHeaderBackgrounds();
                    }
                });
                break;
            case "EVENT_UPDATE_FILTEREDCOMMANDER":
                UiThreadHelper.runOnUiThread(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        refreshFilteredCommanders();
                    }
                });
                break;
        }
    }

    /**
     * Does nothing without a target. Starting from all commanders except the target, it applies
     * the base-level filter. It then sets the name filter's options from that result, so the name
     * choices only list commanders that survived the first filter, before applying the name
     * filter.
     */
    private void refreshFilteredCommanders() {
        if (selectedCommander != null) {
            List baseList = new ArrayList();

            baseList.addAll(HCApplication.getDataStore().unitManager.getCommanders());
            baseList.remove(selectedCommander);
            updateFilterHeaderBackgrounds();
            List preNameFilteredList = baseLevelFilter.filterItems(baseList);

            nameFilter.setNameList(preNameFilteredList);

            List commanderList = nameFilter.filterItems(preNameFilteredList);

            java.util.Collections.sort(commanderList, CommanderCalculator.commanderComparator);

            int commanderCount = commanderList.size();

            filterIndicator.setVisibility(View.VISIBLE);

            // The indicator shows filter_close when neither filter has a selection and
            // filter_selected as soon as either one has.
            if (!nameFilter.hasSelection() && !baseLevelFilter.hasSelection()) {
                filterIndicator.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.filter_close, null));
            } else {
                filterIndicator.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.filter_selected, null));
            }

            // The filtered list still passes through buildFilteredCommanders, so the predicate and
            // target-id exclusions apply after filtering. updateAbsorbAdapter then sorts it again.
            updateAbsorbAdapter(buildFilteredCommanders(selectedCommander, commanderList));
        }
    }

    /**
     * Gives each filter header the green highlight when that filter's loaded selection is
     * non-empty, and the normal selector background otherwise. The name filter drives
     * nameFilterButton and the base-level filter drives baseLevelFilterButton.
     */
    private void updateFilterHeaderBackgrounds() {
        int tierAmount = nameFilter.loadRemoteSelection().size();
        int rankAmount = baseLevelFilter.loadRemoteSelection().size();

        if (tierAmount > 0) {
            nameFilterButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.button_header_greenhighlight, null));
        } else {
            nameFilterButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.btn_header_selector, null));
        }
        if (rankAmount > 0) {
            baseLevelFilterButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.button_header_greenhighlight, null));
        } else {
            baseLevelFilterButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.btn_header_selector, null));
        }
    }

    /**
     * Called at the start of every click path, so any other interaction first hides an open
     * description. It only acts when the layout is visible. Visibility becomes INVISIBLE at the
     * end of the animation, so the scale-down stays on screen while it plays, and the icon returns
     * to info_icon at the same moment.
     */
    public final void collapseDescription() {
        if (descriptionLayout.getVisibility() == View.VISIBLE) {
            Animation aniScaleDown = android.view.animation.AnimationUtils.loadAnimation(getContext(), AnimRes.scale_down);
            aniScaleDown.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    descriptionLayout.setVisibility(View.INVISIBLE);
                    descriptionIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.info_icon, null));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            descriptionLayout.startAnimation(aniScaleDown);
        }
    }

    /**
     * Collections2.filter returns a live filtered view, not a List. Copying it into a new
     * ArrayList gives an independent list that updateAbsorbAdapter can sort in place. The input
     * list is not modified, and with a null model only the first predicate applies.
     */
    public final List buildFilteredCommanders(CommanderModel commanderModel, List filtered) {
        Collection noEmptyEntrys = Collections2.filter(filtered, CommanderCalculator.hasZeroCountPredicate());
        if (commanderModel != null) {
            noEmptyEntrys = Collections2.filter(noEmptyEntrys, CommanderCalculator.differentIdPredicate(commanderModel));
        }
        filtered = new ArrayList(noEmptyEntrys);
        return filtered;
    }

    /**
     * Builds both filters from scratch, replacing any earlier instances. They share every setting
     * except the type argument and the dimension values, and both are seeded with the given list
     * as their option list. This must run before refreshFilteredCommanders or a header click,
     * which dereference both fields.
     */
    public final void initFilterLayouts(List filtered) {
        baseLevelFilter = new CommanderFilter(getActivity(), 17, new ArrayList(), true);
        baseLevelFilter.setLoaded(true);
        baseLevelFilter.setSearchText(getResources().getString(StringIds.filter_clearall));
        baseLevelFilter.setMode(1);
        baseLevelFilter.setHideEmpty(true);
        baseLevelFilter.setFilterText(getResources().getString(StringIds.filter_confirm));
        baseLevelFilter.setLimit(0);
        baseLevelFilter.setChanged(true);
        baseLevelFilter.setNameList(filtered);
        baseLevelFilter.setRankMin((int) this.getResources().getDimension(DimenIds.pixel_110dp));
        baseLevelFilter.setSortType((int) this.getResources().getDimension(DimenIds.pixel_155dp));
        baseLevelFilter.setTierMin((int) this.getResources().getDimension(DimenIds.pixel_185dp));
        baseLevelFilter.setEnabled(true);

        nameFilter = new CommanderFilter(getActivity(), 18, new ArrayList(), true);
        nameFilter.setLoaded(true);
        nameFilter.setSearchText(getResources().getString(StringIds.filter_clearall));
        nameFilter.setMode(1);
        nameFilter.setHideEmpty(true);
        nameFilter.setFilterText(getResources().getString(StringIds.filter_confirm));
        nameFilter.setLimit(0);
        nameFilter.setChanged(true);
        nameFilter.setNameList(filtered);
        nameFilter.setRankMin((int) this.getResources().getDimension(DimenIds.pixel_115dp));
        nameFilter.setSortType((int) this.getResources().getDimension(DimenIds.pixel_190dp));
        nameFilter.setTierMin((int) this.getResources().getDimension(DimenIds.pixel_185dp));
        nameFilter.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        collapseDescription();

        // The transparent background and the close button both dismiss the filter overlay. The
        // layout, background and close button are always shown and hidden together.
        if (v == transparentBackground || v == filterCloseButton) {
            filterLayout.setVisibility(View.GONE);
            transparentBackground.setVisibility(View.GONE);
            filterCloseButton.setVisibility(View.GONE);
        } else if (v == filterToggleButton) {
            if (filterLayout.getVisibility() == View.VISIBLE) {
                filterLayout.setVisibility(View.GONE);
                transparentBackground.setVisibility(View.GONE);
                filterCloseButton.setVisibility(View.GONE);
            } else {
                filterLayout.setVisibility(View.VISIBLE);
                transparentBackground.setVisibility(View.VISIBLE);
                filterCloseButton.setVisibility(View.VISIBLE);
            }
        } else if (v == nameFilterButton) {
            // While a filter dialog is open, its header shows the pressed background and a dull
            // arrow. EVENT_CLOSE_FILTERLAYOUT restores both when the dialog closes.
            nameFilterButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.btn_header_down, null));
            nameFilter.showFilterDialog(getActivity());
            nameArrow.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.arrow_right_dull, null));
        } else if (v == baseLevelFilterButton) {
            baseLevelFilterButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.btn_header_down, null));
            baseLevelFilter.showFilterDialog(getActivity());
            baseLevelArrow.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.arrow_right_dull, null));
        } else if (v == showDescriptionButton) {
            // Becomes VISIBLE before the scale-up starts so the animation is drawn. The icon
            // switches to rightarrow_icon only once it ends. The else branch repeats
            // collapseDescription's hide sequence.
            if (descriptionLayout.getVisibility() == View.INVISIBLE) {
                descriptionLayout.setVisibility(View.VISIBLE);
                Animation aniScaleUp = android.view.animation.AnimationUtils.loadAnimation(getContext(), AnimRes.scale_up);
                aniScaleUp.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        descriptionIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.rightarrow_icon, null));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                descriptionLayout.startAnimation(aniScaleUp);
            } else {
                Animation aniScaleDown = android.view.animation.AnimationUtils.loadAnimation(getContext(), AnimRes.scale_down);
                aniScaleDown.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        descriptionLayout.setVisibility(View.INVISIBLE);
                        descriptionIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.info_icon, null));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                descriptionLayout.startAnimation(aniScaleDown);
            }
        }
    }

    /**
     * Binds all views and creates the adapter before any selection can run, because
     * onCommanderSelected and updateAbsorbButton both use the adapter. The filters are first built
     * from all commanders passing hasZeroCountPredicate, so they exist before any target is
     * chosen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.commander_fusion_absorb_tab, container, false);
        Resources res = this.getResources();

        this.emptyHint = res.getString(StringIds.string_595);
        this.selectedHint = res.getString(StringIds.string_596);
        this.commanderPanel = new ListViewHolder(root);
        this.damageBonusText = root.findViewById(ViewIds2.damage_bonus_textview);
        this.healthBonusText = root.findViewById(ViewIds2.health_bonus_textview);
        this.leadershipBonusText = root.findViewById(ViewIds2.leadership_bonus_textview);
        // traitBonusTexts is a final list that lives as long as the fragment, while views are
        // re-inflated. Clearing it keeps exactly four entries, all pointing at the current view
        // tree.
        this.traitBonusTexts.clear();
        this.traitBonusTexts.add(root.findViewById(ViewIds2.trait_1_bonus_textview));
        this.traitBonusTexts.add(root.findViewById(ViewIds2.trait_2_bonus_textview));
        this.traitBonusTexts.add(root.findViewById(ViewIds2.trait_3_bonus_textview));
        this.traitBonusTexts.add(root.findViewById(ViewIds2.trait_4_bonus_textview));
        baseLevelFilterButton = root.findViewById(ViewIds2.filter_baselevel_button);
        nameFilterButton = root.findViewById(ViewIds2.filter_name_button);
        baseLevelArrow = root.findViewById(ViewIds2.filter_baselevel_arrow);
        nameArrow = root.findViewById(ViewIds2.filter_name_arrow);
        filterIndicator = root.findViewById(ViewIds2.filter_indicator);
        showDescriptionButton = root.findViewById(ViewIds2.show_description_btn);
        descriptionLayout = root.findViewById(ViewIds2.description_layout);
        descriptionIcon = root.findViewById(ViewIds2.description_icon);
        showDescriptionButton.setOnClickListener(this);
        baseLevelFilterButton.setOnClickListener(this);
        nameFilterButton.setOnClickListener(this);
        this.tapToEditText = root.findViewById(ViewIds2.tap_to_edit_textview);
        this.absorbProgressBar = root.findViewById(ViewIds2.absorb_progressbar);
        this.absorbProgressText = root.findViewById(ViewIds2.absorb_progress_text);
        filterToggleButton = root.findViewById(ViewIds2.filter_toabsorbcommanders_button);
        filterCloseButton = root.findViewById(ViewIds2.filter_toabsorbcommanders_close_button);
        filterLayout = root.findViewById(ViewIds2.filter_toabsorbcommanders_layout);
        transparentBackground = root.findViewById(ViewIds2.transparent_bg);

        // selectedCommander can survive a view re-creation, so the filter toggle matches whatever
        // target the fragment already holds.
        if (selectedCommander != null) {
            filterToggleButton.setVisibility(View.VISIBLE);
        } else {
            filterToggleButton.setVisibility(View.GONE);
        }

        initFilterLayouts(new ArrayList(Collections2.filter(HCApplication.getDataStore().unitManager.getCommanders(), CommanderCalculator.hasZeroCountPredicate())));
        filterToggleButton.setOnClickListener(this);
        filterCloseButton.setOnClickListener(this);
        transparentBackground.setOnClickListener(this);
        this.absorbButton = root.findViewById(ViewIds2.absorb_button);
        this.absorbButton.setOnClickListener(new DebouncedClickListener(absorbClickListener));
        this.adapter = new CommanderAbsorbAdapter(this.getActivity(), this);
        HorizontalListView horizontalListView = root.findViewById(ViewIds2.commander_horizontalListView);
        horizontalListView.setAdapter(this.adapter);
        this.absorbProgressBar.setProgress(0);
        this.absorbProgressBar.setSecondaryProgress(0);
        TextView tabTextView = root.findViewById(ViewIds2.tab_textview);
        tabTextView.setSelected(true);

        //populate selected commander when arguments "populateAbsorbTab" is passed from caller
        Bundle arguments = getArguments();
        // A target is preselected only when "populateAbsorbTab" is true and "commanderTypeId"
        // resolves through unitManager.getCommander. If the flag is set but that key is absent,
        // neither branch binds the panel here.
        if (arguments == null || !arguments.getBoolean("populateAbsorbTab", false)) {
            this.commanderPanel.bindModel(null, this.commanderSelectClickListener);
        } else {
            if (arguments.containsKey("commanderTypeId")) {
                int playerCommanderId = arguments.getInt("commanderTypeId");
                CommanderModel cmdModle = HCApplication.getDataStore().unitManager.getCommander(playerCommanderId);
                if (cmdModle != null) {
                    selectedCommander = cmdModle;
                    onCommanderSelected(cmdModle);
                } else {
                    this.commanderPanel.bindModel(null, this.commanderSelectClickListener);
                }
            }
        }
        // Runs after any preselection, so the button state reflects the target chosen above.
        updateAbsorbButton();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no arguments, every resume returns the screen to the no-target state, discarding
        // any target picked earlier. With "commanderTypeId", that commander is reselected and the
        // preview reset on every resume. With other arguments, nothing changes here.
        Bundle arguments = getArguments();
        if (arguments == null) {
            filterToggleButton.setVisibility(View.GONE);
            absorbProgressBar.setProgress(0);
            absorbProgressBar.setSecondaryProgress(0);
            absorbProgressText.setText("");
            onCommanderSelected(null);
            onBonusPointsChanged(0);
            return;
        }
        if (arguments.containsKey("commanderTypeId")) {
            int playerCommanderId = arguments.getInt("commanderTypeId");
            CommanderModel cmdModle = HCApplication.getDataStore().unitManager.getCommander(playerCommanderId);
            if (cmdModle != null) {
                selectedCommander = cmdModle;
                onCommanderSelected(selectedCommander);
                onBonusPointsChanged(0);
            } else {
                filterToggleButton.setVisibility(View.GONE);
                absorbProgressBar.setProgress(0);
                absorbProgressBar.setSecondaryProgress(0);
                absorbProgressText.setText("");
                selectedCommander = null;
            }
        }
    }

    /**
     * Listeners are added here and removed in onStop, so events are only handled while the
     * fragment is started. Each handler still posts its work to the UI thread.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventManager.getInstance().addListener(this, "onPlayerCommandersChanged");
        EventManager.getInstance().addListener(this, "EVENT_CLOSE_FILTERLAYOUT");
        EventManager.getInstance().addListener(this, "EVENT_UPDATE_FILTEREDCOMMANDER");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager.getInstance().removeListener(this, "onPlayerCommandersChanged");
        EventManager.getInstance().removeListener(this, "EVENT_CLOSE_FILTERLAYOUT");
        EventManager.getInstance().removeListener(this, "EVENT_UPDATE_FILTEREDCOMMANDER");
    }

    /**
     * Sorts the given list in place with commanderComparator before handing it to the adapter.
     * Without a target, the argument is ignored and the adapter receives a fresh empty list.
     */
    public final void updateAbsorbAdapter(List portables) {
        if (selectedCommander != null) {
            java.util.Collections.sort(portables, CommanderCalculator.commanderComparator);
            this.adapter.setCommanders(portables);
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.setCommanders(new ArrayList<Object>());
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Enabled only when a target exists and the adapter returns a non-null id list. A non-null but
     * empty list still enables the button.
     */
    public final void updateAbsorbButton() {
        List shovableIds = this.adapter.getSelectedCommanderIds();
        this.absorbButton.setEnabled(this.selectedCommander != null && shovableIds != null);
    }
}
