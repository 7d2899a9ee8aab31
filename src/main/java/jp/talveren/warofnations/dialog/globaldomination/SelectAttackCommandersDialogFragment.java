/*
 * Lets the player choose which owned commanders attack in global domination, and saves the choice
 * to the server. Owned commanders load on a background task, are sorted, and are split against the
 * stored attack ids into an available inventory list and a selected list. The selected list feeds
 * the slot adapter, padded with empty slots up to the configured maximum. Adding from the
 * inventory or removing a slot edits selectedCommanders, marks the dialog changed and rebuilds
 * both lists through refreshSelection. Saving sends the selected player-commander ids and stores
 * them locally on success; a commanders-changed event reloads everything from the data store.
 */
package jp.talveren.warofnations.dialog.globaldomination;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.uilib.text.CustomEditText;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.commander.global_domination_inventory.WDCommanderInventoryAdapter;

import unnamed.AttackingCommanderHelpDialog;
import unnamed.CommandCallback;
import unnamed.CommanderCalculator;
import unnamed.CommanderModel;
import unnamed.ConfirmDialogFragment;
import unnamed.DebouncedClickListener;
import unnamed.GameSound;
import unnamed.KeyboardUtil;
import unnamed.LayoutIds;
import unnamed.LoadingIndicator;
import unnamed.ResponseValidator;
import unnamed.ServerCommands;
import unnamed.StringIds;
import unnamed.UiThreadHelper;
import unnamed.ViewIds2;

public class SelectAttackCommandersDialogFragment extends HCDialogFragment implements View.OnClickListener, WDCommanderInventoryAdapter.OnWDCommanderSelectedListener, EventManager.OnEventReceivedListener, GlobalDominationSelectAttackComsAdapter.OnGDComRemoveListener {
    public HorizontalListView selectedListView;
    /**
     * Every owned commander, sorted; it is null until loading finishes, and updateSlots needs it
     * set.
     */
    public List allCommanders;
    /**
     * Owned commanders that are not selected. It starts as the same list object as allCommanders
     * and is replaced by a new list on each refreshSelection.
     */
    public List availableCommanders;
    public RecyclerView itemsRecyclerView;
    /**
     * Current picks in slot order; splitCommanders replaces it with a fresh list.
     */
    public List selectedCommanders;
    public GlobalDominationSelectAttackComsAdapter selectedAdapter;
    public WDCommanderInventoryAdapter inventoryAdapter;
    public RelativeLayout searchBarLayout;
    public AutoResizeTextView searchButton;
    public AutoResizeTextView clearButton;
    public AutoResizeTextView showAllButton;
    public AutoResizeTextView saveButton;
    public CustomEditText searchEditText;
    public CustomTextView emptyView;
    public View showSearchButton;
    public View infoButton;
    /**
     * Set by any add or remove and cleared only by a successful save. Together with an enabled
     * save button it triggers the unsaved-changes prompt.
     */
    public boolean changed = false;
    /**
     * Static, so shared by all instances. Each onCreateView overwrites it from the shared game
     * property, and addCommander and updateSlots read it.
     */
    public static int maxSelectedCommanders = 5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(LayoutIds.gd_select_attackcommander, container, false);

        // Most buttons go through the debounced wrapper, while the save button calls onClick
        // directly.
        DebouncedClickListener listener = new DebouncedClickListener(this);

        HCApplication.getDataStore().getGdAttackCommanderIds().toString();
        maxSelectedCommanders = HCApplication.getDataStore().sharedGameProperty.globalDominationMaxAttackingComm;

        searchBarLayout = view.findViewById(ViewIds2.commander_gd_search_bar_layout);
        searchButton = view.findViewById(ViewIds2.search_com_button);
        showAllButton = view.findViewById(ViewIds2.show_all_com__button);
        clearButton = view.findViewById(ViewIds2.clear_com_button);
        searchEditText = view.findViewById(ViewIds2.commander_search_name_edittext);
        showSearchButton = view.findViewById(ViewIds2.show_search_gd_commander_button);
        saveButton = view.findViewById(ViewIds2.save_gd_button);
        emptyView = view.findViewById(ViewIds2.empty);
        infoButton = view.findViewById(ViewIds2.info_button);

        searchButton.setOnClickListener(listener);
        clearButton.setOnClickListener(listener);
        showAllButton.setOnClickListener(listener);
        showSearchButton.setOnClickListener(listener);
        infoButton.setOnClickListener(listener);
        saveButton.setOnClickListener(this);

        // The fragment manager is passed on so slot cells can open the active-skills dialog.
        selectedAdapter = new GlobalDominationSelectAttackComsAdapter(getActivity(), this);
        selectedAdapter.setFragmentManager(this.getFragmentManager());
        selectedListView = view.findViewById(ViewIds2.selected_commander_horizontalListView);
        selectedListView.setAdapter(selectedAdapter);

        // Starts empty; once LoadCommandersTask finishes, the stored attack ids rebuild it.
        selectedCommanders = new ArrayList();

        Map commanderMap = HCBaseApplication.currentComponentRegistry().getCommanderTypes();
        // Without commander types no inventory adapter is built and nothing is loaded, so
        // reloadCommanders later does no work.
        if (commanderMap != null) {
            inventoryAdapter = new WDCommanderInventoryAdapter(getActivity(), this, commanderMap);

            itemsRecyclerView = view.findViewById(ViewIds2.items_recycler_view);
            itemsRecyclerView.setHasFixedSize(true);

            GridLayoutManager animalsLayoutManager = new GridLayoutManager(getActivity(), 1, LinearLayoutManager.HORIZONTAL, false);
            itemsRecyclerView.setLayoutManager(animalsLayoutManager);

            itemsRecyclerView.setAdapter(inventoryAdapter);
            // LoadCommandersTask.onPostExecute dismisses this indicator.
            LoadingIndicator.show(this.getContext());
            new LoadCommandersTask().execute();
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so commander changes that happen while the
        // dialog is stopped are not delivered to it.
        EventManager.getInstance().addListener(this, "onPlayerCommandersChanged");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager.getInstance().removeListener(this, "onPlayerCommandersChanged");
    }

    @Override
    public void onCommanderSelected(CommanderModel selected) {
        this.addCommander(selected);
    }

    @Override
    public void onRemoveCommander(CommanderModel commanderModel) {
        // Removal relies on the model's equals. refreshSelection with null ids then rebuilds
        // availability from the remaining picks, which puts the commander back in the inventory.
        selectedCommanders.remove(commanderModel);
        changed = true;
        refreshSelection(selectedCommanders, null);
    }

    private void hideKeyboard() {
        KeyboardUtil.hideKeyboard(getContext(), searchEditText);
    }
    // Partition all the loaded commanders into available / selected ones: commanders whose type
    // is in the given list are selected, all others are available.
    public final void splitCommanders(List disabledCommanders) {
        // selectedCommanders ends up in the order of allCommanders, so stored ids come back in
        // sorted order rather than saved order; nothing happens before commanders have loaded.
        if (allCommanders != null) {
            availableCommanders = new ArrayList();
            selectedCommanders = new ArrayList();

            // for each commander owned
            for (CommanderModel commander : (List<CommanderModel>) allCommanders) {
                if(!disabledCommanders.contains(commander.getPlayerCommanderId())) {
                    availableCommanders.add(commander);
                } else {
                    selectedCommanders.add(commander);
                }
            }
        }
    }

    // This extracts only the available commanders, based on the list of disabled commanders.
    public final void filterAvailable(List disabledCommanders) {
        // Unlike splitCommanders, this leaves selectedCommanders as it is: with A, B, C owned and
        // B's id excluded, availableCommanders becomes A, C.
        if (allCommanders != null) {
            availableCommanders = new ArrayList();

            // for each commander we owned, determine which are available for selection
            for (CommanderModel commander : (List<CommanderModel>) allCommanders) {
                if(!disabledCommanders.contains(commander.getPlayerCommanderId())) {
                    availableCommanders.add(commander);
                }
            }
        }
    }

    private void addCommander(CommanderModel commanderModel) {
        // With a maximum of 5 and 5 already selected, a sixth pick is refused with the
        // GD_MAX_COMS_SELECTED message and nothing changes.
        if(selectedCommanders.size() < maxSelectedCommanders) {
            selectedCommanders.add(commanderModel);
            changed = true;
            refreshSelection(selectedCommanders, null);
        } else {
            DialogHelper.showMessage(getActivity(), "GD_MAX_COMS_SELECTED");
        }
    }

    private void filterCommanders() {
        // Matching is a case-insensitive substring check on the trimmed text, so "ar" matches a
        // commander named "Guard".
        String searchTerm = searchEditText.getText().toString().trim();
        List filteredCommanders = new ArrayList();

        // If there is search term to filter on
        if (searchTerm != null && !searchTerm.equalsIgnoreCase("")) {

            for (CommanderModel commander : (List<CommanderModel>)availableCommanders) {
                if (commander.getName().toLowerCase().contains(searchTerm.toLowerCase())) {
                    filteredCommanders.add(commander);
                }
            }
            inventoryAdapter.setItems(filteredCommanders);
            // otherwise, show all available commanders
        } else {
            // If nothing has loaded, the list stays empty and the empty view is shown.
            if (this.availableCommanders != null) {
                inventoryAdapter.setItems(this.availableCommanders);
                filteredCommanders = this.availableCommanders;
            }
        }
        inventoryAdapter.notifyDataSetChanged();
        // An empty result only shows the empty view and leaves the search bar as it is, while any
        // result flips the bar.
        toggleSearchBar(filteredCommanders.size() == 0);
    }

    /**
     * With openOnly false, the search bar and the inventory list swap visibility: a visible bar is
     * hidden and the list shown; otherwise the bar opens with cleared text and the list is hidden.
     * The keyboard is hidden in every case.
     */
    private void toggleSearchBar(boolean openOnly) {
        if (openOnly) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            if (searchBarLayout.getVisibility() == View.VISIBLE) {
                searchBarLayout.setVisibility(View.GONE);
                itemsRecyclerView.setVisibility(View.VISIBLE);
            } else {
                searchEditText.setText("");
                searchBarLayout.setVisibility(View.VISIBLE);
                itemsRecyclerView.setVisibility(View.GONE);
            }
        }
        hideKeyboard();
    }

    private void dismissDialog() {
        this.dismiss();
    }

    private void reloadCommanders() {
        // Be aware that this might be called when the inventoryAdapter is null,
        // and then calling this method would create a NullPointer exception.
        if (inventoryAdapter != null) {
            // Goes through setCommanders, which applies the stored attack ids again, so picks not
            // yet saved are replaced.
            setCommanders(HCApplication.getDataStore().unitManager.getCommanders());
        }
    }

    @Override
    public void onClick(View view) {
        if (showSearchButton == view) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            // Opens the search bar, or closes it if it is already open.
            toggleSearchBar(false);
        } else if (searchButton == view) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            filterCommanders();
        } else if (showAllButton == view) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            // show all.
            inventoryAdapter.setItems(availableCommanders);
            inventoryAdapter.notifyDataSetChanged();
            toggleSearchBar(false);
        } else if (clearButton == view) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            // Only empties the field; the inventory keeps its current filter until search or
            // show-all is pressed.
            searchEditText.setText("");
        } else if (saveButton == view) {
            // Send the types of the selected commanders.
            LoadingIndicator.show(getActivity());
            // The payload holds player-commander ids in slot order.
            List selectedList = new ArrayList();

            for (CommanderModel model : (List<CommanderModel>)this.selectedCommanders) {
                selectedList.add(model.getPlayerCommanderId());
            }

            ServerCommands.updateWdCommanders(selectedList,
                    new CommandCallback() {
                        @Override
                        public void onResponse(Object o) {
                            handleResponse((CommandResponse)o);
                        }
                        public void handleResponse(CommandResponse response) {
                            // The loading indicator is dismissed whatever the outcome. Only a
                            // successful response clears changed and stores the sent id list as
                            // the new attack ids.
                            LoadingIndicator.dismiss();

                            if (ResponseValidator.isSuccessful(response, getActivity())) {
                                changed = false;
                                HCApplication.getDataStore().gdAttackCommanderIds = selectedList;
                                DialogHelper.showMessage(getActivity(), "GD_ATK_COMS_SAVED");
                            }
                        }
                    });
        } else if (infoButton == view) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            AttackingCommanderHelpDialog dialog = new AttackingCommanderHelpDialog();
            HCDialogFragment.showDialog(getFragmentManager(), dialog);
        }
    }

    public final void refreshSelection(List commanders, List disabledIds) {
        // Sorts the given list in place, so the caller's list is reordered.
        Collections.sort(commanders, CommanderCalculator.commanderComparator);

        List disabledCommanders = new ArrayList();

        // Null ids mean the given list is the selection, and its ids are excluded from
        // availability. Non-null ids are stored attack ids that rebuild the selection from
        // allCommanders.
        if(disabledIds == null) {
            for (CommanderModel owned : (List<CommanderModel>)commanders) {
                disabledCommanders.add(owned.getPlayerCommanderId());
            }
            filterAvailable(disabledCommanders);
            inventoryAdapter.setItems(availableCommanders);
            inventoryAdapter.notifyDataSetChanged();
            updateSlots(commanders);
        } else {
            // the given commander types are the selected ones; the rest is available.
            disabledCommanders.addAll(disabledIds);
            splitCommanders(disabledCommanders);
            inventoryAdapter.setItems(availableCommanders);
            inventoryAdapter.notifyDataSetChanged();
            updateSlots(selectedCommanders);
        }
    }

    // Refresh the selected commander horizontal listview.
    public final void updateSlots(List commanders) {
        List slots = new ArrayList();
        slots.addAll(commanders);
        // With a maximum of 5 and 3 picks, slots hold 3 models followed by 2 nulls, which the
        // adapter draws as empty cells; more picks than the maximum add no nulls.
        for(int i=commanders.size(); i<maxSelectedCommanders; i++) {
            slots.add(null);
        }
        selectedAdapter.setData(slots);
        selectedAdapter.notifyDataSetChanged();

        // save button is enabled only if all slots are filled, or, when fewer commanders
        // than slots are owned, all owned commanders are selected.
        if (allCommanders.size() == 0) {
            saveButton.setEnabled(false);
        } else if (allCommanders.size() >= maxSelectedCommanders) {
            saveButton.setEnabled(commanders.size() == maxSelectedCommanders);
        } else {
            saveButton.setEnabled(commanders.size() == allCommanders.size());
        }
    }

    public final void setCommanders(List commanders) {
        // Does the same steps as LoadCommandersTask.onPostExecute, for commanders that change
        // while the dialog is open; the given list is sorted in place.
        allCommanders = commanders;
        this.availableCommanders = commanders;

        Collections.sort(allCommanders, CommanderCalculator.commanderComparator);
        inventoryAdapter.setItems(allCommanders);
        inventoryAdapter.notifyDataSetChanged();

        refreshSelection(selectedCommanders, HCApplication.getDataStore().getGdAttackCommanderIds());
    }

    @Override
    public void handleBack() {
        // An incomplete selection has save disabled, so it closes without the prompt even when
        // changed is set.
        if (saveButton.isEnabled() && changed) {
            showUnsavedDialog();
        } else {
            super.handleBack();
        }
    }

    @Override
    public void onCloseClicked() {
        if (saveButton.isEnabled() && changed) {
            showUnsavedDialog();
        } else {
            super.onCloseClicked();
        }
    }

    public final void showUnsavedDialog() {
        Bundle bundle = new Bundle();
        bundle.putInt("dialogTitle", StringIds.gd_com_not_saved_title);
        bundle.putInt("dialogMessage", StringIds.gd_com_not_saved_msg);
        bundle.putInt("confirmButtonText", StringIds.string_449);
        bundle.putInt("cancelButtonText", StringIds.string_165);

        final ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
        HCDialogFragment.showDialogWithArgs(getActivity().getSupportFragmentManager(), confirmDialog, bundle);

        confirmDialog.addDismissListener(new HCDialogFragment.OnDismissListener() {
            @Override
            public void onDismissed(HCDialogFragment dialog) {
                // Confirming returns to the selection. Cancelling or dismissing the prompt any
                // other way closes this dialog without saving.
                if(confirmDialog.isConfirmed()) {
                    return;
                }
                dismissDialog();
            }
        });
    }

    @Override
    public void onEvent(String eventName, Bundle e) {
        if (eventName.equals("onPlayerCommandersChanged")) {
            // The reload touches views, so it is run on the UI thread through UiThreadHelper.
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    reloadCommanders();
                }
            });
        }
    }

    public class LoadCommandersTask extends AsyncTask<Void, Void, List> {

        @Override
        public List doInBackground(Void... args) {
            // Runs off the UI thread and only reads the commanders from the data store.
            return HCApplication.getDataStore().unitManager.getCommanders();
        }

        /**
         * After completing background task dismiss the loading indicator
         **/
        @Override
        public void onPostExecute(List commanders) {
            super.onPostExecute(commanders);
            // Back on the UI thread, this repeats the setup of setCommanders and then dismisses
            // the indicator shown in onCreateView.
            allCommanders = commanders;
            availableCommanders = allCommanders;

            Collections.sort(allCommanders, CommanderCalculator.commanderComparator);
            inventoryAdapter.setItems(allCommanders);
            inventoryAdapter.notifyDataSetChanged();

            refreshSelection(selectedCommanders, HCApplication.getDataStore().getGdAttackCommanderIds());

            LoadingIndicator.dismiss();
        }
    }
}
