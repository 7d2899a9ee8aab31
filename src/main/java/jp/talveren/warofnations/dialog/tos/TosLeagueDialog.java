/*
 * Builds the tabbed league dialog on top of HoldoutDialogFragment. addRankingTab adds one
 * leaderboard tab for each entry of the current session map, keyed by league id. It records each
 * tab's position in tabIndexByLeague and in the inherited tabIndices under "tosranking" plus the
 * id. selectTab then keeps only one league's tab visible, and the filter dropdown drives that
 * choice through onItemSelected, which also stores the pick in the game state. setupStoreButton
 * wires the store, filter and overlay views and shows the player's league and subleague;
 * addRankingTab must run before selectTab or hasLeagueTab can find any tab.
 */
package jp.talveren.warofnations.dialog.tos;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.TabManager;

import unnamed.DropdownItem;
import unnamed.GameSound;
import unnamed.HoldoutDialogFragment;
import unnamed.LayoutIds;
import unnamed.LeaderboardFragment;
import unnamed.LocationsFragment;
import unnamed.ReportsDialogFragment;
import unnamed.GlobalConquestPrizesDialog;
import unnamed.StringIds;
import jp.talveren.warofnations.ui.TabManager;
import unnamed.ViewIds2;

public class TosLeagueDialog extends HoldoutDialogFragment implements View.OnClickListener,
        TOSFilterDropDown.OnFilterItemSelectedListener, View.OnTouchListener {

    /**
     * Maps a league id to the index of its leaderboard tab; filled only by addRankingTab and read
     * by selectTab and hasLeagueTab.
     */
    public final HashMap<Integer, Integer> tabIndexByLeague = new HashMap<Integer, Integer>();
    public final int                       defaultLeague     = 1;
    public TabManager                      tabHost;
    public TOSFilterDropDown               filterDropDown;
    public TextView                        filterButton;
    public TextView                        reinforceButton2;
    public TextView                        storeButton;
    public TextView                        currentLeagueText;
    /**
     * League id whose tab is shown; set from the player's leagueId when a player exists, otherwise
     * it keeps its earlier value (0 before any assignment, -1 after setupStoreButton without a
     * player).
     */
    public int                             selectedLeague;
    public View                            filterOverlay;

    @Override
    public int addRankingTab(TabManager tabHost, Bundle tabArgs, int tabIndex) {
        this.tabHost = tabHost;
        tabArgs.putBoolean("showPrizesButton", false);
        // The session map's keys are league ids as decimal strings; parseInt throws
        // NumberFormatException on any other key. Tabs are added in the map's iteration order, so
        // tabIndex rises in that order.
        Iterator<? extends Map.Entry<String, ?>> iterator = HCApplication.getGameState().currentSession().entrySet()
                .iterator();
        // Walks exactly size() entries so iterator.next() never runs past the end; with three
        // leagues and tabIndex 2 on entry, tabs 2, 3 and 4 are created and 5 is returned for the
        // next tab group.
        for (int i = 1; i <= (HCApplication.getGameState().currentSession().size()); i++) {
            Map.Entry<String, ?> leagueReward = iterator.next();
            Bundle args = new Bundle(tabArgs);
            args.putInt("leagueIdArg", Integer.parseInt(leagueReward.getKey()));
            tabHost.addTab(getString(StringIds.string_league_rank, Integer.parseInt(leagueReward.getKey())),
                           LeaderboardFragment.getEventClass(event), args);

            tabIndexByLeague.put(Integer.parseInt(leagueReward.getKey()), tabIndex);
            tabIndices.put("tosranking" + Integer.parseInt(leagueReward.getKey()), tabIndex);
            tabIndex++;
        }

        if (HCApplication.getGameState().player != null) {
            selectedLeague = HCApplication.getGameState().player.leagueId;
        }
        // With no league (0 or -1) league 1's tab is shown; if the chosen id matches no key,
        // selectTab hides every league tab and leaves the current tab as it was.
        if (selectedLeague > 0) {
            selectTab(selectedLeague, true);
        }else{
            selectTab(1,true);
        }

        return tabIndex;
    }

    @Override
    public void addLocationsTab(TabManager tabHost, Bundle tabArgs) {
        this.tabHost = tabHost;
        tabHost.addTab(getString(StringIds.string_375), LocationsFragment.class, tabArgs);
    }

    @Override
    public void addRewardsTab(TabManager tabHost, Bundle tabArgs) {
        this.tabHost = tabHost;
        if (HCApplication.getGameState().player != null) {
            HCApplication.getGameState()
                         .setSelectedLeagueFilter(new DropdownItem(getResources().getString(StringIds.league_name,
                                                                                   HCApplication.getGameState().player.leagueId),
                                              HCApplication.getGameState().player.leagueId));
        }
        tabHost.addTab(getString(StringIds.string_540), GlobalConquestPrizesDialog.class, tabArgs);
    }

    @Override
    public int skipTab(TabManager tabHost, Bundle tabArgs, int tabIndex) {
        // Only records the tab host so later selectTab calls can reach it; the skip itself is left
        // to the superclass.
        this.tabHost = tabHost;

        return super.skipTab(tabHost, tabArgs, tabIndex);
    }

    @Override
    public int getDefaultTabType() {
        return 2;
    }

    @Override
    public String getDefaultTabName() {
        if (HCApplication.getGameState().player != null) {
            selectedLeague = HCApplication.getGameState().player.leagueId;
        }
        // Yields "tosranking" plus the league id, the same key addRankingTab stores in tabIndices,
        // e.g. "tosranking2" for league 2 out of three; ids above the session's size fall back to
        // the superclass name.
        if (selectedLeague <= (HCApplication.getGameState().currentSession().size())) {
            return "tosranking" + selectedLeague;
        } else {
            return super.getDefaultTabName();
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.tos_dialog;
    }

    @Override
    public void setupStoreButton() {
        // Reset to -1 so the league label below can tell a missing player apart from a real
        // league.
        selectedLeague = -1;
        if (HCApplication.getGameState().player != null) {
            selectedLeague = HCApplication.getGameState().player.leagueId;
        }
        storeButton = rootView.findViewById(ViewIds2.store_button);
        storeButton.setOnClickListener(this);

        reinforceButton2 = rootView.findViewById(ViewIds2.reinforce_button);
        currentLeagueText = rootView.findViewById(ViewIds2.current_player_league);
        filterOverlay = rootView.findViewById(ViewIds2.filter_overlay);
        filterOverlay.setOnTouchListener(this);
        filterOverlay.setVisibility(View.VISIBLE);

        filterButton = rootView.findViewById(ViewIds2.filter_button);
        filterButton.setOnClickListener(this);

        filterDropDown = rootView.findViewById(ViewIds2.filter_dropdown_list);
        filterDropDown.setOnFilterItemSelectedListener(this);
        filterDropDown.setFragmentActivity(getActivity());

        // The league label and the reinforce button share space: the label is shown and raised
        // only while the reinforce button is not visible; otherwise the label is made invisible
        // and the button is raised.
        if (reinforceButton2.getVisibility() != View.VISIBLE) {
            currentLeagueText.setVisibility(View.VISIBLE);
            currentLeagueText.bringToFront();
            if (selectedLeague != -1) {
                // selectedLeague differs from -1 here only when a player was found above, so
                // player.subleagueId is read only with a player.
                currentLeagueText.setText(getResources().getString(StringIds.league_subleague_data,
                                                                   String.valueOf(selectedLeague),
                                                                   String.valueOf(HCApplication.getGameState().player.subleagueId)));
            } else {
                currentLeagueText.setText(getResources().getString(StringIds.no_league_data));
            }
        } else {
            currentLeagueText.setVisibility(View.INVISIBLE);
            reinforceButton2.bringToFront();
        }
        // Clears any league filter stored in the game state.
        HCApplication.getGameState().setSelectedLeagueFilter(null);
    }

    @Override
    public void setTitle(TextView titleTextView) {
        titleTextView.setText(getString(StringIds.tos_map_label));
    }

    public static int getLeagueId(DropdownItem item) {
        return item.id;
    }

    /**
     * Reports whether tabIndex is the position of any league leaderboard tab, by walking the
     * session's league keys and comparing each key's recorded tab index.
     */
    public boolean hasLeagueTab(int tabIndex) {
        Iterator<? extends Map.Entry<String, ?>> iterator = HCApplication.getGameState().currentSession().entrySet()
                .iterator();
        if (tabIndexByLeague != null && tabIndexByLeague.size() > 0) {
            for (int i = 1; i <= HCApplication.getGameState().currentSession().size(); i++) {
                Map.Entry<String, ?> leagueReward = iterator.next();
                if (tabIndex == tabIndexByLeague.get(Integer.parseInt(leagueReward.getKey()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The first argument is a league id, not a tab position: the matching league's tab is made
     * visible, every other league's tab gets GONE, and setTabHost decides whether the matching tab
     * also becomes the current tab.
     */
    public void selectTab(int selectedTabIndex, boolean setTabHost) {

        Iterator<? extends Map.Entry<String, ?>> iterator = HCApplication.getGameState().currentSession().entrySet()
                .iterator();
        if (tabIndexByLeague != null && tabIndexByLeague.size() > 0) {
            for (int i = 1; i <= HCApplication.getGameState().currentSession().size(); i++) {
                Map.Entry<String, ?> leagueReward = iterator.next();
                if (Integer.parseInt(leagueReward.getKey()) == selectedTabIndex) {
                    tabHost.getTabHost().getTabWidget().getChildAt(tabIndexByLeague.get(Integer.parseInt(leagueReward.getKey())))
                           .setVisibility(View.VISIBLE);
                    if (setTabHost) {
                        tabHost.setCurrentTab(tabIndexByLeague.get(Integer.parseInt(leagueReward.getKey())));
                    }
                } else {
                    tabHost.getTabHost().getTabWidget().getChildAt(tabIndexByLeague.get(Integer.parseInt(leagueReward.getKey())))
                           .setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onItemSelected(DropdownItem filterItem) {
        HCApplication.getGameState().setSelectedLeagueFilter(filterItem);
        // On a league tab the view jumps to the picked league's tab at once; on any other tab only
        // the tab visibility is updated without switching, and the change is announced as
        // "onTOSLeagueFilterChanged" through EventManager.
        if (hasLeagueTab(tabHost.getCurrentTab())) {
            selectTab(getLeagueId(filterItem), true);
        } else {
            selectTab(getLeagueId(filterItem), false);
            EventManager.getInstance().sendEvent("onTOSLeagueFilterChanged");
        }

    }

    @Override
    public void onClick(View v) {
        if (v == filterButton) {
            HCApplication.getSoundManager().play(GameSound.buttonClick4);
            // The filter button toggles the dropdown: an open one is hidden, a closed one is
            // shown.
            if (!filterDropDown.isDropDownShown()) {
                filterDropDown.show();
            } else {
                filterDropDown.hide();
            }
        } else if (v == storeButton) {
            HCApplication.getSoundManager().play(GameSound.pickUpItem);
            ReportsDialogFragment fragment = new ReportsDialogFragment();
            HCDialogFragment.showDialog(getFragmentManager(), fragment);

        } else if (v == reinforceButton2) {
            // Only the reinforce button is handed to the superclass; clicks on other views do
            // nothing here.
            super.onClick(v);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch on the overlay closes an open dropdown; returning false leaves the event
        // unconsumed so it still reaches other handlers.
        if (v == filterOverlay && filterDropDown.isDropDownShown()) {
            filterDropDown.hide();
        }
        return false;
    }
}
