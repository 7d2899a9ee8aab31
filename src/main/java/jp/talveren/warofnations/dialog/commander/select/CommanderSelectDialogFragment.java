/*
 * Shows the player's commanders in a horizontal list so one can be picked, then passes the pick to
 * a listener and closes. On view creation it reads its arguments, builds the adapter and starts
 * CommanderLoadTask. The task's result goes through loadCommanders (source choice, predicate
 * filtering, filter setup) and then refreshFilteredCommanders (series, tier and name filters,
 * sorting and empty-state text). setArmyData, setSeriesCounts and setTierCounts must run before
 * the view is created, because the adapter reads those fields then. Events heard between onStart
 * and onStop rerun the same reload-and-filter path. The search bar narrows the shown items by name
 * without changing the commanders field.
 */
package jp.talveren.warofnations.dialog.commander.select;

import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.uilib.text.CustomEditText;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.army.create.ArmyCreateAdapter;
import jp.talveren.warofnations.dialog.commander.defense.DefenseCommanderDialogFragment;
import jp.talveren.warofnations.dialog.commander.fusion.CommanderAbsorbFragment;
import unnamed.HelicarrierDialog;
import jp.talveren.warofnations.dialog.pvpevent.PvpArmyAdapter;
import jp.talveren.warofnations.models.map.HexCoord;

import unnamed.ArmyUtils;
import unnamed.CommanderCalculator;
import unnamed.CommanderFilter;
import unnamed.CommanderModel;
import unnamed.DebouncedClickListener;
import unnamed.DimenIds;
import unnamed.DrawableResources;
import unnamed.FloatPair;
import unnamed.GameSound;
import unnamed.KeyboardUtil;
import unnamed.LayoutIds;
import unnamed.LoadingIndicator;
import unnamed.StringIds;
import unnamed.UiThreadHelper;
import unnamed.ViewIds2;
import unnamed.ViewUtils;

/**
 * Implements the adapter's selection callback itself, so a tapped item arrives at
 * onCommanderSelected, and the event listener, so broadcasts reach onEvent.
 */
public class CommanderSelectDialogFragment extends HCDialogFragment implements View.OnClickListener, CommanderSelectAdapter.OnCommanderSelectedListener, EventManager.OnEventReceivedListener {
    public static final String TAG = "CommanderSelectDialogFragment";

    public RecyclerView recyclerView;
    public CommanderSelectAdapter adapter;
    public CommanderSelectAdapter.OnCommanderSelectedListener selectedListener;
    public View showSearchButton;
    public AutoResizeTextView searchButton;
    public AutoResizeTextView showAllButton;
    public AutoResizeTextView clearButton;
    public CustomEditText searchEditText;
    public RelativeLayout seriesFilterButton;
    public RelativeLayout nameFilterButton;
    public RelativeLayout tierFilterButton;
    public CustomTextView emptyText;
    public RelativeLayout searchBarLayout;

    /**
     * When true, loadCommanders adds belowMaxLevelPredicate; it is taken from the arguments only
     * if the filterMaxCommanders key is present.
     */
    public boolean filterMaxCommanders = false;
    /**
     * Defaults to true, so unless the arguments say otherwise loadCommanders keeps only commanders
     * that pass hasZeroCountPredicate.
     */
    public boolean filterTraveling = true;
    public RelativeLayout filterLayout;
    /**
     * When true, loadCommanders also drops commanders that fail
     * notAssignedToSlotPredicate(townId).
     */
    public boolean alertFilterDefense = false;
    /**
     * Passed unchanged to the adapter constructor; nothing in this class changes it.
     */
    public boolean filterEnabled = true;
    /**
     * Read once in onCreateView, where true disables all three filter buttons, so it has to be set
     * before the view is created.
     */
    public boolean filtersDisabled = false;
    public MapViewActivity mapActivity;
    public TextView emptyListText;

    public CommanderFilter seriesFilter;
    public CommanderFilter nameFilter;
    public CommanderFilter tierFilter;
    /**
     * Current commander list. loadCommanders stores the predicate-filtered snapshot here, and
     * refreshFilteredCommanders replaces it with the series, tier and name filtered, sorted
     * result.
     */
    public List commanders;
    /**
     * Holds the adapter items from the latest CommanderLoadTask, not commander models.
     */
    public List filteredCommanders;
    public List armies;
    public HexCoord origin;
    public HexCoord destination;
    /**
     * Name of the opening screen, from the comingFrom argument, with an empty string when the key
     * is absent. It selects the filter setup in initFilters and decides whether rank-seven
     * commanders appear.
     */
    public String comingFrom;
    /**
     * Optional source from the commander_filter argument; when present, its commanders replace the
     * list that the load task fetched.
     */
    public CommanderProvider commanderProvider;
    /**
     * Zero when the argument is missing; a nonzero value adds the rarity predicate in
     * loadCommanders.
     */
    public int townId;
    public ImageView seriesArrow;
    public ImageView nameArrow;
    public ImageView tierArrow;
    /**
     * Handed to the adapter's perfect mode only for the deploy, reinforce and recall sources.
     */
    public boolean multipleMerge = false;
    /**
     * Given to the adapter only in onCreateView and only for the deploy, reinforce and recall
     * sources.
     */
    public HashMap seriesCounts;
    public HashMap tierCounts;


    /**
     * Filters run in a fixed order: series, then tier, then name. After each of the first two, the
     * name filter receives the narrowed list, so its choices cover only commanders still present.
     * The result is written back to commanders, so each call filters whatever the last load or
     * refresh left there.
     */
    private void refreshFilteredCommanders() {
        new ArrayList().addAll(commanders);

        updateFilterButtonBackgrounds();

        commanders = this.seriesFilter.filterItems(commanders);
        nameFilter.setNameList(commanders);

        commanders = this.tierFilter.filterItems(commanders);
        nameFilter.setNameList(commanders);

        commanders = this.nameFilter.filterItems(commanders);
        Collections.sort(commanders, CommanderCalculator.commanderComparator);


        // Shows the empty-list text when the filters leave nothing, for example when a series
        // selection matches none of the loaded commanders.
        if (commanders.size() == 0) {
            emptyListText.setVisibility(View.VISIBLE);
        } else {
            emptyListText.setVisibility(View.GONE);
        }
        if (adapter != null && commanders != null) {
            adapter.setItems(buildAdapterItems(commanders));
            adapter.notifyDataSetChanged();
        }

    }

    private void dismissDialog() {
        dismiss();
    }

    private void hideKeyboard() {
        KeyboardUtil.hideKeyboard(getContext(), searchEditText);
    }


    /**
     * A filter button turns green while its filter has any selected entries and otherwise returns
     * to the normal header selector. This runs before filtering and again after a filter panel
     * closes.
     */
    private void updateFilterButtonBackgrounds() {
        int nameFilterSize = this.nameFilter.loadRemoteSelection().size();
        int seriesFilterSize = this.seriesFilter.loadRemoteSelection().size();
        int tierFilterSize = this.tierFilter.loadRemoteSelection().size();

        if (nameFilterSize > 0) {
            nameFilterButton.setBackground(ResourcesCompat.getDrawable(mapActivity.getResources(), DrawableResources.button_header_greenhighlight, null));
        } else {
            nameFilterButton.setBackground(ResourcesCompat.getDrawable(mapActivity.getResources(), DrawableResources.btn_header_selector, null));
        }

        if (seriesFilterSize > 0) {
            seriesFilterButton.setBackground(ResourcesCompat.getDrawable(mapActivity.getResources(), DrawableResources.button_header_greenhighlight, null));
        } else {
            seriesFilterButton.setBackground(ResourcesCompat.getDrawable(mapActivity.getResources(), DrawableResources.btn_header_selector, null));
        }

        if (tierFilterSize > 0) {
            tierFilterButton.setBackground(ResourcesCompat.getDrawable(mapActivity.getResources(), DrawableResources.button_header_greenhighlight, null));
        } else {
            tierFilterButton.setBackground(ResourcesCompat.getDrawable(mapActivity.getResources(), DrawableResources.btn_header_selector, null));
        }
    }


    /**
     * Builds the three filters and configures them against the current commanders. Each known
     * source gets its own series and name filter ids and hides the tier button; recall also gets
     * its own tier filter. For known sources those filters are rebuilt on every call, while for
     * any other source the null checks keep filters built by an earlier call.
     */
    private void initFilters() {
        if (comingFrom != null && !comingFrom.equalsIgnoreCase("")) {
            if (comingFrom.equalsIgnoreCase("ArmyDeployDialogFragment")) {
                seriesFilter = new CommanderFilter(mapActivity, 9, new ArrayList(), true);
                nameFilter = new CommanderFilter(mapActivity, 10, new ArrayList(), true);
                tierFilterButton.setVisibility(View.GONE);
            } else if (comingFrom.equalsIgnoreCase(CommanderAbsorbFragment.class.getSimpleName())) {
                seriesFilter = new CommanderFilter(mapActivity, 11, new ArrayList(), true);
                nameFilter = new CommanderFilter(mapActivity, 12, new ArrayList(), true);
                tierFilterButton.setVisibility(View.GONE);
            } else if (comingFrom.equalsIgnoreCase("ArmyReinforceDialogFragment")) {
                seriesFilter = new CommanderFilter(mapActivity, 13, new ArrayList(), true);
                nameFilter = new CommanderFilter(mapActivity, 14, new ArrayList(), true);
                tierFilterButton.setVisibility(View.GONE);
            } else if (comingFrom.equalsIgnoreCase("ArmyRecallDialogFragment")) {
                seriesFilter = new CommanderFilter(mapActivity, 15, new ArrayList(), true);
                nameFilter = new CommanderFilter(mapActivity, 16, new ArrayList(), true);
                tierFilter = new CommanderFilter(mapActivity, 19, new ArrayList(), true);
                tierFilterButton.setVisibility(View.GONE);
            }
        }
        if (seriesFilter == null) {
            seriesFilter = new CommanderFilter(mapActivity, 7, new ArrayList(), true);
        }
        seriesFilter.setLoaded(true);
        seriesFilter.setSearchText(mapActivity.getResources().getString(StringIds.filter_clearall));
        seriesFilter.setMode(1);
        seriesFilter.setHideEmpty(true);
        seriesFilter.setFilterText(mapActivity.getResources().getString(StringIds.filter_confirm));
        seriesFilter.setLimit(0);
        seriesFilter.setChanged(true);
        seriesFilter.setNameList(this.commanders);
        // Sizes come from dimension resources in pixels, truncated to int.
        seriesFilter.setRankMin((int) mapActivity.getResources().getDimension(DimenIds.pixel_90dp));
        seriesFilter.setSortType((int) mapActivity.getResources().getDimension(DimenIds.pixel_145dp));
        // Extra-large screens use the 160dp size and all others use 225dp; the tier and name
        // filters below make the same choice.
        if ((mapActivity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
            seriesFilter.setTierMin((int) mapActivity.getResources().getDimension(DimenIds.pixel_160dp));
        else seriesFilter.setTierMin((int) mapActivity.getResources().getDimension(DimenIds.pixel_225dp));
        seriesFilter.setEnabled(true);

        if (tierFilter == null) {
            tierFilter = new CommanderFilter(mapActivity, 19, new ArrayList(), true);
        }
        tierFilter.setLoaded(true);
        tierFilter.setSearchText(mapActivity.getResources().getString(StringIds.filter_clearall));
        tierFilter.setMode(1);
        tierFilter.setHideEmpty(true);
        tierFilter.setFilterText(mapActivity.getResources().getString(StringIds.filter_confirm));
        tierFilter.setLimit(0);
        tierFilter.setChanged(true);
        tierFilter.setNameList(commanders);
        tierFilter.setSortType((int) mapActivity.getResources().getDimension(DimenIds.pixel_180dp));
        if ((mapActivity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
            tierFilter.setTierMin((int) mapActivity.getResources().getDimension(DimenIds.pixel_160dp));
        else tierFilter.setTierMin((int) mapActivity.getResources().getDimension(DimenIds.pixel_225dp));
        tierFilter.setEnabled(true);

        if (nameFilter == null) {
            nameFilter = new CommanderFilter(mapActivity, 8, new ArrayList(), true);
        }
        nameFilter.setLoaded(true);
        nameFilter.setSearchText(mapActivity.getResources().getString(StringIds.filter_clearall));
        nameFilter.setMode(1);
        nameFilter.setHideEmpty(true);
        nameFilter.setFilterText(mapActivity.getResources().getString(StringIds.filter_confirm));
        nameFilter.setLimit(0);
        nameFilter.setChanged(true);

        nameFilter.setNameList(this.commanders);
        if (comingFrom.equalsIgnoreCase("ArmyRecallDialogFragment")) {
            nameFilter.setSortType((int) mapActivity.getResources().getDimension(DimenIds.pixel_180dp));
        } else {
            nameFilter.setSortType((int) mapActivity.getResources().getDimension(DimenIds.pixel_180dp));
        }
        if ((mapActivity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
            nameFilter.setTierMin((int) mapActivity.getResources().getDimension(DimenIds.pixel_160dp));
        else nameFilter.setTierMin((int) mapActivity.getResources().getDimension(DimenIds.pixel_225dp));
        nameFilter.setEnabled(true);
    }

    /**
     * With no listener set, the pick is only logged, and onCommanderSelected still dismisses the
     * dialog.
     */
    private void notifyCommanderSelected(CommanderModel commander) {
        if (selectedListener != null) {
            selectedListener.onCommanderSelected(commander);
        } else {
            Log.e(TAG, "No commanderSelectedListener! This dialog doesn't really do anything without one so make sure you set yourself one!");
        }
    }

    /**
     * Refetches commanders from the unit manager and reruns loadCommanders, which resets the
     * commanders field and the filters. It does nothing while there is no adapter, for example
     * when commander types were unavailable at view creation.
     */
    private void reloadCommanders() {
        if (adapter != null) {
            loadCommanders(HCApplication.getDataStore().unitManager.getCommanders());
        }
    }

    /**
     * True only marks an empty search result by showing emptyText. False toggles between the
     * search bar and the list: an open bar is closed, restoring the list and its empty-state text
     * from commanders.size(), and a closed bar is opened with cleared text while the list is
     * hidden. The keyboard is hidden in every case.
     */
    private void updateSearchVisibility(boolean val) {
        if (val) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.INVISIBLE);
            if (searchBarLayout.getVisibility() == View.VISIBLE) {
                searchBarLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (commanders.size() > 0) {
                    emptyListText.setVisibility(View.GONE);
                } else {
                    emptyListText.setVisibility(View.VISIBLE);
                }
            } else {
                searchEditText.setText("");
                searchBarLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                emptyListText.setVisibility(View.GONE);
            }
        }
        hideKeyboard();
    }

    /**
     * Matches a case-insensitive substring of each commander's name; for example "ar" keeps
     * "Arthur". Blank text restores the full commanders list. The no-result message appears only
     * when the text is not blank and nothing matched.
     */
    public final void applySearchText() {

        String searchStr = searchEditText.getText().toString().trim();
        List adapterProducts = new ArrayList();
        if (searchStr == null || searchStr.equalsIgnoreCase("")) {
            if (commanders != null && adapter != null) {
                adapter.setItems(buildAdapterItems(commanders));
                adapter.notifyDataSetChanged();
            }
        } else {
            for (Object pBooster : commanders) {
                if (((CommanderModel) pBooster).getName().toLowerCase().contains(searchStr.toLowerCase()))
                    adapterProducts.add(pBooster);
            }
            if (adapter != null) {
                adapter.setItems(buildAdapterItems(adapterProducts));
                adapter.notifyDataSetChanged();
            }
        }
        updateSearchVisibility(!searchStr.equalsIgnoreCase("") && adapterProducts.size() == 0);
    }


    /**
     * Returns a new list without rank-seven commanders and leaves the input list unchanged.
     */
    public final List excludeUnavailable(List commanders) {
        List availableCommanders = new ArrayList();
        for (CommanderModel commander : (List<CommanderModel>) commanders) {
            if (!commander.isRankSeven()) {
                availableCommanders.add(commander);
            }
        }
        return availableCommanders;
    }

    public void setSeriesCounts(HashMap seriesCounts) {
        this.seriesCounts = seriesCounts;
    }

    public void setTierCounts(HashMap tierCounts) {
        this.tierCounts = tierCounts;
    }

    /**
     * Read only when a commander is picked, so it can be set at any time before then.
     */
    public void setOnCommanderSelectedListener(CommanderSelectAdapter.OnCommanderSelectedListener listener) {
        selectedListener = listener;
    }

    /**
     * Stored for the adapter constructor and for every buildAdapterItems call, which passes them
     * to the bonus and travel-time calculations.
     */
    public void setArmyData(List armies, HexCoord origin, HexCoord destination) {
        this.armies = armies;
        this.origin = origin;
        this.destination = destination;
    }

    /**
     * Sorts the given list in place, then wraps each commander with its troop bonus, travel time
     * and defense flag. Rank-seven commanders are skipped unless comingFrom names one of five
     * source classes.
     */
    public final List buildAdapterItems(List commandersInput) {
        List adapterItems = new ArrayList();
        if (commandersInput != null) {
            Collections.sort(commandersInput, CommanderCalculator.commanderComparator);
            for (Object commanderObj : commandersInput) {
                CommanderModel commander = (CommanderModel) commanderObj;
                if (commander.isRankSeven()) {
                    if (!comingFrom.equalsIgnoreCase(HelicarrierDialog.class.getSimpleName()) &&
                            !comingFrom.equalsIgnoreCase(ArmyCreateAdapter.class.getSimpleName()) &&
                            !comingFrom.equalsIgnoreCase(DefenseCommanderDialogFragment.class.getSimpleName()) &&
                            !comingFrom.equalsIgnoreCase(PvpArmyAdapter.class.getSimpleName()) &&
                            !comingFrom.equalsIgnoreCase(CommanderAbsorbFragment.class.getSimpleName())) {
                        continue;
                    }
                }
                FloatPair commanderBuff = null;
                // If a calculation throws, the error is logged and the item is still added: travel
                // time stays -1, and the bonus is null if that calculation failed too.
                int travelTime = -1;
                try {
                    commanderBuff = CommanderCalculator.computeTroopBonus(commander, armies);
                    travelTime = ArmyUtils.getArmyTravelTime(commander, armies, origin, destination);
                } catch (Exception ex) {
                    Log.e("Select Commander", "Crashed while reating boost and travel time cache");
                }

                adapterItems.add(new CommanderSelectAdapter.SelectionItem(commander, commanderBuff, travelTime, CommanderModel.isDefenseCommander(commander)));
            }
        }
        return adapterItems;
    }

    /**
     * Chooses the commander source, applies availability and predicate filters, stores a snapshot
     * in commanders, reconfigures the filters and returns adapter items.
     */
    public final List loadCommanders(List commandersList) {
        Collection commanderCollection = commanderProvider != null ? commanderProvider.provideCommanders() : commandersList;
        // Rank-seven commanders are removed for every source except the five that
        // buildAdapterItems also lets them through for.
        if (!comingFrom.equalsIgnoreCase(HelicarrierDialog.class.getSimpleName()) &&
                !comingFrom.equalsIgnoreCase(ArmyCreateAdapter.class.getSimpleName()) &&
                !comingFrom.equalsIgnoreCase(DefenseCommanderDialogFragment.class.getSimpleName()) &&
                !comingFrom.equalsIgnoreCase(PvpArmyAdapter.class.getSimpleName()) &&
                !comingFrom.equalsIgnoreCase(CommanderAbsorbFragment.class.getSimpleName())) {
            commanderCollection = excludeUnavailable(new ArrayList(commanderCollection));
        }

        if (commanderCollection != null) {
            // Collections2.filter returns a live filtered view, so chaining one view per predicate
            // keeps only commanders accepted by all of them. For example, with the traveling and
            // max-level filters on, a commander must pass both.
            List<Predicate> predicates = new ArrayList();
            if (filterTraveling) {
                predicates.add(CommanderCalculator.hasZeroCountPredicate());
            }
            if (filterMaxCommanders) {
                predicates.add(CommanderCalculator.belowMaxLevelPredicate());
            }
            // townId 0 means no rarity predicate; the slot predicate below still receives townId
            // when alertFilterDefense is set.
            if (townId != 0) {
                predicates.add(CommanderCalculator.hasRarityPredicate(townId));
            }
            if (alertFilterDefense) {
                predicates.add(CommanderCalculator.notAssignedToSlotPredicate(townId));
            }

            for (Predicate combinedPredicate : predicates) {
                commanderCollection = Collections2.filter(commanderCollection, combinedPredicate);
            }
        }

        // Copying into a new list snapshots the chained views, so later filtering works on a plain
        // list. commanders must be set before initFilters, which hands this list to each filter.
        commanders = new ArrayList();
        commanders.addAll(commanderCollection);
        initFilters();
        // Items are built from a separate copy, so the in-place sort in buildAdapterItems does not
        // reorder commanders.
        return buildAdapterItems(new ArrayList(commanderCollection));
    }


    /**
     * Hides or shows the search button and the three filter buttons together with the close
     * button.
     */
    @Override
    public void setCloseButtonVisible(boolean visible) {
        ViewUtils.setVisible(this.showSearchButton, visible);
        ViewUtils.setVisible(this.seriesFilterButton, visible);
        ViewUtils.setVisible(this.nameFilterButton, visible);
        ViewUtils.setVisible(this.tierFilterButton, visible);
        super.setCloseButtonVisible(visible);
    }

    /**
     * Settings advance to step 1900 before the listener hears of the pick. The dialog then closes
     * even when no listener is set.
     */
    @Override
    public void onCommanderSelected(CommanderModel commander) {
        HCApplication.currentSettings().advanceToStep(1900);
        notifyCommanderSelected(commander);
        dismissDialog();
    }

    /**
     * Handled events run their UI work through UiThreadHelper; other event names are ignored.
     */
    @Override // from OnEventReceivedListener
    public void onEvent(String eventName, Bundle eventData) {
        switch (eventName) {
            // Sent when a filter panel closes; it brightens the series and name arrows again and
            // recolors the filter buttons by their selections.
            case "EVENT_CLOSE_FILTERLAYOUT":
                UiThreadHelper.runOnUiThread(mapActivity, new Runnable() {
                    @Override
                    public void run() {
                        seriesArrow.setImageDrawable(ResourcesCompat.getDrawable(mapActivity.getResources(), DrawableResources.arrow_right_bright, null));
                        nameArrow.setImageDrawable(ResourcesCompat.getDrawable(mapActivity.getResources(), DrawableResources.arrow_right_bright, null));
                        updateFilterButtonBackgrounds();
                    }
                });
                break;
            // Both filter changes and commander changes rerun the full path: reload through
            // loadCommanders, then apply the series, tier and name filters.
            case "EVENT_UPDATE_FILTEREDCOMMANDER":
                UiThreadHelper.runOnUiThread(mapActivity, new Runnable() {
                    @Override
                    public void run() {
                        reloadCommanders();
                        refreshFilteredCommanders();
                    }
                });
                break;
            case "onPlayerCommandersChanged":
                UiThreadHelper.runOnUiThread(this, new Runnable() {
                    @Override
                    public void run() {
                        reloadCommanders();
                        refreshFilteredCommanders();
                    }
                });
                break;
        }
    }

    /**
     * doInBackground fetches commanders off the main thread; onPostExecute runs on the main thread
     * and passes them through loadCommanders and applyCommanders.
     */
    public class CommanderLoadTask extends AsyncTask<Void, Void, List> {
        /**
         * Shows the loaded items first, then lets refreshFilteredCommanders apply the three
         * filters and replace them. Finally it hides the loading indicator that onCreateView
         * showed.
         */
        public void applyCommanders(List commanders) {
            super.onPostExecute(commanders);
            CommanderSelectDialogFragment.this.filteredCommanders = commanders;
            adapter.setItems(commanders);
            adapter.notifyDataSetChanged();
            refreshFilteredCommanders();
            LoadingIndicator.hide();
        }

        @Override
        public List doInBackground(Void... o) {
            return HCApplication.getDataStore().unitManager.getCommanders();
        }

        @Override
        public void onPostExecute(List commanders) {
            applyCommanders(loadCommanders(commanders));
        }
    }

    /**
     * Serializable so it can be stored in the fragment arguments under the commander_filter key.
     */
    public interface CommanderProvider extends Serializable {
        Collection provideCommanders();
    }

    /**
     * Views are told apart by identity. The four search buttons play a sound first. The filter
     * buttons show the pressed background, open their filter dialog and dim their arrow.
     */
    @Override
    public void onClick(final View v) {
        if (showSearchButton == v) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            updateSearchVisibility(false);
        } else if (searchButton == v) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            applySearchText();
        } else if (showAllButton == v) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            if (commanders != null && adapter != null) {
                adapter.setItems(buildAdapterItems(commanders));
                adapter.notifyDataSetChanged();
            }
            updateSearchVisibility(false);
        } else if (clearButton == v) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            // Clearing only empties the text; the list keeps its current items until the next
            // search or show-all.
            searchEditText.setText("");
        } else if (v == seriesFilterButton) {
            seriesFilterButton.setBackground(ResourcesCompat.getDrawable(mapActivity.getResources(), DrawableResources.btn_header_down, null));
            this.seriesFilter.showFilterDialog(mapActivity);
            seriesArrow.setImageDrawable(ResourcesCompat.getDrawable(mapActivity.getResources(), DrawableResources.arrow_right_dull, null));
        } else if (v == nameFilterButton) {
            nameFilterButton.setBackground(ResourcesCompat.getDrawable(mapActivity.getResources(), DrawableResources.btn_header_down, null));
            this.nameFilter.showFilterDialog(mapActivity);
            nameArrow.setImageDrawable(ResourcesCompat.getDrawable(mapActivity.getResources(), DrawableResources.arrow_right_dull, null));
        } else if (v == tierFilterButton) {
            tierFilterButton.setBackground(ResourcesCompat.getDrawable(mapActivity.getResources(), DrawableResources.btn_header_down, null));
            this.tierFilter.showFilterDialog(mapActivity);
            tierArrow.setImageDrawable(ResourcesCompat.getDrawable(mapActivity.getResources(), DrawableResources.arrow_right_dull, null));
        }
    }


    /**
     * Binds the views and reads the arguments. When commander types are available, it also builds
     * the adapter and starts CommanderLoadTask; without them, no list or load is set up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(LayoutIds.commander_select_dialog, container, false);

        // Search-bar buttons go through a debounced wrapper around this fragment, while the filter
        // buttons below call onClick directly.
        DebouncedClickListener debouncedClickListener = new DebouncedClickListener(this);
        searchBarLayout = contentView.findViewById(ViewIds2.commanderp_search_bar_layout);
        searchButton = contentView.findViewById(ViewIds2.search_com_button);
        showAllButton = contentView.findViewById(ViewIds2.show_all_com__button);
        clearButton = contentView.findViewById(ViewIds2.clear_com_button);
        searchEditText = contentView.findViewById(ViewIds2.commander_search_name_edittext);
        showSearchButton = contentView.findViewById(ViewIds2.show_search_commander_button);
        emptyText = contentView.findViewById(ViewIds2.empty);
        searchButton.setOnClickListener(debouncedClickListener);
        clearButton.setOnClickListener(debouncedClickListener);
        showAllButton.setOnClickListener(debouncedClickListener);
        showSearchButton.setOnClickListener(debouncedClickListener);
        filterLayout = contentView.findViewById(ViewIds2.filter_layout);
        seriesFilterButton = contentView.findViewById(ViewIds2.filter_series_button);
        nameFilterButton = contentView.findViewById(ViewIds2.filter_name_button);
        tierFilterButton = contentView.findViewById(ViewIds2.filter_tier_button);
        seriesArrow = contentView.findViewById(ViewIds2.filter_series_arrow);
        nameArrow = contentView.findViewById(ViewIds2.filter_name_arrow);
        tierArrow = contentView.findViewById(ViewIds2.filter_tier_arrow);
        emptyListText = contentView.findViewById(ViewIds2.empty_commanderslist);
        seriesFilterButton.setOnClickListener(this);
        nameFilterButton.setOnClickListener(this);
        tierFilterButton.setOnClickListener(this);
        // The host activity is cast to MapViewActivity, so any other host fails here. Its
        // resources are used for every filter and background below.
        mapActivity = (MapViewActivity) getActivity();

        Bundle args = getArguments();
        Map commanderPropertiesMap = null;
        boolean showBonuses = false;
        // Without arguments the field defaults stay: traveling filter on, other filters off,
        // townId 0 and comingFrom null.
        if (args != null) {
            commanderProvider = (CommanderProvider) args.getSerializable("commander_filter");
            townId = args.getInt("town_id");
            if (args.containsKey("filterMaxCommanders")) {
                filterMaxCommanders = args.getBoolean("filterMaxCommanders");
            }

            // Defaults for absent keys: filterTraveling true; alertFilterDefense, checkBonus and
            // isMultipleMerge false; comingFrom an empty string.
            filterTraveling = args.getBoolean("filterTraveling", true);
            alertFilterDefense = args.getBoolean("alertFilterDefense", false);
            showBonuses = args.getBoolean("checkBonus", false);
            comingFrom = args.getString("comingFrom", "");
            multipleMerge = args.getBoolean("isMultipleMerge", false);
        }

        commanderPropertiesMap = HCBaseApplication.currentComponentRegistry().getCommanderTypes();
        if (commanderPropertiesMap != null) {
            adapter = new CommanderSelectAdapter(getActivity(), this, armies, origin, destination, filterEnabled, showBonuses, commanderPropertiesMap);

            // Only the deploy, reinforce and recall sources pass their source name, merge mode and
            // both count maps to the adapter.
            if (comingFrom != null && !comingFrom.equalsIgnoreCase("") &&
                    (comingFrom.equalsIgnoreCase("ArmyDeployDialogFragment") ||
                            comingFrom.equalsIgnoreCase("ArmyReinforceDialogFragment") ||
                            comingFrom.equalsIgnoreCase("ArmyRecallDialogFragment"))) {
                adapter.setSourceClassName(comingFrom);
                adapter.setPerfectMode(multipleMerge);
                adapter.setPerfectCountsByType(seriesCounts);
                adapter.setPerfectCountsByKey(tierCounts);
            }

            recyclerView = contentView.findViewById(ViewIds2.items_recycler_view);
            recyclerView.setHasFixedSize(true);

            // A single row laid out horizontally, so the list scrolls sideways.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getActivity(), 1, GridLayoutManager.HORIZONTAL, false);

            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(this.adapter);
            // The indicator stays visible until applyCommanders hides it after loading.
            LoadingIndicator.show(this.getContext());
            new CommanderLoadTask().execute();
            showSearchButton.setVisibility(View.GONE);
        }

        // filtersDisabled is read only here, so changing it later leaves the buttons as they are.
        if (filtersDisabled) {
            nameFilterButton.setEnabled(false);
            seriesFilterButton.setEnabled(false);
            tierFilterButton.setEnabled(false);
        } else {
            nameFilterButton.setEnabled(true);
            seriesFilterButton.setEnabled(true);
            tierFilterButton.setEnabled(true);
        }

        return contentView;
    }

    /**
     * Listening starts in onStart and ends in onStop, so events update the dialog only while it is
     * started.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventManager eventManager = EventManager.getInstance();
        eventManager.addListener(this, "onPlayerCommandersChanged");
        eventManager.addListener(this, "EVENT_CLOSE_FILTERLAYOUT");
        eventManager.addListener(this, "EVENT_UPDATE_FILTEREDCOMMANDER");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager eventManager = EventManager.getInstance();
        eventManager.removeListener(this, "onPlayerCommandersChanged");
        eventManager.removeListener(this, "EVENT_CLOSE_FILTERLAYOUT");
        eventManager.removeListener(this, "EVENT_UPDATE_FILTEREDCOMMANDER");
    }
}
