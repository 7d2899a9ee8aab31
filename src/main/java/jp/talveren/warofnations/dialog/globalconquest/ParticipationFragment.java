/*
 * A participation leaderboard tab that lists guild member entries under four header buttons, each
 * choosing a sort field. onStart registers for participation changes and either shows a loading
 * view while the leaderboard is fetched or loads the model's current list at once; onStop
 * unregisters. Loading copies the model's participation list into entries, sorts it and hands it
 * to the adapter. Clicking a header sets the sort field; clicking the already-selected header
 * flips the direction.
 */
package jp.talveren.warofnations.dialog.globalconquest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.network.GlobalConquestCommandUtil;

import unnamed.DimenIds;
import unnamed.DrawableResources;
import unnamed.GuildMemberConquest;
import unnamed.LayoutIds;
import unnamed.NumberComparisons;
import unnamed.ParticipationAdapter;
import unnamed.SpaceItemDecoration;
import unnamed.UiThreadHelper;
import unnamed.ViewIds2;
import unnamed.ViewLoadingUtil;

public class ParticipationFragment extends Fragment implements View.OnClickListener, EventManager.OnEventReceivedListener {
    /**
     * Every read and write of this list in this class holds its own monitor, in loadParticipation
     * and in sortAndRefresh.
     */
    public final List<GuildMemberConquest> entries = new ArrayList<GuildMemberConquest>();

    /**
     * Both fields are read by the comparator at compare time, so they must be set before
     * sortEntries runs.
     */
    public Sort sort;
    public boolean ascending;

    /**
     * The highlighted header. Clicking it again flips ascending instead of choosing a new field.
     */
    public View selectedButton;

    public ParticipationAdapter adapter;

    public ParticipationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(LayoutIds.participation_tab, container, false);

        // The variable pointsButton holds the number-of-attacks header, while eventPointsButton
        // holds the points header.
        View pointsButton = result.findViewById(ViewIds2.number_attacks_button);
        View eventPointsButton = result.findViewById(ViewIds2.points_button);
        View powerButton = result.findViewById(ViewIds2.power_button);
        View avgAttacksButton = result.findViewById(ViewIds2.avg_attacks_button);

        avgAttacksButton.setOnClickListener(this);
        eventPointsButton.setOnClickListener(this);
        powerButton.setOnClickListener(this);
        pointsButton.setOnClickListener(this);

        // The tab starts sorted by event points with ascending true, which onSortButtonClicked
        // shows with the "down" header drawable.
        ascending = true;
        sort = Sort.EVENT_POINTS;
        selectedButton = eventPointsButton;
        eventPointsButton.setBackgroundResource(DrawableResources.button_table_header_down);

        RecyclerView recyclerView = result.findViewById(ViewIds2.participation_recyclerview);
        adapter = new ParticipationAdapter(getActivity());

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        int margin = (int) this.getResources().getDimension(DimenIds.pixel_2dp);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0, margin));
        recyclerView.setAdapter(adapter);
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();

        EventManager.getInstance().addListener(this, "onGlobalConquestParticipationChanged");
        // A true result shows the loading view, which onEvent hides after reloading. A false
        // result reads the model's participation list straight away.
        if(GlobalConquestCommandUtil.loadParticipationLeaderboard(getActivity())) {
            ViewLoadingUtil.showLoading(getView(), true);
        } else {
            loadParticipation();
        }
    }

    @Override
    public void onStop() {
        EventManager.getInstance().removeListener(this, "onGlobalConquestParticipationChanged");
        super.onStop();
    }

    public void loadParticipation() {
        // When the shared property is missing or global conquest is disabled, entries and the
        // adapter keep their previous content.
        if ((HCApplication.getDataStore().sharedGameProperty != null && HCApplication.getDataStore().sharedGameProperty.enableGlobalConquest)) {
            synchronized (entries) {
                entries.clear();
                entries.addAll(HCApplication.getDataStore().globalConquestModel.participation);
                sortAndRefresh();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The sort field and direction must be updated before the list is re-sorted.
        onSortButtonClicked(v);
        sortAndRefresh();
    }

    /**
     * Sets the next sort type from the button view.
     */
    private void onSortButtonClicked(View v) {
        // An unrecognised id leaves the sort field unchanged, but the clicked view still becomes
        // the selected header.
        if (v.getId() == ViewIds2.number_attacks_button) {
            sort = Sort.NUM_ATTACKS;
        } else if (v.getId() == ViewIds2.points_button) {
            sort = Sort.EVENT_POINTS;
        } else if (v.getId() == ViewIds2.power_button) {
            sort = Sort.POWER;
        } else if (v.getId() == ViewIds2.avg_attacks_button) {
            sort = Sort.AVG_ATTACKS;
        }
        // Set selected button drawable.
        if (selectedButton != null) {
            selectedButton.setBackgroundResource(DrawableResources.button_table_header);
        }
        // Only a repeat click flips the direction; a new header keeps it. For example, ascending
        // on points, a click on points gives descending with the "up" drawable, and a later click
        // on power stays descending.
        if (selectedButton == v) {
            ascending = !ascending;
        }
        selectedButton = v;
        selectedButton.setBackgroundResource(ascending ? DrawableResources.button_table_header_down : DrawableResources.button_table_header_up);
    }

    /**
     * Sorts and regenerates the list.
     */
    public void sortAndRefresh() {
        synchronized (entries) {
            sortEntries(entries);
            // The adapter is null until onCreateView runs. Before that, entries are still sorted
            // but not shown.
            if (adapter != null) {
                adapter.setItems(entries);
            }
        }
    }

    private void sortEntries(List<GuildMemberConquest> localEntries) {
        Collections.sort(localEntries, new Comparator<GuildMemberConquest>() {
            @Override
            public int compare(GuildMemberConquest entry1, GuildMemberConquest entry2) {
                // field1 is taken from entry2 and field2 from entry1, so in the ascending branch
                // the second entry's value is the first argument to compareDoubles.
                double field1;
                double field2;
                switch (sort) {
                    case NUM_ATTACKS:
                        field1 = entry2.conquest.numAttacks;
                        field2 = entry1.conquest.numAttacks;
                        break;
                    case EVENT_POINTS:
                        field1 = entry2.conquest.points;
                        field2 = entry1.conquest.points;
                        break;
                    case POWER:
                        // The POWER sort orders entries by memberId.
                        field1 = entry2.memberId;
                        field2 = entry1.memberId;
                        break;
                    case AVG_ATTACKS:
                        field1 = entry2.conquestRatio;
                        field2 = entry1.conquestRatio;
                        break;
                    default:
                        // Returning 0 for every pair leaves the order unchanged, because
                        // Collections.sort is stable.
                        return 0;
                }
                if (ascending) {
                    return NumberComparisons.compareDoubles(field1, field2);
                } else {
                    return NumberComparisons.compareDoubles(field2, field1);
                }
            }
        });
    }

    /**
     * The available sort types
     */
    public enum Sort {
        NUM_ATTACKS,
        EVENT_POINTS,
        POWER,
        AVG_ATTACKS
        ;
        public static Sort[] allSorts(){
            // Builds a new array on each call, listing the four sorts in declaration order.
            return new Sort[] {Sort.NUM_ATTACKS, Sort.EVENT_POINTS, Sort.POWER, Sort.AVG_ATTACKS};
        }
    }

    /*
    * Implements the OnEventReceivedListener interface so we can be notified when the participation leaderboard changes.
    */
    @Override
    public void onEvent(String name, Bundle parameters) {
        // Other event names are ignored.
        if (name.equals("onGlobalConquestParticipationChanged")) {
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    // The list is reloaded from the model before the loading view is hidden, so
                    // the spinner ends once the new data is shown.
                    loadParticipation();
                    ViewLoadingUtil.showLoading(getView(), false);
                }
            });
        }
    }
}
