/*
 * Shows the list of armies heading toward the player and keeps it current. It reads three options
 * from its arguments: whether the player's own KoH and ToS allied armies are included, whether
 * this is the stronghold view (which drops the regular incoming list), and an optional base hex
 * that keeps only armies whose mission building is there. onCreateView wires the four sort headers
 * and the adapter, subscribes to "onIncomingArmyChanged" and builds the first list from game
 * state. onDestroyView unsubscribes and stops the row timers. refreshArmies merges the regular,
 * KoH and ToS enemy and ally lists, filters them, and hands them to the adapter on the UI thread.
 */
package jp.talveren.warofnations.dialog.reports.incoming;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.Incoming;
import jp.talveren.warofnations.data.json.IncomingArmy;
import jp.talveren.warofnations.dialog.reports.incoming.ReportsIncomingAdapter.SortType;
import jp.talveren.warofnations.models.map.HexCoord;

import unnamed.DrawableResources;
import unnamed.LayoutIds;
import unnamed.UiThreadHelper;
import unnamed.ViewIds2;

/**
 * Tab listing the armies heading towards the player, sortable by the column headers.
 */
public class ReportsIncomingTabFragment extends Fragment implements View.OnClickListener, EventManager.OnEventReceivedListener {
    /**
     * When true, the regular incoming list is skipped and only KoH and ToS armies are listed.
     */
    public boolean isStronghold = false;
    /**
     * When false, KoH and ToS allied armies whose source id equals the player's id are left out.
     */
    public boolean showOwnArmies = false;
    /**
     * Null means no location filter.
     */
    public HexCoord baseLocation;
    
    public ReportsIncomingAdapter adapter;
    /**
     * False means descending, shown with the "up" header background. True shows the "down"
     * background.
     */
    public boolean sortAscending;
    public View selectedHeader;
    public View emptyView;

    public View actionHeader;
    public View fromHeader;
    public View toHeader;
    public View timeHeader;

    public AutoResizeTextView returnAllButton;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.reports_incoming_tab, container, false);

        // The button is looked up in the parent fragment's view and hidden, so the parent's view
        // must already exist when this view is created.
        returnAllButton = (AutoResizeTextView) getParentFragment().getView().findViewById(
                ViewIds2.return_all_armies_btn);
        if (returnAllButton != null) {
            returnAllButton.setVisibility(View.GONE);
        }

        Bundle args = getArguments();
        if (args != null) {
            // Each default is the field's current value, so a missing key keeps the value from any
            // earlier onCreateView.
            showOwnArmies = args.getBoolean(
                    "jp.talveren.warofnations.dialog.reports.incoming.ReportsIncomingFragment.show_own_armies",
                    showOwnArmies);
            isStronghold = args.getBoolean(
                    "jp.talveren.warofnations.dialog.reports.incoming.ReportsIncomingFragment.is_stronghold",
                    isStronghold);
            baseLocation = (HexCoord) args
                    .getSerializable("jp.talveren.warofnations.dialog.reports.incoming.ReportsIncomingFragment.base_location");
        }

        actionHeader = rootView.findViewById(ViewIds2.header_action_button);
        fromHeader = rootView.findViewById(ViewIds2.header_from_button);
        toHeader = rootView.findViewById(ViewIds2.header_to_button);
        timeHeader = rootView.findViewById(ViewIds2.header_time_button);
        actionHeader.setOnClickListener(this);
        fromHeader.setOnClickListener(this);
        toHeader.setOnClickListener(this);
        timeHeader.setOnClickListener(this);

        // The fragment's fields survive across onCreateView calls, so a header from an earlier
        // view is reset before it is replaced.
        if (selectedHeader != null) {
            selectedHeader.setBackgroundResource(DrawableResources.button_table_header);
        }
        selectedHeader = actionHeader;
        // Starts on the action column, descending. The first list below is not sorted, so it stays
        // in setArmies order until a header is tapped.
        sortAscending = false;
        actionHeader.setBackgroundResource(DrawableResources.button_table_header_up);

        emptyView = rootView.findViewById(ViewIds2.empty_textview);
        ListView armiesListView = rootView.findViewById(ViewIds2.armies_listview);
        adapter = new ReportsIncomingAdapter(getActivity(), SortType.ACTION, sortAscending);
        armiesListView.setAdapter(adapter);

        // Subscribes before the first refresh so an update arriving afterwards is not lost.
        EventManager.getInstance().addListener(this, "onIncomingArmyChanged");
        refreshArmies(HCApplication.getGameState().incomingArmy,
                HCApplication.getGameState().kohIncomingArmy, HCApplication.getGameState().tosIncomingArmy);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        EventManager.getInstance().removeListener(this, "onIncomingArmyChanged");
        // Stops every row Timer and countdown so none keeps running after the list's view is gone.
        adapter.cancelAllTimers();
        super.onDestroyView();
    }
    
    @Override
    public void onClick(View view) {
        if ((view == actionHeader) || (view == fromHeader) || (view == toHeader) || (view == timeHeader)) {
            selectSortHeader(view);
        }
    }

    private void selectSortHeader(View sortHeader) {
        // Example: tapping the selected header while descending flips to ascending with the "down"
        // background. Tapping a different header resets the old one and starts descending.
        if (selectedHeader == sortHeader) {
            sortAscending = !sortAscending;
            selectedHeader
                    .setBackgroundResource(sortAscending ? DrawableResources.button_table_header_down
                            : DrawableResources.button_table_header_up);
        } else {
            if (selectedHeader != null) {
                selectedHeader.setBackgroundResource(DrawableResources.button_table_header);
            }
            selectedHeader = sortHeader;
            sortAscending = false;
            sortHeader.setBackgroundResource(DrawableResources.button_table_header_up);
        }

        SortType sortType;
        // Maps the header id to a sort key, with ACTION for any other id.
        int id = sortHeader.getId();
        if (id == ViewIds2.header_from_button) {
            sortType = SortType.FROM;
        } else if (id == ViewIds2.header_to_button) {
            sortType = SortType.TO;
        } else if (id == ViewIds2.header_time_button) {
            sortType = SortType.TIME;
        } else {
            sortType = SortType.ACTION;
        }

        adapter.sortArmies(sortType, sortAscending);
    }

    @Override
    public void onEvent(String eventType, Bundle args) {
        if ("onIncomingArmyChanged".equals(eventType)) {
            // The event carries only the changed Incoming, and the regular list is read from game
            // state. A KoH update reads ToS armies from game state, and a ToS update reads KoH
            // armies from game state.
            Incoming incoming = (Incoming) args.getSerializable(Incoming.class.getName());
            boolean isKohArmy = args.getBoolean("isKohArmy", false);
            boolean isTOSArmy = args.getBoolean("isTOSArmy", false);
            if (isKohArmy) {
                refreshArmies(HCApplication.getGameState().incomingArmy,
                        incoming, HCApplication.getGameState().tosIncomingArmy);
            } else if (isTOSArmy) {
                refreshArmies(HCApplication.getGameState().incomingArmy,
                        HCApplication.getGameState().kohIncomingArmy, incoming);
            } else {
                refreshArmies(incoming, HCApplication.getGameState().kohIncomingArmy,
                                HCApplication.getGameState().tosIncomingArmy);
            }
        }
    }

    public final void refreshArmies(Incoming incomingArmies, Incoming kohArmies, Incoming tosArmies) {
        final List<IncomingArmy> enemies = new ArrayList<IncomingArmy>();
        final List<IncomingArmy> allies = new ArrayList<IncomingArmy>();

        // The regular list's enemies and allies are added unchanged, except in the stronghold
        // view.
        if ((!isStronghold) && (incomingArmies != null)) {
            enemies.addAll(incomingArmies.enemies);
            allies.addAll(incomingArmies.allies);
        }

        // KoH enemies are added unchecked. Allies are kept only when they are not the player's own
        // (unless showOwnArmies is set) and their arrival is still after server now.
        if (kohArmies != null) {
            enemies.addAll(kohArmies.enemies);
            for (IncomingArmy kohArmy : (List<IncomingArmy>) kohArmies.allies) {
                final boolean isOwn = kohArmy.source.id == HCApplication.getGameState().player.playerId;
                final boolean showArmy = showOwnArmies || !isOwn;
                final boolean isCompleted = kohArmy.arrivalTime.arrivalMillis <= (HCBaseApplication.getServerClock()
                        .currentTimeMillis());
                if (showArmy && !isCompleted) {
                    allies.add(kohArmy);
                }
            }
        }

        // Same rules as the KoH block, applied to ToS armies.
        if (tosArmies != null) {
            enemies.addAll(tosArmies.enemies);
            for (IncomingArmy tosArmy : (List<IncomingArmy>) tosArmies.allies) {
                final boolean isOwn = tosArmy.source.id == HCApplication.getGameState().player.playerId;
                final boolean showArmy = showOwnArmies || !isOwn;
                final boolean isCompleted = tosArmy.arrivalTime.arrivalMillis <= (HCBaseApplication.getServerClock()
                        .currentTimeMillis());
                if (showArmy && !isCompleted) {
                    allies.add(tosArmy);
                }
            }
        }

        final List<IncomingArmy> filteredEnemies = new ArrayList<IncomingArmy>();
        final List<IncomingArmy> filteredAllies = new ArrayList<IncomingArmy>();
        // One base location filters both lists, so only armies whose mission building is at that
        // hex remain.
        if (baseLocation != null) {
            filteredEnemies.addAll(filterByLocation(enemies, baseLocation));
            filteredAllies.addAll(filterByLocation(allies, baseLocation));
        } else {
            filteredEnemies.addAll(enemies);
            filteredAllies.addAll(allies);
        }
        // The lists are built on the calling thread and the adapter is updated on the UI thread.
        // The empty view is driven by the unfiltered lists. When both are empty, the adapter is
        // cleared.
        UiThreadHelper.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                if (enemies.isEmpty() && allies.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    adapter.setArmies(filteredEnemies, filteredAllies);
                } else {
                    emptyView.setVisibility(View.GONE);
                    adapter.setArmies(filteredEnemies, filteredAllies);
                }
            }
        });
    }

    /**
     * Filters a list of armies, returning a view that only contains the incoming armies whose destination is
     * equal to location.
     *
     * @param armies         The list of armies to filter
     * @param location       The hex coordinates to filter by
     * @return The armies from the original list whose destination is location.
     */
    public final Collection<IncomingArmy> filterByLocation(List<IncomingArmy> armies, final HexCoord location) {

        // The Guava view is lazy. The predicate runs only when the collection is iterated, which
        // here happens during the addAll in refreshArmies.
        return Collections2.filter(armies, new Predicate<IncomingArmy>() {

            @Override
            public boolean apply(IncomingArmy army) {
                return army.missionBuilding.location.equals(location);
            }
        });
    }
}
