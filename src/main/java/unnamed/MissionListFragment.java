/*
 * Shows dungeon-category goals from the GoalManager singleton in a list. onCreateView inflates the
 * layout and sets the category filter before checking the sorted count. With goals present, the
 * adapter is attached and registered as a GoalManager listener; otherwise a label is shown and the
 * list hidden. onDestroyView unregisters the adapter.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import jp.talveren.warofnations.util.GoalManager;

public class MissionListFragment extends Fragment{

    public GoalListAdapter missionAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(LayoutIds.basic_goal_listview, container, false);
        setupMissionList(v);
        return v;
    }

    @Override
    public void onDestroyView(){
        // Removes the listener added in setupMissionList so the manager stops notifying an adapter
        // whose view is gone.
        GoalManager.getInstance().removeListener(missionAdapter);
        super.onDestroyView();
    }

    private void setupMissionList(View v){
        // The filter must be set before getSortedCount so the count reflects dungeon goals only.
        GoalManager.getInstance().setCategoryFilter(GoalManager.categoryDungeon, null);
        ListView missionsList = v.findViewById(ViewIds2.missions_listview);
        missionAdapter = new GoalListAdapter(this.getActivity());

        if (GoalManager.getInstance().getSortedCount() > 0){ // Check if there is a LTM event ongoing
            missionsList.setAdapter(missionAdapter);
            GoalManager.getInstance().addListener(missionAdapter);
        }
        else{ // No ongoing LTM event
            v.findViewById(ViewIds2.no_ltm_label).setVisibility(View.VISIBLE);
            // INVISIBLE hides the list but keeps its layout space.
            missionsList.setVisibility(View.INVISIBLE);
        }
    }
}
