/*
 * Shows the player's commanders in a dialog with a horizontal RecyclerView, in one of two modes.
 * With filter type 0 it is an inventory with fusion, upgrade, augment, batch-training, search and
 * filter controls. With a type of 1 or more it is a picker that reports the tapped commander
 * through SendCommanderInterface and dismisses itself. The shown list lives in m_commanders:
 * loadCommanders fetches it from the game state's unit manager, and applyFilters rebuilds it
 * through the series filter and then the name filter before sorting it and handing it to the
 * adapter. onCreateView must run before anything else touches the views or filters, and the
 * listeners added in onStart and removed in onStop keep the list and filter buttons in step with
 * commander and filter events.
 */
package jp.talveren.warofnations.dialog.commander.inventory;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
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
import jp.talveren.warofnations.dialog.augment.list.AugmentListDialog;

import unnamed.CommanderCalculator;
import unnamed.FilterData;
import unnamed.CommanderModel;
import unnamed.DebouncedClickListener;
import unnamed.DrawableResources;
import unnamed.CommanderUpgradeDialog;
import unnamed.KeyboardUtil;
import unnamed.StringIds;
import jp.talveren.warofnations.dialog.commander.fusion.CommanderFusionDialogFragment;
import unnamed.ViewUtils;
import unnamed.ViewIds2;
import unnamed.StyleResources2;
import unnamed.GameSound;
import unnamed.UiThreadHelper;
import unnamed.DimenIds;
import unnamed.CommanderBatchTrainingDialog;
import unnamed.LayoutIds;

public class CommanderInventoryDialogFragment extends HCDialogFragment implements View.OnClickListener, EventManager.OnEventReceivedListener, CommanderInventoryAdapter.CommanderSelectListener {

    /**
     * View fields below are bound in onCreateView; they stay null until then, so every method that
     * touches them depends on that call having run.
     */
    public View m_fusionButton;
    public View m_upgradeButton;
    public View m_augmentButton;
    public View m_batchTrainingButton;
    public View m_nextTutorialButton;
    public AutoResizeTextView m_searchButton;
    public AutoResizeTextView m_clearButton;
    public AutoResizeTextView m_showAllButton;
    public CustomTextView m_emptyText;
    public CustomEditText m_searchEditText;
    public RelativeLayout m_searchBarLayout;
    public RelativeLayout m_filterLayout;
    public View m_buttonLayout;
    public View m_showSearchButton;
    public TextView m_emptyListText;

    public CommanderInventoryAdapter m_adapter;
    public RecyclerView m_commandersList;
    /**
     * The list currently shown by the adapter. loadCommanders, applyFilters and (for picker types)
     * applySearch replace it with a new object rather than editing it in place.
     */
    public List m_commanders;

    /**
     * Read from the "playerTownId" argument in onCreateView, defaulting to 0. A value above 0
     * narrows the commanders with CommanderCalculator.hasRarityPredicate built from it; 0 or less
     * shows all commanders.
     */
    public int m_townId;

    /**
     * 0 selects inventory mode; 1, 2 and 3 select picker modes whose meaning is set by
     * filterByType. This value is also passed back to selectListener so the caller can tell which
     * picker produced a selection.
     */
    public int m_filterType = 0;


    /**
     * Popup filter whose options are rebuilt from the series-filtered list on each applyFilters
     * call, so its choices depend on the current series selection.
     */
    public FilterData m_nameFilter;
    public RelativeLayout m_filterNameButton;
    public ImageView m_filterNameArrow;

    /**
     * Popup filter applied first in applyFilters; its output is what the name filter sees.
     */
    public FilterData m_seriesFilter;
    public RelativeLayout m_filterSeriesButton;
    public ImageView m_filterSeriesArrow;

    /**
     * Receives the chosen commander in picker mode. It is only set by the two-argument
     * constructor, and onCommanderSelected calls it without a null check.
     */
    public SendCommanderInterface selectListener;
    /**
     * Assigned in onCreateView by casting getActivity(); initFilters, the filter event runnables,
     * dismissAllDialogs and the batch-training toast all read it.
     */
    public MapViewActivity mapActivity;

    /**
     * No-argument constructor for when the framework re-creates the fragment; m_filterType then
     * stays 0 and selectListener stays null.
     */
    public CommanderInventoryDialogFragment() {

    }

    public CommanderInventoryDialogFragment (int filterType, SendCommanderInterface selectListener)
    {
        // A type of 1 or more switches onCreateView into picker mode and makes filterByType narrow
        // the list.
        m_filterType = filterType;
        this.selectListener = selectListener;
    }


    private void applyFilters()
    {
        // Snapshot of the list as currently shown, taken before m_commanders is replaced, so
        // hasListChanged can tell whether the adapter needs a refresh.
        List listCopy  = new ArrayList();
        listCopy.addAll(m_commanders);

        updateFilterButtonBackgrounds();
        // Starts again from the full player list each time, so filter selections never stack on an
        // already-filtered result.
        m_commanders = getPlayerCommanders();

        m_commanders = m_seriesFilter.filter(m_commanders);

        // The name filter is fed the series-filtered list before it filters, so its options only
        // offer names that survive the series selection.
        m_nameFilter.setCommanders(m_commanders);

        m_commanders = m_nameFilter.filter(m_commanders);

        // Sorted after filtering because the filters return new lists whose order need not match
        // the comparator.
        Collections.sort(m_commanders, CommanderCalculator.commanderComparator);

        if (m_commanders.size() == 0)
            m_emptyListText.setVisibility(View.VISIBLE);
        else
            m_emptyListText.setVisibility(View.GONE);

        if (m_adapter != null) {
            // Skips setItems and notifyDataSetChanged when nothing changed. When m_adapter is null
            // (no commander type data in onCreateView) m_commanders is still updated but nothing
            // is shown.
            if (hasListChanged(listCopy)) {
                m_adapter.setItems(m_commanders);
                m_adapter.notifyDataSetChanged();
            }
        }
    }

    // Returns true if the commanders differ from the given copy in content or order.
    private boolean hasListChanged(List listCopy) {
        // Any size difference counts as a change. Otherwise each element must exist in the copy at
        // the same index. For example, a copy of [A, B] against a new [B, A] has equal sizes and
        // the same members, but B's index is 0 versus 1, so this returns true.
        if (listCopy.size() != m_commanders.size())
            return true;
        for (CommanderModel commanderModelClient : (List<CommanderModel>) m_commanders) {
            if (!listCopy.contains(commanderModelClient)) {
                return true;
            }
            if (m_commanders.indexOf(commanderModelClient) != listCopy.indexOf(commanderModelClient))
                return true;
        }
        return false;
    }

    private void closeDialog()
    {
        // The base close handling always runs. The extra dismissal of every dialog and the
        // back-stack clear only happen in inventory mode, so a picker closes just itself.
        super.onCloseClicked();

        if (m_filterType == 0)
            dismissAllDialogs();
    }

    private void hideKeyboard()
    {
        KeyboardUtil.hideKeyboard(getContext(), m_searchEditText);
    }

    private void updateFilterButtonBackgrounds()
    {
        // A non-empty selection in either filter turns its header button green; an empty one
        // restores the normal selector background.
        int filterNameSize = m_nameFilter.getSelectedFilters().size();
        int filterSeriesSize = m_seriesFilter.getSelectedFilters().size();

        if (filterNameSize > 0) {
            m_filterNameButton.setBackground(ResourcesCompat.getDrawable(m_filterNameButton.getResources(), DrawableResources.button_header_greenhighlight, null));
        } else {
            m_filterNameButton.setBackground(ResourcesCompat.getDrawable(m_filterNameButton.getResources(), DrawableResources.btn_header_selector, null));
        }

        if (filterSeriesSize > 0) {
            m_filterSeriesButton.setBackground(ResourcesCompat.getDrawable(m_filterSeriesButton.getResources(), DrawableResources.button_header_greenhighlight, null));
        } else {
            m_filterSeriesButton.setBackground(ResourcesCompat.getDrawable(m_filterSeriesButton.getResources(), DrawableResources.btn_header_selector, null));
        }
    }

    private void initFilters() {

        // Both filters start with an empty list and are given commanders through setCommanders.
        // This call and the one at 186 run inside onCreateView before loadCommanders; onCreateView
        // calls setCommanders again once the list is loaded.
        m_seriesFilter = new FilterData(mapActivity, 4, new ArrayList<CommanderModel>(), true);
        m_seriesFilter.setShowClearAllButton(true);
        m_seriesFilter.setClearAllText(getResources().getString(StringIds.filter_clearall));
        // Confirm sits at position 0 and clear-all at position 1 in both filters, and both allow
        // several selections at once.
        m_seriesFilter.setClearAllPosition(1);
        m_seriesFilter.setShowConfirmButton(true);
        m_seriesFilter.setConfirmText(getResources().getString(StringIds.filter_confirm));
        m_seriesFilter.setConfirmPosition(0);
        m_seriesFilter.setSingleSelection(false);
        m_seriesFilter.setCommanders(m_commanders);
        // Extra-large screens get a 160dp maximum popup width and all other sizes get 225dp; the
        // name filter below uses the same rule.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            m_seriesFilter.setMaxWidth((int) getResources().getDimension(DimenIds.pixel_160dp));
        } else {
            m_seriesFilter.setMaxWidth((int) getResources().getDimension(DimenIds.pixel_225dp));
        }
        // Only the series filter sets an item height (90dp); its popup is 144dp tall, while the
        // name filter's popup is 180dp.
        m_seriesFilter.setItemHeight((int) getResources().getDimension(DimenIds.pixel_90dp));
        m_seriesFilter.setPopupHeight((int) getResources().getDimension(DimenIds.pixel_144dp));
        m_seriesFilter.setOutsideTouchable(true);


        m_nameFilter = new FilterData(mapActivity, 6, new ArrayList<CommanderModel>(), true);
        m_nameFilter.setShowClearAllButton(true);
        m_nameFilter.setClearAllText(getResources().getString(StringIds.filter_clearall));
        m_nameFilter.setClearAllPosition(1);
        m_nameFilter.setShowConfirmButton(true);
        m_nameFilter.setConfirmText(getResources().getString(StringIds.filter_confirm));
        m_nameFilter.setConfirmPosition(0);
        m_nameFilter.setSingleSelection(false);
        m_nameFilter.setCommanders(m_commanders);
        m_nameFilter.setPopupHeight((int) getResources().getDimension(DimenIds.pixel_180dp));
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            m_nameFilter.setMaxWidth((int) getResources().getDimension(DimenIds.pixel_160dp));
        } else {
            m_nameFilter.setMaxWidth((int) getResources().getDimension(DimenIds.pixel_225dp));
        }
        m_nameFilter.setOutsideTouchable(true);

    }

    private void dismissAllDialogs() {
        // Dismiss all dialogs and clear the back stack.
        if (mapActivity != null && !mapActivity.isFinishing()) {
            // Skipped when the activity is null or finishing, so no dialog or back-stack work is
            // attempted on a closing activity.
            HCDialogFragment.dismissAll();
            mapActivity.clearBackStack();
        }
    }

    public final List getPlayerCommanders() {
        List playerCommanders = new ArrayList();
        // Mirrors the loading rule in loadCommanders. The town branch copies the filtered view
        // into a new ArrayList so it can be sorted; the other branch sorts the list exactly as
        // getCommanders returns it.
        if (this.m_townId > 0) {
            Collection commanders = Collections2.filter(HCApplication.getGameState().unitManager.getCommanders(), CommanderCalculator.hasRarityPredicate(this.m_townId));
            playerCommanders = new ArrayList(commanders);
        } else {
            playerCommanders = HCApplication.getGameState().unitManager.getCommanders();
        }

        if (playerCommanders != null) {
            Collections.sort(playerCommanders, CommanderCalculator.commanderComparator);
        }
        return playerCommanders;
    }

    public View getFilterLayout() {
        return m_filterLayout;
    }

    public View getNextTutorialButton() {
        return m_nextTutorialButton;
    }

    /**
     * Tutorial layout: hides the four action buttons and the search toggle and leaves only the
     * next-tutorial button visible.
     */
    public void showTutorialButtonOnly() {
        m_augmentButton.setVisibility(View.GONE);
        m_batchTrainingButton.setVisibility(View.GONE);
        m_fusionButton.setVisibility(View.GONE);
        m_upgradeButton.setVisibility(View.GONE);
        m_nextTutorialButton.setVisibility(View.VISIBLE);
        m_showSearchButton.setVisibility(View.GONE);
    }

    public final void applySearch(){
        List filteredCommanders = null;

        // The search text is trimmed, and the test at 263 lowercases both sides, so "  ar "
        // matches a commander named "Arthur".
        String name = m_searchEditText.getText().toString().trim();
        filteredCommanders = new ArrayList();
        if (name != null && !name.equalsIgnoreCase("")) {
            for (CommanderModel commander : (List<CommanderModel>) m_commanders) {
                if (commander.getName().toLowerCase().contains(name.toLowerCase())) {
                    filteredCommanders.add(commander);
                }
            }
            // When no commander matches, the adapter keeps its previous items, and the empty text
            // is shown by toggleSearchBar below.
            if (filteredCommanders.size() > 0) {
                m_adapter.setItems(filteredCommanders);
            }
        } else {
            // With empty search text, picker modes narrow m_commanders again by filterByType and
            // update the empty-list text before the list is shown. Inventory mode shows
            // m_commanders as it is.
            if (m_filterType >= 1) {
                m_commanders = filterByType(m_commanders, m_filterType);
                if (m_commanders.size() == 0)
                    m_emptyListText.setVisibility(View.VISIBLE);
                else
                    m_emptyListText.setVisibility(View.GONE);
            }
            if (m_commanders != null) {
                m_adapter.setItems(m_commanders);
            }
        }
        m_adapter.notifyDataSetChanged();
        // filteredCommanders stays empty whenever the search text is empty, so that path also
        // passes true to toggleSearchBar.
        boolean bFiterEmpty = filteredCommanders.size() == 0 ? true : false;
        // Show the empty text if search is empty.
        toggleSearchBar(bFiterEmpty);
    }

    public final void loadCommanders()
    {
        // Same loading rule as getPlayerCommanders: a positive town id narrows the list with the
        // rarity predicate, otherwise the whole list from the unit manager is used.
        if (this.m_townId > 0) {
            Collection commanders = Collections2.filter(HCApplication.getGameState().unitManager.getCommanders(), CommanderCalculator.hasRarityPredicate(this.m_townId));
            m_commanders = new ArrayList(commanders);
        } else {
            m_commanders = HCApplication.getGameState().unitManager.getCommanders();
        }

        // Fusion needs at least two commanders, so the button is disabled when there are zero or
        // one.
        m_fusionButton.setEnabled(m_commanders.size() > 1);

        // Any exception thrown while sorting is caught and ignored, leaving the list in the order
        // it was loaded.
        try {
            if (m_commanders != null && m_commanders.size() > 1) {
                m_commanders.sort(CommanderCalculator.commanderComparator);
            }
        } catch (Exception e) {

        }
        // Picker modes replace the list with only the commanders filterByType keeps; inventory
        // mode keeps the full list here and relies on applyFilters instead.
        if (m_filterType >= 1) {
            m_commanders = filterByType(m_commanders, m_filterType);
            if (m_commanders.size() == 0)
                m_emptyListText.setVisibility(View.VISIBLE);
            else
                m_emptyListText.setVisibility(View.GONE);
        }

        // The adapter exists only when onCreateView found commander type data; without it the list
        // is loaded but never shown.
        if (m_adapter != null) {
            m_adapter.setItems(m_commanders);
            m_adapter.notifyDataSetChanged();
        }
    }

    public final void toggleSearchBar(boolean bFilterSearch) {
        // true only shows the empty-result text and leaves the layout as it is. false hides that
        // text and switches between the search bar and the list with its buttons.
        if (bFilterSearch) {
            m_emptyText.setVisibility(View.VISIBLE);
        }
        else
        {
            m_emptyText.setVisibility(View.INVISIBLE);

            // When the search bar is showing, this hides it and restores the list, the action
            // buttons and the filter row, then sets the empty-list text from the current list
            // size.
            if (m_searchBarLayout.getVisibility() == View.VISIBLE) {
                m_searchBarLayout.setVisibility(View.GONE);
                m_commandersList.setVisibility(View.VISIBLE);
                m_fusionButton.setVisibility(View.VISIBLE);
                m_augmentButton.setVisibility(View.VISIBLE);
                m_upgradeButton.setVisibility(View.VISIBLE);
                m_batchTrainingButton.setVisibility(View.VISIBLE);
                m_filterLayout.setVisibility(View.VISIBLE);

                if (m_commanders.size() > 0)
                    m_emptyListText.setVisibility(View.GONE);
                else
                    m_emptyListText.setVisibility(View.VISIBLE);

            } else {
                // Opening the search bar clears any previous query and hides the list. The action
                // buttons become INVISIBLE rather than GONE, so they keep their space.
                m_searchEditText.setText("");
                m_searchBarLayout.setVisibility(View.VISIBLE);
                m_commandersList.setVisibility(View.GONE);
                m_fusionButton.setVisibility(View.INVISIBLE);
                m_augmentButton.setVisibility(View.INVISIBLE);
                m_upgradeButton.setVisibility(View.INVISIBLE);
                m_batchTrainingButton.setVisibility(View.INVISIBLE);
                m_filterLayout.setVisibility(View.GONE);
                m_emptyListText.setVisibility(View.GONE);
            }
        }

        // Runs on every path, including when only the empty text changes.
        hideKeyboard();
    }

    @Override
    public void setCloseButtonVisible(boolean visible) {
        // The two filter header buttons are shown or hidden together with the close button.
        ViewUtils.setVisible(m_filterSeriesButton, visible);
        ViewUtils.setVisible(m_filterNameButton, visible);
        super.setCloseButtonVisible(visible);
    }

    @Override
    public View getCloseButton() {
        return super.getCloseButton();
    }

    @Override
    public void onEvent(String eventName, Bundle args) {
        switch(eventName)
        {
            // Inventory mode reloads from the game state and reapplies the filters. Picker modes
            // keep their current narrowed list and only hand it to both filters.
            case "onPlayerCommandersChanged":
                UiThreadHelper.runOnUiThread(this, new Runnable() {
                    public void run() {

                        if (m_filterType == 0)
                            loadCommanders();
                        m_nameFilter.setCommanders(m_commanders);
                        m_seriesFilter.setCommanders(m_commanders);

                        if (m_commanders != null) {
                            if (m_filterType == 0)
                                applyFilters();
                        }
                    }
                });
                break;
            // Runs when a filter popup closes: it restores the bright arrows that onClick dimmed
            // and recomputes the header backgrounds from the filters' selections. The isAdded and
            // context checks skip this when the fragment is no longer attached.
            case "EVENT_CLOSE_FILTERLAYOUT":
                UiThreadHelper.runOnUiThread(mapActivity, new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && getContext() != null) {
                            if (m_filterSeriesArrow.getContext() != null)
                                m_filterSeriesArrow.setImageDrawable(ResourcesCompat.getDrawable(m_filterSeriesArrow.getContext().getResources(), DrawableResources.arrow_right_bright, null));
                            if (m_filterNameArrow.getContext() != null)
                                m_filterNameArrow.setImageDrawable(ResourcesCompat.getDrawable(m_filterNameArrow.getContext().getResources(), DrawableResources.arrow_right_bright, null));

                            updateFilterButtonBackgrounds();
                        }
                    }
                });
                break;
            // Re-runs the whole filter chain after a selection change; picker modes ignore it
            // because their list comes from filterByType.
            case "EVENT_UPDATE_FILTEREDCOMMANDER":
                UiThreadHelper.runOnUiThread(mapActivity, new Runnable() {
                    @Override
                    public void run() {
                        if (m_filterType == 0)
                            applyFilters();

                    }
                });
                break;
        }
    }

    @Override
    public void onCommanderSelected(int commanderId) {
        // Reports the id together with m_filterType and then dismisses, so a picker closes after a
        // single choice.
        selectListener.onSelect(commanderId, m_filterType);
        dismiss();
    }

    public interface SendCommanderInterface{
        void onSelect(int cardId, int originFragmentFilterType);
    }

    @Override
    public void onCloseClicked() {
        // Advances the current settings with the fixed value 1360 and this activity before the
        // close logic runs.
        HCApplication.currentSettings().advanceToStepWith(1360, this.getActivity());
        this.closeDialog();
    }

    @Override
    public void onClick(View v) {
        if (this.m_fusionButton == v) {
            HCApplication.getSoundManager().play(GameSound.pickUpItem);
            HCDialogFragment.showDialog(getFragmentManager(), new CommanderFusionDialogFragment());
        } else if (this.m_upgradeButton == v) {
            HCApplication.getSoundManager().play(GameSound.pickUpItem);
            // The upgrade button also advances the current settings with mapActivity before it
            // opens the upgrade dialog.
            HCApplication.currentSettings().advance(this.mapActivity);
            HCDialogFragment.showDialog(getFragmentManager(), new CommanderUpgradeDialog());
        }
        // Augment button.
        else if (this.m_augmentButton == v) {
            HCApplication.getSoundManager().play(GameSound.pickUpItem);
            // Disable the equip button for the augment list dialog.
            Bundle args = new Bundle();
            args.putBoolean("augmentEnableEquipButton", false);
            HCDialogFragment.showDialogWithArgs(getFragmentManager(), new AugmentListDialog() , args);
        } else if (this.m_batchTrainingButton == v) {
            // With no commanders (a null or empty list from the unit manager) a toast is shown
            // instead of opening batch training.
            if (HCApplication.getGameState().unitManager.getCommanders() == null || HCApplication.getGameState().unitManager.getCommanders().size() <= 0) {
                mapActivity.showToast(getResources().getString(StringIds.string_426), DrawableResources.panel_time_widget, StyleResources2.Text_Bold);
            } else {
                HCApplication.getSoundManager().play(GameSound.pickUpItem);
                HCDialogFragment.showDialog(getFragmentManager(), new CommanderBatchTrainingDialog());
            }
        }else if (this.m_showSearchButton == v) {
            HCApplication.getSoundManager().play(GameSound.pickUpItem);
            toggleSearchBar(false);
        } else if (this.m_searchButton == v) {
            HCApplication.getSoundManager().play(GameSound.pickUpItem);
            applySearch();
        } else if (this.m_showAllButton == v) {
            HCApplication.getSoundManager().play(GameSound.pickUpItem);
            // Reloads the full list, reapplies the filter selections, then switches the search bar
            // off and the list back on.
            loadCommanders();
            applyFilters();
            // Hide the search bar.
            toggleSearchBar(false);
        } else if (this.m_clearButton == v) {
            HCApplication.getSoundManager().play(GameSound.pickUpItem);
            // Only clears the text field; the list keeps whatever the last search set.
            m_searchEditText.setText("");
        }
        else if(m_filterSeriesButton == v)
        {
            // The filter header buttons reach this method directly, without the
            // DebouncedClickListener used for the other buttons. Each one shows its header as
            // pressed, opens its popup and dims its arrow; EVENT_CLOSE_FILTERLAYOUT undoes the
            // visual changes.
            if (m_filterSeriesButton.getContext() != null) {
                m_filterSeriesButton.setBackground(ResourcesCompat.getDrawable(m_filterSeriesButton.getContext().getResources(), DrawableResources.btn_header_down, null));
            }
            m_seriesFilter.show(getActivity());
            if (m_filterSeriesArrow.getContext() != null) {
                m_filterSeriesArrow.setImageDrawable(ResourcesCompat.getDrawable(m_filterSeriesArrow.getContext().getResources(), DrawableResources.arrow_right_dull, null));
            }
        }
        else if(m_filterNameButton == v)
        {
            if (m_filterNameButton.getContext() != null) {
                m_filterNameButton.setBackground(ResourcesCompat.getDrawable(m_filterNameButton.getContext().getResources(), DrawableResources.btn_header_down, null));
            }
            m_nameFilter.show(getActivity());
            if (m_filterNameArrow.getContext() != null) {
                m_filterNameArrow.setImageDrawable(ResourcesCompat.getDrawable(m_filterNameArrow.getContext().getResources(), DrawableResources.arrow_right_dull, null));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the dialog theme with no title bar before the view is created.
        this.setStyle(STYLE_NO_TITLE, StyleResources2.DialogTheme);
    }

    // Keeps commanders at their maximum level: 140 for type 1, 150 and above for types 2 and 3.
    public final List filterByType(List commanders, int filterType) {
        // Every type requires an unlocked commander whose level equals its maximum level. For
        // example, an unlocked commander at level 150 with maximum 150 and a rank is kept by type
        // 3 and dropped by type 2; at level 140 with maximum 150 it is dropped by all three types.
        List filteredList = new ArrayList();

        for (CommanderModel commander : (List<CommanderModel>) commanders) {
            if (filterType == 1) {
                if ((commander.playerCommander.level == commander.getMaxLevel()) && commander.playerCommander.level == 140 && (!commander.isLocked())) {
                    filteredList.add(commander);
                }
            } else if ((commander.playerCommander.level == commander.getMaxLevel()) && commander.playerCommander.level >= 150 && (!commander.isLocked())) {
                if ((filterType == 2 && !commander.hasRank())) {
                    filteredList.add(commander);
                }
                else if (filterType == 3 && commander.hasRank()) {
                    filteredList.add(commander);
                }
            }
        }
        return filteredList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(LayoutIds.commanders_inventory_dialog, container, false);
        // A single debounced wrapper is shared by the action and search buttons, all of which end
        // up in onClick.
        DebouncedClickListener buttonClickListener = new DebouncedClickListener(this);

        m_fusionButton = view.findViewById(ViewIds2.fusion_button);
        m_upgradeButton = view.findViewById(ViewIds2.upgrade_button);
        m_augmentButton = view.findViewById(ViewIds2.augment_button);
        m_batchTrainingButton = view.findViewById(ViewIds2.batchtraining_button);
        m_nextTutorialButton = view.findViewById(ViewIds2.next_tutorial_button);
        m_searchBarLayout = view.findViewById(ViewIds2.commanderp_search_bar_layout);
        m_searchButton = view.findViewById(ViewIds2.search_com_button);
        m_showAllButton = view.findViewById(ViewIds2.show_all_com__button);
        m_clearButton = view.findViewById(ViewIds2.clear_com_button);
        m_emptyText = view.findViewById(ViewIds2.empty);
        m_searchEditText = view.findViewById(ViewIds2.commander_search_name_edittext);
        m_showSearchButton = view.findViewById(ViewIds2.show_search_commander_button);
        m_filterLayout = view.findViewById(ViewIds2.filter_layout);
        m_filterSeriesButton = view.findViewById(ViewIds2.filter_series_button);
        m_filterNameButton = view.findViewById(ViewIds2.filter_name_button);
        m_filterSeriesArrow = view.findViewById(ViewIds2.filter_series_arrow);
        m_filterNameArrow = view.findViewById(ViewIds2.filter_name_arrow);
        m_emptyListText = view.findViewById(ViewIds2.empty_commanderslist);
        m_buttonLayout = view.findViewById(ViewIds2.button_layout);

        m_fusionButton.setOnClickListener(buttonClickListener);
        m_upgradeButton.setOnClickListener(buttonClickListener);
        m_augmentButton.setOnClickListener(buttonClickListener);
        m_batchTrainingButton.setOnClickListener(buttonClickListener);
        m_searchButton.setOnClickListener(buttonClickListener);
        m_clearButton.setOnClickListener(buttonClickListener);
        m_showAllButton.setOnClickListener(buttonClickListener);
        m_showSearchButton.setOnClickListener(buttonClickListener);
        m_filterSeriesButton.setOnClickListener(this);
        m_filterNameButton.setOnClickListener(this);

        // Set before initFilters, which hands the activity to both FilterData instances. The
        // host activity must be a MapViewActivity or this cast throws.
        mapActivity = (MapViewActivity) getActivity();

        // Both filters must exist before loadCommanders and the setCommanders calls below, and
        // before any event handler touches them.
        initFilters();

        // Without commander type data no adapter is created, m_commandersList stays unbound and no
        // commanders are loaded.
        Map commanderMetaDataInfo = HCBaseApplication.currentComponentRegistry().getCommanderTypes();
        if (commanderMetaDataInfo != null) {
            m_adapter = new CommanderInventoryAdapter(getActivity(), commanderMetaDataInfo, this);
            // The RecycleView that contains the list of commanders.
            m_commandersList = view.findViewById(ViewIds2.commanders_list_listview);
            m_commandersList.setHasFixedSize(true);
            // Grid with a span count of 1 and a horizontal orientation, so the commanders scroll
            // sideways in a single row.
            GridLayoutManager mMgr = new GridLayoutManager(this.getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
            m_commandersList.setLayoutManager(mMgr);
            m_commandersList.setAdapter(m_adapter);
            // Get the town id constraint and load the relevant commanders list.
            Bundle args = getArguments();
            m_townId = args != null ? args.getInt("playerTownId") : 0;
            loadCommanders();


            // Given again after loading, so both filters build their options from the loaded list.
            m_nameFilter.setCommanders(m_commanders);
            m_seriesFilter.setCommanders(m_commanders);

            if (m_filterType == 0)
                applyFilters();

            // Enable marquee effect.
            ((TextView) view.findViewById(ViewIds2.title_textview)).setSelected(true);

            // The search toggle is hidden whenever the list is set up, so the search bar is
            // reached only through other calls to toggleSearchBar.
            m_showSearchButton.setVisibility(View.GONE);
        }

        // Picker modes hide the action buttons, hide the filter row and give it a 0dp width, and
        // put the adapter into selection mode so that taps report a commander.
        if (m_filterType >= 1) {
            m_buttonLayout.setVisibility(View.INVISIBLE);
            m_filterLayout.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(DimenIds.pixel_0dp), RelativeLayout.LayoutParams.MATCH_PARENT);
            m_filterLayout.setLayoutParams(layoutParams);

            if (m_adapter != null) {
                m_adapter.setSelectionMode(true);
            }

        } else {
            m_buttonLayout.setVisibility(View.VISIBLE);
            m_filterLayout.setVisibility(View.VISIBLE);

        }


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The three events are handled only between onStart and onStop; each addListener here has
        // a matching removeListener in onStop.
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

}
