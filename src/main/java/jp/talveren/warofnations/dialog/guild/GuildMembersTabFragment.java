/*
 * Shows the player's own guild members in one list that switches between a members view and a
 * donations view, with a search filter and sortable column headers. Taps on the tab buttons,
 * headers and search button go through onClick, which updates the adapter, visible headers and
 * sort state, then calls refreshList to filter, sort and rebind the current guild members. The
 * sort state in sortOrder, sortDescending and selectedHeader is shared by the header logic and the
 * comparator. The list also refreshes on resume and on "onPlayerGuildChanged" events, which are
 * listened for only between onStart and onStop.
 */
package jp.talveren.warofnations.dialog.guild;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

import jp.talveren.uilib.common.InputDialog;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.GuildDefaultRankList;
import jp.talveren.warofnations.data.json.GuildMember;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.dialog.HCDialogFragment;

import unnamed.ArrayAdapterBase;
import unnamed.DonationTotals;
import unnamed.DonationsAdapter;
import unnamed.DrawableResources;
import unnamed.GameSound;
import unnamed.LayoutIds;
import unnamed.MembersAdapter;
import unnamed.UiThreadHelper;
import unnamed.ViewIds2;

public class GuildMembersTabFragment extends Fragment implements View.OnClickListener, EventManager.OnEventReceivedListener {
    /**
     * Columns the member list can be sorted by; sortMembers switches on the selected value.
     */
    public enum Sort {
        BATTLE_POINTS, NAME, POSITION, POWER, RESOURCES
    }

    public View          nameHeader;
    public View          positionHeader;
    public View          battlePointsHeader;
    public View          powerHeader;
    public View          resourcesHeader;

    public View          membersButton;
    public View          donationsButton;
    public View          selectedHeader;

    public View          searchButton;
    public CustomTextView       searchField;
    public ListView      listView;
    public MembersAdapter membersAdapter;
    public DonationsAdapter donationsAdapter;
    /**
     * Whichever of the two adapters switchTab last set; refreshList fills it, and updateSortHeader
     * checks its type to choose the visible headers.
     */
    public ArrayAdapterBase currentAdapter;

    /**
     * Trimmed text from the search field as of the last search tap; null or empty means no filter.
     */
    public String      searchText;
    public View        labelInfo;
    public Sort sortOrder;
    /**
     * When true, larger values come first, except for POSITION, whose direction is set in
     * sortMembers.
     */
    public boolean     sortDescending;
    /**
     * Maps each default rank's id to its rankOrder; filled by loadRankNames for the position sort.
     */
    public Dictionary  rankNames;

    /**
     * Picks the sort column from the tapped view's id; a tab button picks the column its tab
     * highlights (resources for donations, position for members). Also decides which headers
     * show, the direction and the highlighted header, then refreshes.
     */
    private void updateSortHeader(View view) {

        int headerID = view.getId();
        // Only header buttons match these ids; for a tab button, sortOrder is set further down.
        if (headerID == ViewIds2.header_name_button) {
            sortOrder = Sort.NAME;
        } else if (headerID == ViewIds2.header_position_button) {
            sortOrder = Sort.POSITION;
        } else if (headerID == ViewIds2.header_battle_points_button) {
            sortOrder = Sort.BATTLE_POINTS;
        } else if (headerID == ViewIds2.header_power_button) {
            sortOrder = Sort.POWER;
        } else if (headerID == ViewIds2.header_resources_button) {
            sortOrder = Sort.RESOURCES;
        }
        // Show only the columns that belong to the current adapter

        if (currentAdapter instanceof DonationsAdapter) {
            battlePointsHeader.setVisibility(View.GONE);
            positionHeader.setVisibility(View.GONE);
            labelInfo.setVisibility(View.GONE);
            powerHeader.setVisibility(View.GONE);
            resourcesHeader.setVisibility(View.VISIBLE);
        } else {
            battlePointsHeader.setVisibility(View.VISIBLE);
            positionHeader.setVisibility(View.VISIBLE);
            labelInfo.setVisibility(View.VISIBLE);
            powerHeader.setVisibility(View.VISIBLE);
            resourcesHeader.setVisibility(View.GONE);
        }
        // Update the background of the selected column header to signify order
        // and selection accordingly
        if (this.selectedHeader == view) {
            this.sortDescending = !this.sortDescending;
        } else {
            // remove background from last selected header
            if (this.selectedHeader != null) {
                this.selectedHeader.setBackgroundResource(DrawableResources.button_table_header);
            }
            // A tab button selects its tab's default column header instead of itself.
            if (this.donationsButton == view) {
                this.selectedHeader = resourcesHeader;
                sortOrder = Sort.RESOURCES;
            } else if (this.membersButton == view) {
                this.selectedHeader = positionHeader;
                sortOrder = Sort.POSITION;
            } else
                this.selectedHeader = view;

            // A newly chosen column starts ascending for names and descending for every other
            // column; for example, tapping the name header gives A to Z and tapping it again gives
            // Z to A.
            if (sortOrder == Sort.NAME) {
                this.sortDescending = false;
            } else {
                this.sortDescending = true;
            }
        }
        // The down or up background on the header shows the current direction.
        this.selectedHeader.setBackgroundResource(this.sortDescending ? DrawableResources.button_table_header_down : DrawableResources.button_table_header_up);
        refreshList();
    }

    private void sortMembers(List mGuildMembers) {
        // Sorts the given list in place using the fragment's current sortOrder and sortDescending.
        Collections.sort(mGuildMembers, new Comparator() {
            public int compare(GuildMember member1, GuildMember member2) {
                switch (sortOrder) {
                case NAME:
                    return (sortDescending ? member2.playerName.compareTo(member1.playerName) : member1.playerName.compareTo(member2.playerName));
                case POSITION:
                    // Compares rankOrder values from rankNames; the descending branch puts the
                    // lower rankOrder first, so with orders 1 and 3 the member with 1 comes first.
                    if (sortDescending)
                        return ((Integer) rankNames.get(member1.rankId)).compareTo((Integer) rankNames.get(member2.rankId));
                    else
                        return ((Integer) rankNames.get(member2.rankId)).compareTo((Integer) rankNames.get(member1.rankId));
                case BATTLE_POINTS:
                    // The BATTLE_POINTS column sorts by strength, and POWER sorts by gloryPoints.
                    return (sortDescending ? ((Long) member2.strength).compareTo((Long) member1.strength) : ((Long) member1.strength).compareTo((Long) member2.strength));
                case POWER:
                    return (sortDescending ? ((Long) member2.gloryPoints).compareTo((Long) member1.gloryPoints) : ((Long) member1.gloryPoints).compareTo((Long) member2.gloryPoints));
                case RESOURCES:
                    // Each member's donations are summed into one total before the two totals are
                    // compared.
                    long memberResources = DonationTotals.sumResourceAmounts(member1.donations);
                    long member2Resources = DonationTotals.sumResourceAmounts(member2.donations);
                    return (sortDescending ? ((Long) member2Resources).compareTo((Long) memberResources) : ((Long) memberResources).compareTo((Long) member2Resources));
                }
                return 0;
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compare((GuildMember) o1, (GuildMember) o2);
            }
        });
    }

    public final void refreshList() {

        // With no guild, the adapter receives null and nothing is sorted.
        PlayerGuild ownGuild = HCApplication.getDataStore().getGuild();
        List guildMembers = ownGuild == null ? null : ownGuild.members;
        // Matching is a case-sensitive substring test on the player name; for the search "ar",
        // "Kara" is kept but "Arno" is dropped.
        if (this.searchText != null && guildMembers != null && this.searchText.length() != 0) {
            List filteredList = new ArrayList();
            for (GuildMember data : (List<GuildMember>) guildMembers) {
                if (data.playerName.contains(this.searchText)) {
                    filteredList.add(data);
                }
            }
            // Filtering builds a new list; without a search, the guild's own members list is
            // sorted in place.
            guildMembers = filteredList;
        }
        if (guildMembers != null) sortMembers(guildMembers);
        currentAdapter.setItems(guildMembers);
        currentAdapter.notifyDataSetChanged();
    }

    public final void loadRankNames() {
        // Rebuilt on each call, with rank ids 1 through 5 each looked up from the registry.
        this.rankNames = new Hashtable();
        for (int i = 1; i <= 5; i++) {
            GuildDefaultRankList rank = HCBaseApplication.currentComponentRegistry().getDefaultRank(i);
            this.rankNames.put(rank.id, rank.rankOrder);
        }
    }

    /**
     * @param view The tab button being selected. Depending on the selection, different headers will be visible.
     */
    public final void updateTabVisibility(View view) {
        // Only the tapped button's id matters here; the power header's visibility is left to
        // updateSortHeader.
        boolean isDonations = (view.getId() == ViewIds2.donations_button);

        positionHeader.setVisibility(isDonations ? View.GONE : View.VISIBLE);
        battlePointsHeader.setVisibility(isDonations ? View.GONE : View.VISIBLE);
        labelInfo.setVisibility(isDonations ? View.GONE : View.VISIBLE);
        resourcesHeader.setVisibility(isDonations ? View.VISIBLE : View.GONE);
    }

    /**
     * Highlights the tapped tab button and makes its adapter both the current one and the list's
     * adapter.
     */
    public final void switchTab(View view) {
        if (view.getId() == ViewIds2.donations_button) {
            donationsButton.setBackgroundResource(DrawableResources.btn_primary_selector);
            membersButton.setBackgroundResource(DrawableResources.btn_tertiary_selector);
            currentAdapter = donationsAdapter;
        } else {
            donationsButton.setBackgroundResource(DrawableResources.btn_tertiary_selector);
            membersButton.setBackgroundResource(DrawableResources.btn_primary_selector);
            currentAdapter = membersAdapter;
        }
        listView.setAdapter(currentAdapter);
    }

    @Override
    public void onEvent(String event, Bundle payload) {
        if (event.equals("onPlayerGuildChanged")) {
            // The refresh is posted through UiThreadHelper so the adapter is updated on the UI
            // thread.
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    refreshList();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {

        if (view == searchButton) {
            HCApplication.currentContextManager().play(GameSound.pickUpItem);
            searchText = searchField.getText().toString().trim();
            refreshList();
        } else if (view == donationsButton || view == membersButton) {
            HCApplication.currentContextManager().play(GameSound.pickUpItem);
            switchTab(view);
            updateTabVisibility(view);
            updateSortHeader(view);
            refreshList();
        } else if (view == nameHeader || view == positionHeader || view == battlePointsHeader || view == powerHeader || view == resourcesHeader) {
            updateSortHeader(view);
        }

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The host activity is cast to MapViewActivity, so any other host type throws a
        // ClassCastException here.
        MapViewActivity activity = (MapViewActivity) getActivity();
        if (activity != null) {
            //Update the guild town list
            activity.updateGuildTown();
        }

        View view = layoutInflater.inflate(LayoutIds.guild_member_tab, viewGroup, false);
        view.setOnClickListener(this);

        nameHeader = view.findViewById(ViewIds2.header_name_button);
        positionHeader = view.findViewById(ViewIds2.header_position_button);
        battlePointsHeader = view.findViewById(ViewIds2.header_battle_points_button);
        powerHeader = view.findViewById(ViewIds2.header_power_button);
        labelInfo = view.findViewById(ViewIds2.header_label_info);
        resourcesHeader = view.findViewById(ViewIds2.header_resources_button);

        nameHeader.setOnClickListener(this);
        positionHeader.setOnClickListener(this);
        battlePointsHeader.setOnClickListener(this);
        powerHeader.setOnClickListener(this);
        resourcesHeader.setOnClickListener(this);

        // Fields outlive a rebuilt view, so any earlier selected header loses its highlight before
        // the default is applied.
        if (this.selectedHeader != null) {
            this.selectedHeader.setBackgroundResource(DrawableResources.button_table_header);
        }
        // The default sort is by position, descending.
        this.selectedHeader = this.positionHeader;
        this.sortOrder = Sort.POSITION;
        this.sortDescending = true;
        this.selectedHeader.setBackgroundResource(DrawableResources.button_table_header_down);

        this.searchButton = view.findViewById(ViewIds2.search_button);
        this.searchButton.setOnClickListener(this);

        this.donationsButton = view.findViewById(ViewIds2.donations_button);
        this.donationsButton.setOnClickListener(this);

        this.membersButton = view.findViewById(ViewIds2.members_button);
        this.membersButton.setOnClickListener(this);

        this.searchField = ((CustomTextView) view.findViewById(ViewIds2.name_editText));
        // Tapping the field opens an input dialog; when it is dismissed, the parent fragment, cast
        // to HCDialogFragment, reapplies immersive mode.
        this.searchField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Show the input dialog for the search field
                InputDialog.showWithText(getActivity(), searchField, new InputDialog.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ((HCDialogFragment)getParentFragment()).applyImmersiveMode("Ondismissfrom tab", false);
                    }
                    });
            }
        });


        this.listView = ((ListView) view.findViewById(ViewIds2.guild_member_listview));

        this.donationsAdapter = new DonationsAdapter(getActivity());
        this.membersAdapter = new MembersAdapter(getActivity());

        // Order matters here: switchTab sets currentAdapter and loadRankNames fills rankNames, and
        // refreshList's sort reads both.
        switchTab(this.membersButton);
        loadRankNames();
        refreshList();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the refresh until onCreateView has set an adapter.
        if (currentAdapter != null)
            refreshList();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so guild changes refresh the list only while the
        // fragment is started.
        EventManager.getInstance().addListener(this, "onPlayerGuildChanged");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager.getInstance().removeListener(this, "onPlayerGuildChanged");
    }

}
