/*
 * Lists the TOS round rewards from the database that are marked available. onCreateView builds the
 * list view and adapter and loads every entry. refreshRewards then passes the result of
 * filterEligible to TOSRoundRewardAdapter.
 */
package jp.talveren.warofnations.dialog.tos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.dialog.HCDialogFragment;

import unnamed.LayoutIds;
import unnamed.RoundRewardEntry;
import unnamed.ViewIds2;

public class TosRoundRewardFragment extends HCDialogFragment implements TOSRoundRewardAdapter.TOSRoundItemListner{

    public ListView                      listView;
    public TOSRoundRewardAdapter         adapter;
    public Collection<RoundRewardEntry>  rewards;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(LayoutIds.tos_round_reward_dialog, container, false);

        // The cast requires the host activity to be a MapViewActivity; any other host throws
        // ClassCastException.
        adapter = new TOSRoundRewardAdapter((MapViewActivity) getActivity(), container,this);
        listView = view.findViewById(ViewIds2.content_listview);
        listView.setAdapter(adapter);
        // Loaded once per view creation; refreshRewards must run after this load and after the
        // adapter is set.
        rewards = HCBaseApplication.getDatabase().getTosRoundRewards();
        refreshRewards();
        return view;
    }

    @Override
    public String getDialogName() {
        return "LocalTOSRoundRewardFragment";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    
    /**
     * Set the content on the list adapter
     */
    private void refreshRewards() {
        // A null collection gives the adapter null items rather than an empty list.
        if (rewards != null) {
            List<RoundRewardEntry> filteredRewards = filterEligible(rewards);
            adapter.setItems(filteredRewards);
        } else {
            adapter.setItems(null);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Removes round rewards that aren't eligible
     * @param rewards collection of available rewards
     * @return List of rewards that are eligible
     */
    public final List<RoundRewardEntry> filterEligible(Collection<RoundRewardEntry> rewards) {
        // Keeps the input order in a new list, leaving the collection passed in unchanged; an
        // empty input gives an empty list.
        List<RoundRewardEntry> filteredRewards = new ArrayList<RoundRewardEntry>();
        for(RoundRewardEntry entry: rewards){
            if(entry.reward.isAvailable){
                filteredRewards.add(entry);
            }
        }
        return filteredRewards;
    }
}
