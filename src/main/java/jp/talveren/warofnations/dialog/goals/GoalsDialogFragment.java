/*
 * Shows the goals dialog. It inflates the layout, builds a GoalListAdapter2 with the activity and
 * the recommended-item container, attaches it to the sticky-header list and registers it with
 * GoalManager. On dismiss it undoes the registration, saves all goals and sends "onGoalsChanged".
 */
package jp.talveren.warofnations.dialog.goals;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.StickyListHeadersListView;
import jp.talveren.warofnations.util.GoalManager;

import unnamed.GoalListAdapter2;

public class GoalsDialogFragment extends HCDialogFragment
{
    private GoalListAdapter2 adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_goals, container, false);
        final StickyListHeadersListView listview = view.findViewById(R.id.listView);
        LinearLayout goalsLayout = view.findViewById(R.id.recommendedItemLayout);
        // The adapter is kept in a field because onDismiss must remove the same instance that was
        // registered here.
        adapter = new GoalListAdapter2(getActivity(), goalsLayout);
        listview.setAdapter(adapter);
        GoalManager goalManager = GoalManager.getInstance();
        goalManager.addListener(adapter);

        return view;
    }


    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        GoalManager goalManager = GoalManager.getInstance();
        // Unregistered on dismiss so GoalManager stops updating this adapter. After that, all
        // goals are marked seen and the HUD is told the goals changed.
        goalManager.removeListener(adapter);
        goalManager.saveAllGoals();
        EventManager.getInstance().sendEvent("onGoalsChanged");
    }


}
