/*
 * Dialog listing the goal rewards just claimed together. The GoalClaimAll payload arrives as a
 * serializable argument keyed by its class's simple name, and its claimedGoals list is fed to a
 * GoalRewardListAdapter.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.GoalClaimAll;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class GoalRewardClaimedDialogFragment extends HCDialogFragment {

    public GoalClaimAll goalClaimAll;
    public ListView listView;
    public GoalRewardListAdapter adapter;

    @Override
    public String getDialogName() {
        return "GoalRewardClaimedDialogFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(LayoutIds.claim_all_goal_reward_dialog, container, false);
        // getActivity is cast to MapViewActivity, so the dialog must be hosted by that activity.
        // The adapter has to exist before updateAdapter runs below.
        adapter = new GoalRewardListAdapter((MapViewActivity) getActivity(), container);
        listView = view.findViewById(ViewIds2.content_listview);
        listView.setAdapter(adapter);

        // The key is the simple class name; when no such argument is stored, goalClaimAll is null
        // and the list is given no goals.
        goalClaimAll = (GoalClaimAll) getArguments().getSerializable(GoalClaimAll.class.getSimpleName());
        updateAdapter();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * With no payload the adapter receives null instead of a list; the list is redrawn in either
     * case.
     */
    public final void updateAdapter() {
        if (goalClaimAll != null) {
            adapter.setGoals(goalClaimAll.claimedGoals);
        } else {
            adapter.setGoals(null);
        }
        adapter.notifyDataSetChanged();
    }
}
