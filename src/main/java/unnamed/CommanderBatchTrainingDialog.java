/*
 * Shows a dialog fragment that spends XP boost items, or gold when none are held, to train several
 * commanders at once. onCreateView reads the arguments and calls setupViews, which builds the
 * views and four CommanderFilter instances, loads the boost items, filters and sorts the owned
 * commanders, and restores a commander passed in from commander info. Grid selection changes and
 * seek bar moves both lead into updateTrainingAmounts, which caps the seek bar and rebuilds the
 * per-commander XP preview through buildTrainingMap. Sort choices live in the connection manager,
 * either in a persistent pair of values or in a local pair used when fromCommanderInfo is set.
 * Event listeners registered in onStart reload the lists while the view exists.
 */
package unnamed;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.CommanderLevel;
import jp.talveren.warofnations.data.databaserow.CommanderTypes;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.commander.boosts.CommanderBatchTrainingBoostsAdapter;
import jp.talveren.warofnations.dialog.inventory.open.UseOrOpenCommandWrapper;
import jp.talveren.warofnations.dialog.store.SortDropDown;
import jp.talveren.warofnations.dialog.store.SortType;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.commanderbatchtraining.BatchTrainingCommandersAdapter;

public class CommanderBatchTrainingDialog extends HCDialogFragment implements View.OnClickListener, CommanderBatchTrainingBoostsAdapter.ItemSelectedListener, EventManager.OnEventReceivedListener, UseOrOpenCommandWrapper.OpenCommandCallback, BatchTrainingCommandersAdapter.NotifyForSelectedCommanders, SortDropDown.OnSortItemSelectedListener, View.OnTouchListener {

    /**
     * Chooses which group of owned commanders is shown (see filterCommandersByState). When true,
     * the filter, sort, info and goals views are hidden and the sentinel title is used.
     */
    public boolean isSentinel;

    public View rootView;

    public RelativeLayout filterLayout, filterTypeButton, filterSeriesButton, filterNameButton,
            filterBaseLevelButton;

    /**
     * Each filter narrows the commander list in reloadCommanders, and its selection decides
     * whether the matching header button gets the green highlight.
     */
    public CommanderFilter typeFilter, seriesFilter, nameFilter, baseLevelFilter;

    public ImageView filterTypeArrow, filterSeriesArrow, filterNameArrow, filterBaseLevelArrow,
            selectedCommandersIndicator;

    public TextView titleText, selectedCommandersText, emptyText, trainButton;

    public View goalsLayout;

    public RecyclerView commanderRecycler;

    /**
     * Commanders listed after the state filter, the four filters and sorting; this order is also
     * the order in which buildTrainingMap hands out XP.
     */
    public List availableCommanders;

    /**
     * Commanders ticked in the grid. initViews, clearSelectedCommanders and selectAllCommanders
     * replace the list object instead of emptying it, and the clear and select-all paths hand that
     * same object to the adapter.
     */
    public List selectedCommanders = new ArrayList<>();

    public HorizontalListView boostsList;

    public CommanderBatchTrainingBoostsAdapter boostsAdapter;

    public BatchTrainingCommandersAdapter commanderAdapter;

    public SeekBar purchaseSeekBar;

    public TextView ownedQuantityText, purchaseQuantityText, goldSpendText, youGetText;

    public HCAsyncImageView youGetIcon;

    /**
     * Boost item whose XP value prices the training. It stays null until setupBoosts finds a
     * CommanderXP item, and while it is null updateTrainingAmounts changes no views.
     */
    public Item selectedItem;

    /**
     * selectedQuantity holds the last progress passed to updateTrainingAmounts; sortType stays -1
     * until sortCommanders first reads a stored sort.
     */
    public int selectedQuantity = 0, sortType = -1;

    /**
     * Gold total for the chosen quantity, set only on the gold branch of updateTrainingAmounts
     * when BaseAppConfig.initialized is false.
     */
    public long goldSpend;

    /**
     * Sum of the XP the selected commanders can still take, recomputed by onSelectionChanged
     * through totalRemainingXp and used to cap the seek bar.
     */
    public long remainingXp = 0;

    /**
     * Read from the isComingFromCommanderInfo argument in onCreateView before setupViews runs,
     * because initViews uses it to pick local or persistent sort settings and to disable the
     * filters.
     */
    public boolean fromCommanderInfo = false;

    public final LifecycleHelper lifecycleHelper = new LifecycleHelper();

    public LinearLayout sortButton;

    public View sortOverlay;

    public ImageView sortBtnIndicator, sortOrderIndicator;

    public SortDropDown sortDropDown;

    public LinearLayout sortOrderButton;

    /**
     * Default constructor leaves the dialog in regular commander mode.
     */
    public CommanderBatchTrainingDialog() {
        isSentinel = false;
    }

    /**
     * Opens the dialog for sentinels when isSentinelPage is true. The flag has to be set before
     * onCreateView, which reads it for the title and for view visibility.
     */
    public CommanderBatchTrainingDialog(boolean isSentinelPage) {
        isSentinel = isSentinelPage;
    }

    /**
     * Looks up every view, wires click and touch listeners to this fragment, sets the sort
     * indicators, loads and state-filters the owned commanders into a five-column grid, and
     * configures the four filters. It must run before setupBoosts, because updateTrainingAmounts
     * writes to the seek bar, texts and train button found here.
     */
    public final void initViews() {
        // the title textview
        titleText = rootView.findViewById(ViewIds.title);
        View infoButton = rootView.findViewById(ViewIds2.info_button);

        goalsLayout = rootView.findViewById(ViewIds2.goals_layout);

        final String url = HCApplication.getDataStore().sharedGameProperty.batchCommanderTrainingHelpUrl;
        infoButton.setOnClickListener(HelpDialogFragment.createOpener(getFragmentManager(), url));

        // filter layout
        filterLayout = rootView.findViewById(ViewIds2.filter_layout);
        filterTypeButton = rootView.findViewById(ViewIds2.filter_type_button);
        filterSeriesButton = rootView.findViewById(ViewIds2.filter_series_button);
        filterNameButton = rootView.findViewById(ViewIds2.filter_name_button);
        filterBaseLevelButton = rootView.findViewById(ViewIds2.filter_baselevel_button);
        filterTypeArrow = rootView.findViewById(ViewIds2.filter_type_arrow);
        filterSeriesArrow = rootView.findViewById(ViewIds2.filter_series_arrow);
        filterNameArrow = rootView.findViewById(ViewIds2.filter_name_arrow);
        filterBaseLevelArrow = rootView.findViewById(ViewIds2.filter_baselevel_arrow);

        // selected commanders layout
        selectedCommandersText = rootView.findViewById(ViewIds2.selected_commanders_textview);
        selectedCommandersIndicator = rootView.findViewById(ViewIds2.selected_commanders_indicator);
        selectedCommandersIndicator.setOnClickListener(this);

        // amount to train and gain
        purchaseSeekBar = rootView.findViewById(ViewIds2.purchase_amount_seekbar);
        ownedQuantityText = rootView.findViewById(ViewIds2.owned_quantity_textview);
        purchaseQuantityText = rootView.findViewById(ViewIds2.purchase_amount_quantity);
        goldSpendText = rootView.findViewById(ViewIds2.gold_spend_textview);
        youGetText = rootView.findViewById(ViewIds2.you_get_value);
        youGetIcon = rootView.findViewById(ViewIds2.you_get_icon);

        // train button
        trainButton = rootView.findViewById(ViewIds2.train_button);
        trainButton.setOnClickListener(this);
        // reset the sort settings used when coming from the commander info
        HCBaseApplication.currentConnectionManager().setBatchTrainingSortLocal(SortType.NONE.getResourceId());
        HCBaseApplication.currentConnectionManager().setBatchTrainingSortOrderLocal(999);
        sortOrderButton = rootView.findViewById(ViewIds2.sort_order_button);
        sortOrderIndicator = rootView.findViewById(ViewIds2.sort_order_indicator);
        sortOrderButton.setOnClickListener(this);
        // An order value of 999 shows the descending icon and any other value shows the ascending
        // one; sortCommanders uses the same test to choose the comparison direction.
        if ((!fromCommanderInfo && HCBaseApplication.currentConnectionManager().getBatchTrainingSortOrder() == 999) || (fromCommanderInfo && HCBaseApplication.currentConnectionManager().getBatchTrainingSortOrderLocal() == 999)) {
            sortOrderIndicator.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.sort_descending, null));
        } else {
            sortOrderIndicator.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.sort_ascending, null));
        }

        //sortbutton
        sortOverlay = rootView.findViewById(ViewIds2.sort_overlay);
        sortBtnIndicator = rootView.findViewById(ViewIds2.sort_btn_indicator);
        sortOverlay.setOnTouchListener(this);
        sortButton = rootView.findViewById(ViewIds2.sort_button);
        sortButton.setOnClickListener(this);

        sortDropDown = rootView.findViewById(ViewIds2.sort_dropdown_list);
        // The drop-down is told whether the dialog came from commander info so it reads the
        // matching sort slot.
        sortDropDown.setSortData(SortType.toList(), fromCommanderInfo);
        sortDropDown.setOnSortItemSelectedListener(this);

        emptyText = rootView.findViewById(ViewIds2.empty);
        // A fresh list here drops any selection left over from an earlier view of this fragment.
        selectedCommanders = new ArrayList();
        filterTypeButton.setOnClickListener(this);
        filterSeriesButton.setOnClickListener(this);
        filterNameButton.setOnClickListener(this);
        filterBaseLevelButton.setOnClickListener(this);
        // query the list of commanders
        availableCommanders = HCApplication.getDataStore().unitManager.getCommanders(); // query all owned
        // commanders
        // keep either the sentinels or the regular commanders
        availableCommanders = filterCommandersByState(availableCommanders);

        commanderRecycler = rootView.findViewById(ViewIds2.availablecommanders_recyclerview);
        // Five columns in a vertical grid; setHasFixedSize tells the RecyclerView that item
        // changes do not change its own size.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5, GridLayoutManager.VERTICAL, false);
        commanderRecycler.setLayoutManager(layoutManager);
        commanderRecycler.setHasFixedSize(true);
        // The adapter starts with an empty selection. This fragment is its listener, so ticks come
        // back through onSelectionChanged.
        commanderAdapter = new BatchTrainingCommandersAdapter(getContext(), availableCommanders, new ArrayList<>());
        commanderAdapter.setListener(this);
        commanderRecycler.setAdapter(commanderAdapter);

        // create type filter.
        List typeList = Arrays.asList(getResources().getString(StringIds.filtert_type_any), getResources().getString(StringIds.filtert_type_perfect));
        // The type filter gets the full commander list as its name source plus pixel sizes read
        // from dimension resources, and it is disabled in commander info mode.
        typeFilter = new CommanderFilter(rootView.getContext(), 0, typeList, false);
        typeFilter.setNameList(availableCommanders);
        typeFilter.setRankMin((int) getResources().getDimension(DimenIds.pixel_70dp));
        typeFilter.setSortType((int) getResources().getDimension(DimenIds.pixel_96dp));
        typeFilter.setTierMin((int) getResources().getDimension(DimenIds.pixel_140dp));
        typeFilter.setEnabled(!fromCommanderInfo);
        // In normal mode a stored type selection is kept. When none is stored, Any is saved so
        // later loads find a value.
        if (!fromCommanderInfo) {
            if (typeFilter.loadRemoteSelection().isEmpty()) {
                List anySelection = new ArrayList();
                anySelection.add("Any");
                typeFilter.saveSelection(new HashSet<>(anySelection));
            }
        }

        // In commander info mode Any is set only in memory, leaving the stored selection
        // unchanged.
        if (fromCommanderInfo) {
            List anySelection = new ArrayList();
            anySelection.add("Any");
            typeFilter.setSelected(new HashSet<>(anySelection));
        }

        // create series filter
        List seriesList = new ArrayList<>();
        // The series, name and base level filters share one setup: loaded at once, clear-all and
        // confirm texts, mode 1, empty entries hidden, limit 0 and marked changed, each with its
        // own width resources.
        seriesFilter = new CommanderFilter(rootView.getContext(), 1, seriesList, true);
        seriesFilter.setLoaded(true);
        seriesFilter.setSearchText(getResources().getString(StringIds.filter_clearall));
        seriesFilter.setMode(1);
        seriesFilter.setHideEmpty(true);
        seriesFilter.setFilterText(getResources().getString(StringIds.filter_confirm));
        seriesFilter.setLimit(0);
        seriesFilter.setChanged(true);
        seriesFilter.setNameList(availableCommanders);
        seriesFilter.setRankMin((int) getResources().getDimension(DimenIds.pixel_110dp));
        seriesFilter.setSortType((int) getResources().getDimension(DimenIds.pixel_130dp));
        seriesFilter.setTierMin((int) getResources().getDimension(DimenIds.pixel_140dp));
        seriesFilter.setEnabled(!fromCommanderInfo);

        // create names filter
        List namesList = new ArrayList<>();
        nameFilter = new CommanderFilter(rootView.getContext(), 2, namesList, true);
        nameFilter.setLoaded(true);
        nameFilter.setSearchText(getResources().getString(StringIds.filter_clearall));
        nameFilter.setMode(1);
        nameFilter.setHideEmpty(true);
        nameFilter.setFilterText(getResources().getString(StringIds.filter_confirm));
        nameFilter.setLimit(0);
        nameFilter.setChanged(true);
        nameFilter.setNameList(availableCommanders);
        nameFilter.setSortType((int) getResources().getDimension(DimenIds.pixel_166dp));
        nameFilter.setTierMin((int) getResources().getDimension(DimenIds.pixel_140dp));
        nameFilter.setEnabled(!fromCommanderInfo);

        // create base level filter
        List combinedLevel = new ArrayList<>();
        baseLevelFilter = new CommanderFilter(rootView.getContext(), 3, combinedLevel, true);
        baseLevelFilter.setLoaded(true);
        baseLevelFilter.setSearchText(getResources().getString(StringIds.filter_clearall));
        baseLevelFilter.setMode(1);
        baseLevelFilter.setHideEmpty(true);
        baseLevelFilter.setFilterText(getResources().getString(StringIds.filter_confirm));
        baseLevelFilter.setLimit(0);
        baseLevelFilter.setChanged(true);
        baseLevelFilter.setNameList(availableCommanders);
        baseLevelFilter.setSortType((int) getResources().getDimension(DimenIds.pixel_200dp));
        baseLevelFilter.setTierMin((int) getResources().getDimension(DimenIds.pixel_140dp));
        baseLevelFilter.setEnabled(!fromCommanderInfo);

        // The lifecycle helper is bound to the inflated view and activity here, started in
        // onStart, stopped and reset in onStop, and released in onDestroyView.
        lifecycleHelper.bind(rootView, getActivity());
        lifecycleHelper.setUp();
        lifecycleHelper.update();

        // Sentinel mode hides the filter bar, sort overlay, info button, goals and order button.
        // GONE takes the filter bar out of the layout, while INVISIBLE leaves the others occupying
        // their space.
        if (isSentinel) {
            filterLayout.setVisibility(View.GONE);
            sortOverlay.setVisibility(View.INVISIBLE);
            infoButton.setVisibility(View.INVISIBLE);
            goalsLayout.setVisibility(View.INVISIBLE);
            sortOrderButton.setVisibility(View.INVISIBLE);
        } else {
            filterLayout.setVisibility(View.VISIBLE);
            sortOverlay.setVisibility(View.VISIBLE);
            infoButton.setVisibility(View.VISIBLE);
            goalsLayout.setVisibility(View.VISIBLE);
            sortOrderButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Splits the list in one pass using isRankSeven. Commanders for which it is true are returned
     * in sentinel mode, and all others in regular mode, each kept in input order. For example,
     * with three commanders of which one is rank seven, a sentinel dialog lists one and a regular
     * dialog lists two. An empty input gives an empty list.
     */
    public final List filterCommandersByState(List toFilter) {
        List rankOne = new ArrayList<>();
        List rankSeven = new ArrayList<>();
        for (CommanderModel c : ((List<CommanderModel>) toFilter)) {
            if (c.isRankSeven()) {
                rankOne.add(c);
            } else {
                rankSeven.add(c);
            }
        }

        if (isSentinel) {
            return rankOne;
        } else {
            return rankSeven;
        }
    }

    /**
     * Adds up, for each selected commander, getMaxXp minus the XP already held. For example,
     * commanders at 3200 of 5000 and at 2000 of 2000 give 1800 plus 0, so 1800. An empty selection
     * gives 0.
     */
    public final long totalRemainingXp() {
        long rankSevenXp = 0;
        for (CommanderModel commander : ((List<CommanderModel>) selectedCommanders)) {
            rankSevenXp += (commander.getMaxXp() - commander.playerCommander.xp);
        }
        return rankSevenXp;
    }

    /**
     * Returns true when the given list differs in size from availableCommanders, or when any
     * current commander is missing from it or sits at another index. reloadCommanders passes in
     * the list from before the reload, so the adapter is refreshed only when contents or order
     * changed.
     */
    public final boolean hasListChanged(List currentList) {
        if (currentList.size() != availableCommanders.size()) {
            return true;
        }
        for (CommanderModel current : ((List<CommanderModel>) availableCommanders)) {
            if (!(currentList.contains(current) && availableCommanders.indexOf(current) == currentList.indexOf(current))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the item and quantity, then sets the seek bar maximum from either the owned items or
     * the affordable gold, held close to the XP the selection still needs. It then shows the
     * quantity and XP gain and rebuilds the grid preview. When item is null only the two fields
     * change. xpCost is the gold price per item; the callers pass 0 whenever at least one item is
     * owned.
     */
    public final void updateTrainingAmounts(Item item, long xpCost, int seekBarProgress) {
        selectedItem = item;
        selectedQuantity = seekBarProgress;
        if (item != null) {
            long ownedQuantity = HCApplication.getDataStore().getItemCount(selectedItem.id);

            // XP per item after the commander_xp_bonus buff is applied to the item's absolute XP,
            // rounded to a whole number.
            int modifiedXp = (int) Math.round(BuffEffect.getEffectValue("commander_xp_bonus", selectedItem.expAbs));

            // Items needed to cover remainingXp, using integer division. A partial item is left
            // out here and added back by the later maxAmount++ step.
            int neededAffordableXps = Math.round(remainingXp / modifiedXp);

            int maxAmount = 0;
            // Item branch: the cap starts at the owned count and is lowered to the needed count.
            // It is raised to at least 1 while XP remains. It then gets one more if stock allows
            // and the current cap leaves XP uncovered. Example: 5 owned, 1000 XP each and 2500
            // remaining give 5, then 2, then 3, because 2000 is below 2500.
            if (Long.signum(ownedQuantity) > 0) { //player owns the xp item
                //Xp item logic
                maxAmount = (int) ownedQuantity;
                if (maxAmount >= Math.round(remainingXp / modifiedXp)) {
                    maxAmount = Math.round(remainingXp / modifiedXp);
                }
                if (maxAmount <= 0 && remainingXp > 0) {
                    maxAmount = 1;
                }
                // With nothing left to gain, the requested progress is forced to 0.
                if (remainingXp <= 0) {
                    seekBarProgress = 0;
                }
                if ((maxAmount + 1) <= ownedQuantity && maxAmount * (long) modifiedXp < remainingXp) {
                    maxAmount++;
                }
                if (seekBarProgress == 1 && seekBarProgress > ownedQuantity) {
                    maxAmount = 0;
                    seekBarProgress = 0;
                }
                purchaseSeekBar.setMax(maxAmount);
                ownedQuantityText.setText(getResources().getString(StringIds.string_728, String.valueOf(ownedQuantity)));
                goldSpendText.setVisibility(View.GONE);
            } else {
                // Gold branch: the cap is the number of items the hard currency pays for, held to
                // the needed count and then raised the same way as in the item branch. Example:
                // 700 gold, a price of 200, 1000 XP each and 2500 remaining give 3 affordable,
                // which drops to 2 and then rises to 3, since 600 fits within 700 and 2000 is
                // below 2500.
                long ownedCurrency = HCApplication.getDataStore().getHardCurrency();
                int affordableXps = Math.round(ownedCurrency / xpCost);
                maxAmount = affordableXps;
                if (maxAmount >= neededAffordableXps) {
                    maxAmount = neededAffordableXps;
                }
                if (maxAmount <= 0 && remainingXp > 0) {
                    maxAmount = 1;
                }
                if (remainingXp <= 0) {
                    seekBarProgress = 0;
                }
                if ((maxAmount + 1) * xpCost <= ownedCurrency && maxAmount * (long) modifiedXp < remainingXp) {
                    maxAmount++;
                }

                // When even one item costs more gold than is held, the cap and the progress both
                // fall to 0.
                if (seekBarProgress == 1 && seekBarProgress * xpCost > ownedCurrency) {
                    maxAmount = 0;
                    seekBarProgress = 0;
                }

                purchaseSeekBar.setMax(maxAmount);

                // The spend line and goldSpend are used only when BaseAppConfig.initialized is
                // false. Otherwise the owned count is shown and the button is disabled here,
                // though the check at the end of this method sets the button state again.
                if (!BaseAppConfig.initialized) {
                    ownedQuantityText.setText(getResources().getString(StringIds.spend));
                    goldSpendText.setVisibility(View.VISIBLE);
                    goldSpendText.setText(String.valueOf(xpCost * seekBarProgress));
                    goldSpend = (xpCost * seekBarProgress);
                } else {
                    ownedQuantityText.setText(getResources().getString(StringIds.string_728, String.valueOf(ownedQuantity)));
                    goldSpendText.setVisibility(View.GONE);
                    if (!(Long.signum(ownedQuantity) > 0)) {
                        trainButton.setEnabled(false);
                    }
                }
            }

            // The seek bar clamps progress to its new maximum, so the quantity text reads the
            // value back from the bar instead of using seekBarProgress.
            purchaseSeekBar.setProgress(seekBarProgress);
            purchaseQuantityText.setText(String.valueOf(purchaseSeekBar.getProgress()));
            // Red means the chosen quantity has reached the cap; yellow means more could be added.
            if (seekBarProgress >= maxAmount) {
                purchaseQuantityText.setTextColor(ResourcesCompat.getColor(getResources(), ColorIds.red_primary, null));
            } else {
                purchaseQuantityText.setTextColor(ResourcesCompat.getColor(getResources(), ColorIds.yellow_primary, null));
            }

            youGetIcon.loadImage(ImagePaths.getItemImagePath(item.baseCacheKey));
            youGetIcon.setVisibility(View.VISIBLE);

            // XP gained is quantity times XP per item, shown against the total still needed. For
            // example, 3 items of 1000 show +3000 against 2500.
            long rankSevenXp = (seekBarProgress * modifiedXp);

            long rankOneXp = remainingXp;
            if (rankSevenXp > 0) {
                youGetText.setText(Html.fromHtml(getResources()
                        .getString(StringIds.ratio_format_with_color, "+" + rankSevenXp, String.valueOf(rankOneXp)), Html.FROM_HTML_MODE_LEGACY));
            } else {
                youGetText.setText(Html.fromHtml(getResources()
                        .getString(StringIds.ratio_format_with_color, String.valueOf(rankSevenXp), String.valueOf(rankOneXp)), Html.FROM_HTML_MODE_LEGACY));
            }

            // The number picker is rebuilt on every update so its upper bound follows the new cap.
            showAmountPicker(maxAmount);

            if (commanderAdapter != null) {
                // The preview map is built from seekBarProgress as adjusted above, times XP per
                // item.
                HashMap map = buildTrainingMap((long) seekBarProgress * modifiedXp);
                commanderAdapter.setSelectionMap(map);
                commanderAdapter.notifyDataSetChanged();
            }

            // Training is possible only when XP is still needed and the quantity is above 0; this
            // final check decides the button state.
            if (remainingXp > 0 && seekBarProgress > 0) {
                trainButton.setEnabled(true);
            } else {
                trainButton.setEnabled(false);
            }
        }
    }

    /**
     * Spreads xpToApply over the selected commanders in grid order. It returns, per player
     * commander id, a CommanderXpProgress of level, level size, start XP and end XP for the
     * preview. Each commander either ends inside its current level, climbs levels up to its max,
     * or is filled to its max level with the surplus passed on. Commanders reached after the XP
     * runs out get no entry.
     */
    public final HashMap buildTrainingMap(long xpToApply) {
        HashMap trainingMap = new HashMap<>();
        // Sorting first sends XP to commanders in the order they appear on screen, not the order
        // in which they were ticked.
        selectedCommanders = sortSelectedByAvailableOrder(selectedCommanders);
        long xpLeft = xpToApply;
        for (CommanderModel commander : ((List<CommanderModel>) selectedCommanders)) {
            if (xpLeft <= 0) {
                continue;
            }

            // levelXp is the size of the current level and currentXp the progress inside it. So
            // xpToFullLevel is what finishes this level, and xpToEvo is what reaches the max XP.
            final int levelXp = (int) commander.getLevelTime();
            final int currentXp = (int) (commander.playerCommander.xp - commander.getLevelXp());
            final long xpToFullLevel = levelXp - currentXp;
            final long xpToEvo = commander.getMaxXp() - commander.playerCommander.xp;

            // XP ends inside the current level. With a level of 100, 40 held and 50 to apply, the
            // entry is level, 100, 40, 90, and nothing passes to later commanders.
            if (xpLeft > 0 && xpLeft < xpToFullLevel) { // xpToLevel is bigger than xpLeft so level should progress in this row
                xpLeft += currentXp;
                CommanderXpProgress metadata = new CommanderXpProgress(commander.getLevel(), levelXp, currentXp, (xpLeft));
                trainingMap.put(commander.getPlayerCommanderId(), metadata);
                // all the remaining xp is used up by this commander
                xpLeft = 0;
                continue;
            } else if (xpLeft > 0 && xpLeft <= xpToEvo) {
                int targetLevel = commander.getLevel() + 1;
                xpLeft -= xpToFullLevel;
                CommanderLevel adjustedLevel = HCBaseApplication.getDatabase().getCommanderLevel(HCBaseApplication.databaseAgent.adapter, commander.getMaxLevel());
                CommanderLevel nextLevelData = null;
                long previousEvoThreshold = 0;
                long previousEvoTotal = 0;
                long levelEndXp = 0;
                // Example for a commander that is not rank seven: with 140 left and levels of 100
                // and 120, the first level is passed leaving 40. That 40 ends inside the 120
                // level, so the entry becomes that level, 120, 0, 40. Rank seven commanders use
                // newExpIncrement and pass a level only when more than its size remains.
                while (targetLevel <= commander.getMaxLevel() && xpLeft >= 0) {
                    nextLevelData = HCBaseApplication.getDatabase().getCommanderLevel(HCBaseApplication.databaseAgent.adapter, targetLevel);
                    boolean isAtMaxLevel = commander.isRankSeven();
                    if (isAtMaxLevel) {
                        levelEndXp = nextLevelData.newExpIncrement;
                        if (xpLeft > levelEndXp) {
                            targetLevel++;
                            xpLeft -= levelEndXp;
                            continue;
                        }
                    } else {
                        // On the first pass the sum is 0. When the max level row's total matches
                        // the running threshold, the walk stops with that row's level size as the
                        // end value.
                        if (adjustedLevel != null && adjustedLevel.expTotal == (previousEvoThreshold + previousEvoTotal)) {
                            levelEndXp = adjustedLevel.expIncrement;
                            break;
                        }
                        levelEndXp = nextLevelData.expIncrement;
                        if (xpLeft >= levelEndXp) {
                            targetLevel++;
                            xpLeft -= levelEndXp;
                            previousEvoThreshold = nextLevelData.expTotal;
                            previousEvoTotal = levelEndXp;
                            continue;
                        }
                    }
                    // the remaining xp ends inside this level
                    levelEndXp = xpLeft;
                    xpLeft = 0;
                    break;
                }
                // nextLevelData stays null only when the loop never ran, which happens when the
                // next level is already past the max; then no entry is written.
                if (nextLevelData != null) {
                    CommanderXpProgress metadata = new CommanderXpProgress(nextLevelData.level, commander.isRankSeven() ? nextLevelData.newExpIncrement : nextLevelData.expIncrement, 0, levelEndXp);
                    trainingMap.put(commander.getPlayerCommanderId(), metadata);
                }
            } else {
                CommanderLevel highestLevelData = HCBaseApplication.getDatabase().getCommanderLevel(HCBaseApplication.databaseAgent.adapter, commander.getMaxLevel());
                CommanderXpProgress metadata = new CommanderXpProgress(commander.getMaxLevel(), commander.isRankSeven() ? highestLevelData.newExpIncrement : highestLevelData.expIncrement, 0, (commander.isRankSeven() ? highestLevelData.newExpIncrement : highestLevelData.expIncrement));
                trainingMap.put(commander.getPlayerCommanderId(), metadata);
                xpLeft -= xpToEvo;
            }
        }
        return trainingMap;
    }

    /**
     * Builds the views and then the boosts, so updateTrainingAmounts finds the seek bar. Regular
     * mode then applies the filters and sort. A commander passed from commander info is selected
     * last, once the list it is looked up in is final.
     */
    public final void setupViews() {
        initViews();
        setupBoosts();

        if (!isSentinel) {
            reloadCommanders();
        }

        restoreSelectedCommander();
    }

    /**
     * Lists every CommanderXP boost from game data, wrapped with the player's held quantity, and
     * selects the first one with quantity 1. A boost the player does not hold gets a new
     * PlayerItem carrying only its id, so its cell can still be shown. When no boost exists the
     * empty text is shown and selectedItem keeps its previous value.
     */
    public final void setupBoosts() {
        boostsList = rootView.findViewById(ViewIds2.boosts_horizontallistview);
        boostsAdapter = new CommanderBatchTrainingBoostsAdapter(getActivity(), this);
        boostsList.setAdapter(boostsAdapter);

        // The game data gives the items; the cells read each with the quantity held, as the
        // commander boosts dialog wraps them.
        List items = new ArrayList();
        for (Item item : HCBaseApplication.getDatabase().getBoostsByType("CommanderXP")) {
            PlayerItem owned = HCApplication.getDataStore().getItem(item.id);
            if (owned == null) {
                owned = new PlayerItem();
                owned.itemId = item.id;
            }
            items.add(new PlayerItemQty(owned));
        }
        if (items != null && !items.isEmpty()) {
            boostsAdapter.setData(items);
            final ItemWrapper firstItem = (ItemWrapper) items.get(0);
            selectedItem = firstItem.getItem();
            boostsAdapter.setSelectedId(selectedItem.id);
            // xpCost is the item's gold price when none is held and 0 otherwise; the seek bar
            // listener and onSelectionChanged use the same rule.
            long xpCost = HCApplication.getDataStore().getItemCount(selectedItem.id) < 1 ? selectedItem.goldCost : 0;
            onItemSelected(selectedItem, xpCost, 1);
            boostsAdapter.notifyDataSetChanged();
            rootView.findViewById(ViewIds2.empty_textview).setVisibility(View.GONE);
            boostsList.setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(ViewIds2.empty_textview).setVisibility(View.VISIBLE);
            boostsList.setVisibility(View.INVISIBLE);
        }

        // recalculate the training amounts whenever the quantity changes
        purchaseSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (selectedItem != null) {
                    long xpCost = HCApplication.getDataStore().getItemCount(selectedItem.id) < 1 ? selectedItem.goldCost : 0;
                    onItemSelected(selectedItem, xpCost, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Only in commander info mode: the CommanderModel serialized in the arguments is added to the
     * selection, and the grid scrolls to its index in availableCommanders.
     */
    public final void restoreSelectedCommander() {
        if (fromCommanderInfo && getArguments() != null) {
            CommanderModel commander = (CommanderModel) getArguments().getSerializable(CommanderModel.class.getName());
            if (commander != null) {
                selectedCommanders.add(commander);
                onSelectionChanged(selectedCommanders);

                commanderRecycler.getLayoutManager().scrollToPosition(availableCommanders.indexOf(commander));
            }
        }
    }

    /**
     * Reads the persistent or local sort type, sorts availableCommanders in place and returns that
     * same list. With no sort, the shared commanderComparator is used and the order button is
     * disabled. Otherwise names, series names or max levels are compared: as numbers when both
     * parse as integers, else as text ignoring case, and reversed when the order value is 999. For
     * example, max levels 9 and 12 sort as 9 then 12 ascending, whereas text would put 12 first.
     */
    public final List sortCommanders() {
        if (!fromCommanderInfo) {
            sortType = HCBaseApplication.currentConnectionManager().getBatchTrainingSort();
        } else {
            sortType = HCBaseApplication.currentConnectionManager().getBatchTrainingSortLocal();
        }

        if (sortType == SortType.NONE.getResourceId()) {
            Collections.sort(availableCommanders, CommanderCalculator.commanderComparator);
            sortOrderButton.setEnabled(false);
            return availableCommanders;
        }

        sortOrderButton.setEnabled(true);

        Collections.sort(availableCommanders, new Comparator<CommanderModel>() {
            @Override
            public int compare(CommanderModel lhs, CommanderModel rhs) {
                String leftName, rightName;

                if (sortType == SortType.NAME.getResourceId()) {
                    leftName = lhs.getName();
                    rightName = rhs.getName();
                } else if (sortType == SortType.SERIES.getResourceId()) {
                    // Series names come from the commander types table, keyed by commanderTypeId.
                    leftName = ((CommanderTypes) HCBaseApplication.getDatabase().getCommanderTypes().get(lhs.getCommander().commanderTypeId)).name;
                    rightName = ((CommanderTypes) HCBaseApplication.getDatabase().getCommanderTypes().get(rhs.getCommander().commanderTypeId)).name;
                } else {
                    leftName = String.valueOf(lhs.getMaxLevel());
                    rightName = String.valueOf(rhs.getMaxLevel());
                }

                // Any exception from either parse falls through to the text comparison.
                try {
                    Integer num1 = Integer.parseInt(leftName);
                    Integer num2 = Integer.parseInt(rightName);

                    if ((!fromCommanderInfo && HCBaseApplication.currentConnectionManager().getBatchTrainingSortOrder() == 999) || (fromCommanderInfo && HCBaseApplication.currentConnectionManager().getBatchTrainingSortOrderLocal() == 999)) {
                        return num2.compareTo(num1);
                    } else {
                        return num1.compareTo(num2);
                    }
                } catch (Exception ex) {
                    if ((!fromCommanderInfo && HCBaseApplication.currentConnectionManager().getBatchTrainingSortOrder() == 999) || (fromCommanderInfo && HCBaseApplication.currentConnectionManager().getBatchTrainingSortOrderLocal() == 999)) {
                        return rightName.compareToIgnoreCase(leftName);
                    } else {
                        return leftName.compareToIgnoreCase(rightName);
                    }
                }
            }
        });
        return availableCommanders;
    }

    //Make sure that the selected map we have follows the order of available commanders as listed.
    public final List sortSelectedByAvailableOrder(List toSort) {
        Collections.sort(toSort, new Comparator<CommanderModel>() {
            @Override
            public int compare(CommanderModel lhs, CommanderModel rhs) {
                return Integer.valueOf(availableCommanders.indexOf(lhs)).compareTo(Integer.valueOf(availableCommanders.indexOf(rhs)));
            }
        });
        return toSort;
    }

    /**
     * Handles the four events registered in onStart. Each one is passed to
     * UiThreadHelper.runOnUiThread with this fragment, because the handlers touch views. Other
     * event types are ignored.
     */
    @Override
    public void onEvent(String eventType, Bundle data) {
        // A hard currency change redraws the boost cells.
        if ("onHardCurrencyChanged".equals(eventType)) {
            final long hardCurrency = data.getLong("hardCurrency");
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    refreshBoostList(hardCurrency);
                }
            });
        } else if ("onPlayerCommandersChanged".equals(eventType)) {
            // When owned commanders change, the list is rebuilt and the boosts reloaded, which
            // also reselects the first boost with quantity 1.
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    reloadCommanders();
                    setupBoosts();
                }
            });
        } else if ("EVENT_CLOSE_FILTERLAYOUT".equals(eventType)) {
            // Closing a filter dialog restores the bright arrows and recomputes which header
            // buttons show an active filter.
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    filterSeriesArrow.setImageDrawable(ResourcesCompat
                            .getDrawable(getResources(), DrawableResources.arrow_right_bright
                                    , null));
                    filterBaseLevelArrow.setImageDrawable(ResourcesCompat
                            .getDrawable(getResources(), DrawableResources.arrow_right_bright
                                    , null));
                    filterNameArrow.setImageDrawable(ResourcesCompat
                            .getDrawable(getResources(), DrawableResources.arrow_right_bright
                                    , null));
                    filterTypeArrow.setImageDrawable(ResourcesCompat
                            .getDrawable(getResources(), DrawableResources.arrow_right_bright
                                    , null));
                    updateFilterButtons();
                }
            });
        } else if ("EVENT_UPDATE_FILTEREDCOMMANDER".equals(eventType)) {
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    reloadCommanders();
                }
            });
        }
    }

    /**
     * Rebuilds availableCommanders from the owned commanders. The order is: state filter; type,
     * series and name filters; base level filter with its name source set to the narrowed list;
     * name filter again with its source set to that result; then sorting. The selection is cleared
     * first, and the adapter is refreshed only when the new list differs from a copy taken at the
     * start.
     */
    private void reloadCommanders() {
        List oldList = new ArrayList();
        oldList.addAll(availableCommanders);
        // Clearing before the list changes keeps the selection from holding commanders that may be
        // filtered out, and it resets remainingXp to 0.
        clearSelectedCommanders();
        // update filtered buttons indicator
        updateFilterButtons();
        // query the new list of commanders
        availableCommanders = HCApplication.getDataStore().unitManager.getCommanders();
        // filter out commanders
        availableCommanders = filterCommandersByState(availableCommanders);
        //getting all the results of the filter
        availableCommanders = typeFilter.filterItems(availableCommanders);

        availableCommanders = seriesFilter.filterItems(availableCommanders);
        availableCommanders = nameFilter.filterItems(availableCommanders);
        baseLevelFilter.setNameList(availableCommanders);
        availableCommanders = baseLevelFilter.filterItems(availableCommanders);
        nameFilter.setNameList(availableCommanders);
        availableCommanders = nameFilter.filterItems(availableCommanders);
        availableCommanders = sortCommanders();
        // check if totally empty
        if (availableCommanders.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }

        // The adapter is refreshed only when contents or order changed.
        if (commanderAdapter != null && hasListChanged(oldList)) {
            refreshCommanderAdapter();
        }
    }

    /**
     * Called by the grid adapter and by this class. It stores the list, recomputes remainingXp and
     * restarts the quantity at 1 for the current item. The header shows a count with a checked box
     * when every listed commander is selected, a partial box for some, and an empty box for none.
     */
    @Override
    public void onSelectionChanged(List selected) {
        selectedCommanders = selected;
        remainingXp = totalRemainingXp();
        if (selectedItem != null) {
            long xpCost = HCApplication.getDataStore().getItemCount(selectedItem.id) < 1 ? selectedItem.goldCost : 0;
            onItemSelected(selectedItem, xpCost, 1);
        }

        if (selectedCommanders != null && !selectedCommanders.isEmpty()) {
            selectedCommandersText.setText(Html.fromHtml(getResources().getString(StringIds.commander_selected, String.valueOf(selectedCommanders.size())), Html.FROM_HTML_MODE_LEGACY));
            if (availableCommanders.size() == selected.size()) {
                selectedCommandersIndicator.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.checkbox_checked, null));
            } else {
                selectedCommandersIndicator.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.checkbox_partial_selected, null));
            }
        } else {
            selectedCommandersText.setText(Html.fromHtml(getResources().getString(StringIds.selected_none), Html.FROM_HTML_MODE_LEGACY));
            selectedCommandersIndicator.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.checkbox_normal, null));
        }
    }

    /**
     * Does nothing until commanderAdapter exists. It gives the adapter a new empty list and
     * reports it through onSelectionChanged, so the XP and header update.
     */
    public final void clearSelectedCommanders() {
        if (commanderAdapter != null) {
            selectedCommanders = new ArrayList();
            commanderAdapter.setSelected(selectedCommanders);
            commanderAdapter.notifyDataSetChanged();
            onSelectionChanged(selectedCommanders);
        }
    }

    /**
     * Copies every listed commander into a new selection, shares it with the adapter and reports
     * it the same way as clearing does.
     */
    public final void selectAllCommanders() {
        if (commanderAdapter != null) {
            selectedCommanders = new ArrayList();
            selectedCommanders.addAll(availableCommanders);
            commanderAdapter.setSelected(selectedCommanders);
            commanderAdapter.notifyDataSetChanged();
            onSelectionChanged(selectedCommanders);
        }
    }

    /**
     * Redraws the boost cells so held counts and prices are read again.
     */
    public final void refreshBoostList(long hardCurrency) {
        boostsAdapter.notifyDataSetChanged();
    }

    /**
     * Gives the adapter the current list and, when an item is chosen, a preview map built from the
     * stored quantity times the buffed XP per item, so a re-sort keeps the preview in step with
     * the new order.
     */
    public final void refreshCommanderAdapter() {
        commanderAdapter.setCommanders(availableCommanders);
        if (selectedItem != null) {
            int modifiedXp = (int) Math.round(BuffEffect.getEffectValue("commander_xp_bonus", selectedItem.expAbs));
            HashMap map = buildTrainingMap((long) selectedQuantity * modifiedXp);
            commanderAdapter.setSelectionMap(map);
        }
        commanderAdapter.notifyDataSetChanged();
    }

    /**
     * In commander info mode the in-memory selections are counted, otherwise the stored ones; any
     * filter with a non-empty selection gets the green header background. In normal mode the type
     * filter holds at least Any, so it shows green.
     */
    private void updateFilterButtons() {
        int typeSize = 0, nameSize = 0, seriesSize = 0, baseSize = 0;

        if (fromCommanderInfo) {
            typeSize = typeFilter.getSelected().size();
            nameSize = nameFilter.getSelected().size();
            seriesSize = seriesFilter.getSelected().size();
            baseSize = baseLevelFilter.getSelected().size();
        } else {
            typeSize = typeFilter.loadRemoteSelection().size();
            nameSize = nameFilter.loadRemoteSelection().size();
            seriesSize = seriesFilter.loadRemoteSelection().size();
            baseSize = baseLevelFilter.loadRemoteSelection().size();
        }

        if (typeSize > 0) {
            filterTypeButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.button_header_greenhighlight, null));
        } else {
            filterTypeButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.btn_header_selector, null));
        }
        if (nameSize > 0) {
            filterNameButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.button_header_greenhighlight, null));
        } else {
            filterNameButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.btn_header_selector, null));
        }
        if (seriesSize > 0) {
            filterSeriesButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.button_header_greenhighlight, null));
        } else {
            filterSeriesButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.btn_header_selector, null));
        }
        if (baseSize > 0) {
            filterBaseLevelButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.button_header_greenhighlight, null));
        } else {
            filterBaseLevelButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.btn_header_selector, null));
        }
    }

    /**
     * Builds a number picker from 1 to maxAmount and binds it to taps on the quantity text,
     * replacing the previous listener. A chosen number is set on the seek bar, whose listener then
     * recomputes everything.
     */
    public final void showAmountPicker(int maxAmount) {
        final NumberPickerBuilder amountPicker = new NumberPickerBuilder().setFragmentManager(getFragmentManager()).setStyleResId(StyleResources.BetterPickersDialogFragment).setPlusMinusVisibility(View.GONE).setDecimalVisibility(View.GONE).setMinNumber(1);
        amountPicker.setMaxNumber(maxAmount);
        amountPicker.addNumberPickerDialogHandler(new com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment.NumberPickerDialogHandler() {
            @Override
            public void onDialogNumberSet(int reference, long number, double decimal, boolean
                    isNegative, double fullNumber) {
                purchaseSeekBar.setProgress((int) number);
            }
        });
        purchaseQuantityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amountPicker.show();
            }
        });

    }

    /**
     * Routes clicks from the filter buttons, the select-all box, the sort and order buttons, and
     * the train button.
     */
    @Override
    public void onClick(View view) {
        // Each filter button shows its pressed background and dull arrow while its dialog is open;
        // EVENT_CLOSE_FILTERLAYOUT restores them.
        if (view == filterTypeButton) {
            filterTypeButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.btn_header_down, null));
            typeFilter.showFilterDialog(getActivity());
            filterTypeArrow.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.arrow_right_dull, null));
        } else if (view == filterSeriesButton) {
            filterSeriesButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.btn_header_down, null));
            seriesFilter.showFilterDialog(getActivity());
            filterSeriesArrow.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.arrow_right_dull, null));
        } else if (view == filterNameButton) {
            filterNameButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.btn_header_down, null));
            nameFilter.showFilterDialog(getActivity());
            filterNameArrow.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.arrow_right_dull, null));
        } else if (view == filterBaseLevelButton) {
            filterBaseLevelButton.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.btn_header_down, null));
            baseLevelFilter.showFilterDialog(getActivity());
            filterBaseLevelArrow.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.arrow_right_dull, null));
        } else if (view == selectedCommandersIndicator) {
            if (selectedCommanders.isEmpty()) {
                selectAllCommanders();
                selectedCommandersIndicator.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.checkbox_checked, null));
            } else {
                if (selectedCommanders.size() == availableCommanders.size()) {
                    clearSelectedCommanders();
                    selectedCommandersIndicator.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.checkbox_normal, null));
                } else {
                    selectAllCommanders();
                    selectedCommandersIndicator.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.checkbox_checked, null));
                }
            }
        } else if (view == sortButton) {
            HCApplication.currentContextManager().playSound(GameSound.buttonClick4);
            if (!sortDropDown.isDropDownShown()) {
                sortBtnIndicator.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.arrow_down_dull, null));
                sortDropDown.show(fromCommanderInfo);
            } else {
                sortBtnIndicator.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.arrow_down_bright, null));
                sortDropDown.hide();
            }
        } else if (view == sortOrderButton) {
            if (!fromCommanderInfo) {
                if (HCBaseApplication.currentConnectionManager().getBatchTrainingSortOrder() == 999) {
                    HCBaseApplication.currentConnectionManager().setBatchTrainingSortOrder(111);
                    sortOrderIndicator.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.sort_ascending, null));
                } else {
                    HCBaseApplication.currentConnectionManager().setBatchTrainingSortOrder(999);
                    sortOrderIndicator.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.sort_descending, null));
                }
            } else {
                if (HCBaseApplication.currentConnectionManager().getBatchTrainingSortOrderLocal() == 999) {
                    HCBaseApplication.currentConnectionManager().setBatchTrainingSortOrderLocal(111);
                    sortOrderIndicator.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.sort_ascending, null));
                } else {
                    HCBaseApplication.currentConnectionManager().setBatchTrainingSortOrderLocal(999);
                    sortOrderIndicator.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.sort_descending, null));
                }
            }

            // The list is re-sorted only when the persistent sort type is something other than
            // none.
            if (HCBaseApplication.currentConnectionManager().getBatchTrainingSort() != SortType.NONE.getResourceId()) {
                sortCommanders();
                refreshCommanderAdapter();
            }

        } else if (view == trainButton) {
            TrainConfirmDialog tcd = new TrainConfirmDialog(selectedCommanders, selectedItem, purchaseSeekBar.getProgress(), purchaseSeekBar.getMax(), remainingXp);
            Bundle bundle = new Bundle();
            HCDialogFragment.showDialogWithArgs(getFragmentManager(), tcd, bundle);
        }
    }


    /**
     * Inflates the layout, sets the title, reads the commander info flag from the arguments and
     * shows or hides the gold view, all before setupViews, which needs both the root view and the
     * flag.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(LayoutIds.commander_batchtraining_dialog, container, false);
        TextView title = rootView.findViewById(ViewIds.title);
        title.setText(getResources().getString(StringIds.commander_training).toUpperCase());
        if (isSentinel) {
            title = rootView.findViewById(ViewIds.title);
            title.setText(getResources().getString(StringIds.sentinel_training).toUpperCase());
        }
        if (getArguments() != null) {
            fromCommanderInfo = getArguments().getBoolean("isComingFromCommanderInfo", false);
        }

        // The gold view is hidden only when the config is initialized and the shared game property
        // turns off the gold store.
        if (BaseAppConfig.initialized && HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaGoldstore) {
            rootView.findViewById(ViewIds2.gold_view).setVisibility(View.INVISIBLE);
        } else {
            rootView.findViewById(ViewIds2.gold_view).setVisibility(View.VISIBLE);
        }


        setupViews();

        return rootView;
    }

    /**
     * Listeners added in onStart are removed here rather than in onStop, so events keep arriving
     * while the fragment is stopped but its view still exists.
     */
    @Override
    public void onDestroyView() {// ensure listeners are removed
        EventManager.getInstance().removeListener(this, "EVENT_CLOSE_FILTERLAYOUT");
        EventManager.getInstance().removeListener(this, "onHardCurrencyChanged");
        EventManager.getInstance().removeListener(this, "onPlayerCommandersChanged");
        EventManager.getInstance().removeListener(this, "EVENT_UPDATE_FILTEREDCOMMANDER");
        lifecycleHelper.release();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Registers for the four events that onEvent handles and starts the lifecycle helper before
     * the base class starts.
     */
    @Override
    public void onStart() {
        EventManager.getInstance().addListener(this, "EVENT_CLOSE_FILTERLAYOUT");
        EventManager.getInstance().addListener(this, "onHardCurrencyChanged");
        EventManager.getInstance().addListener(this, "onPlayerCommandersChanged");
        EventManager.getInstance().addListener(this, "EVENT_UPDATE_FILTEREDCOMMANDER");
        lifecycleHelper.start();
        super.onStart();
    }

    /**
     * Stops and resets the lifecycle helper; the event listeners stay registered until
     * onDestroyView.
     */
    @Override
    public void onStop() {
        lifecycleHelper.stop();
        lifecycleHelper.reset();
        super.onStop();
    }

    /**
     * Open callbacks from UseOrOpenCommandWrapper need no action here.
     */
    @Override
    public void onOpenFailed() {
    }

    /**
     * Runs when a sort is picked. In normal mode a changed choice is stored persistently; in
     * commander info mode a changed choice is stored in the field and in the local slot. In both
     * cases the list is re-sorted and the adapter refreshed. Picking the current sort only resets
     * the arrow.
     */
    @Override
    public void onSortTypeSelected(SortType sortType) {
        sortBtnIndicator.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.arrow_down_bright, null));
        sortDropDown.setIsComingFromOtherScreen(fromCommanderInfo);
        if (!fromCommanderInfo && HCBaseApplication.currentConnectionManager().getBatchTrainingSort() != sortType.getResourceId()) {
            HCBaseApplication.currentConnectionManager().setBatchTrainingSort(sortType.getResourceId());
            sortCommanders();
            if (commanderAdapter != null) {
                refreshCommanderAdapter();
            }
        } else if (fromCommanderInfo && this.sortType != sortType.getResourceId()) {
            this.sortType = sortType.getResourceId();
            HCBaseApplication.currentConnectionManager().setBatchTrainingSortLocal(sortType.getResourceId());
            sortCommanders();
            if (commanderAdapter != null) {
                refreshCommanderAdapter();
            }
        }
    }

    @Override
    public void onOpenSucceeded() {
    }

    /**
     * Touches on the overlay close an open drop-down; returning false lets the touch reach the
     * views underneath.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view == sortOverlay) {
            if (sortDropDown.isDropDownShown()) {
                sortDropDown.hide();
            }
        }
        return false;
    }

    /**
     * Boost adapter callback, also called from within this class, that forwards to
     * updateTrainingAmounts.
     */
    @Override
    public void onItemSelected(Item item, long xpCost, int seekBarProgress) {
        updateTrainingAmounts(item, xpCost, seekBarProgress);
    }
}
