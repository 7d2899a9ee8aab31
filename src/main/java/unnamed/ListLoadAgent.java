/*
 * Loads the army list for an ArmyListFragment's target through the database agent. On success it
 * wraps the list in a ListAdapter2, stores that adapter on the fragment and attaches it to the
 * given ListView. The adapter gets castle type 0 when the fragment has no castle.
 */
package unnamed;

import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCBaseApplication;

class ListLoadAgent extends DatabaseAgent.VoidTask {

    private final ListView listView;
    private List results;
    private final ArmyListFragment fragment;

    public ListLoadAgent(ArmyListFragment armyListFragment, DatabaseAgent dgAgent, ListView listView) {
        dgAgent.super();
        this.fragment = armyListFragment;
        this.listView = listView;
    }

    @Override
    public void execute(DatabaseAdapter adapter) {
        results = HCBaseApplication.getDataManager().loadArmyList(adapter, ArmyListFragment.getTarget(fragment).id);
    }

    @Override
    public void onSuccess() {
        final FragmentActivity activity = fragment.getActivity();
        // Stops if the load produced nothing, the target is now null, or the fragment is no longer
        // attached to an activity.
        if (results == null || ArmyListFragment.getTarget(fragment) == null || activity == null) {
            return;
        }
        final int castleType = ArmyListFragment.getCastle(fragment) == null ? 0 : ArmyListFragment.getCastle(fragment).castleType;
        ArmyListFragment.setAdapter(fragment, new ListAdapter2(fragment.getActivity(),  results, castleType));
        // The adapter is read back from the fragment, so the list and the fragment share one
        // instance.
        listView.setAdapter(ArmyListFragment.getAdapter(fragment));
        ArmyListFragment.getAdapter(fragment).notifyDataSetChanged();
    }
}
