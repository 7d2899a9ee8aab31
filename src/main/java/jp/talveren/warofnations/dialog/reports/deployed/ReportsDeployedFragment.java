/*
 * Shows the player's deployed armies in a list with four sort tabs (action, from, time, to) and an
 * empty-state view. The inflated root view is kept in a field and reused when the view is
 * re-created. The fragment registers with the game model's deployed-army model in onCreateView and
 * unregisters in onDestroyView. Model callbacks move onto the UI thread, build the adapter lazily
 * on the first list update and toggle the empty view, while tab clicks change the highlighted tab
 * and re-sort the adapter.
 */
package jp.talveren.warofnations.dialog.reports.deployed;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.models.listener.DeployedArmiesChangeListener;
import jp.talveren.warofnations.util.DeployedArmyHelper.ArmySortType;

import unnamed.DeployedArmyAdapter;

public class ReportsDeployedFragment extends Fragment implements View.OnClickListener, DeployedArmiesChangeListener {
    ListView listView;
    DeployedArmyAdapter adapter;
    View emptyView;
    /**
     * Sort direction passed to the adapter; it is reset to false whenever a different tab becomes
     * selected or the view is rebuilt.
     */
    boolean ascending;

    private View rootView;
    private View actionButton;
    private View fromButton;
    private View timeButton;
    private View toButton;
    /**
     * The highlighted tab; clicking this same button again flips the direction instead of
     * switching tabs.
     */
    private View selectedView;

    @Override
    public void onClick(View view) {
        // The root view also has this listener, but its clicks match no button and are ignored.
        if (view == actionButton || view == fromButton || view == toButton || view == timeButton) {
            selectSortOption(view);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view outlives onDestroyView, so on re-creation it is detached from its previous
        // parent first, because a view can have only one parent and adding it to the new container
        // would otherwise fail.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.teleportals_overlay, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        rootView.setOnClickListener(this);

        actionButton = rootView.findViewById(R.id.button_action);
        fromButton = rootView.findViewById(R.id.button_from);
        timeButton = rootView.findViewById(R.id.button_time);
        toButton = rootView.findViewById(R.id.button_to);

        actionButton.setOnClickListener(this);
        fromButton.setOnClickListener(this);
        timeButton.setOnClickListener(this);
        toButton.setOnClickListener(this);;

        // Each view creation resets the selection to the action tab with ascending false, after
        // clearing the highlight of the previously selected tab.
        if (selectedView != null) {
            selectedView.setBackgroundResource(R.drawable.title_bar_bg);
        }
        selectedView = actionButton;
        ascending = false;
        selectedView.setBackgroundResource(R.drawable.title_bar_tab_selected_bg);

        listView = (ListView) rootView.findViewById(R.id.grid_list);
        emptyView = rootView.findViewById(R.id.list_empty);
        // Paired with removeListener in onDestroyView; updates arrive through the two callbacks
        // below.
        HCApplication.gameModel().deployedArmyModel.addListener(this);

        return rootView;
    }

    @Override
    public void onDeployedArmiesChanged(final List<DeployedArmy> deployedArmies, final DeployedArmy onlyChange) {
        // getActivity returns null once the fragment is detached, and the update is then dropped;
        // otherwise the list and view work is posted to the UI thread.
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter == null) {
                        // The adapter is built on the first update, using the action sort and the
                        // current direction.
                        adapter = new DeployedArmyAdapter(activity, ArmySortType.ACTION, ascending);
                        listView.setAdapter(adapter);
                    }
                    // A null or empty list shows the empty view; a null list is not given to the
                    // adapter.
                    if (deployedArmies == null || deployedArmies.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    if (deployedArmies != null) {
                        adapter.setDeployedArmies(deployedArmies);
                    }

                }
            });
        }
    }

    @Override
    public void onDeployedArmyRemoved(final DeployedArmy deployedArmy) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.removeDeployedArmy(deployedArmy);
                        // This only shows the empty view; the next full list update with a
                        // non-empty list hides it again.
                        if (adapter.getCount() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration and click listeners set in onCreateView, since the root view and
        // buttons are kept in fields and reused.
        HCApplication.gameModel().deployedArmyModel.removeListener(this);
        rootView.setOnClickListener(null);
        actionButton.setOnClickListener(null);
        fromButton.setOnClickListener(null);
        timeButton.setOnClickListener(null);;
        toButton.setOnClickListener(null);;
        if (adapter != null) {
            adapter.release();
        }
        // Cleared so that the first list update after the view is re-created builds a fresh
        // adapter.
        adapter = null;
        super.onDestroyView();
    }

    private void selectSortOption(View view) {
        // Example: with the action tab selected and ascending false, clicking it again sets
        // ascending true and shows the reverse background; clicking the time tab next moves the
        // highlight there and resets ascending to false.
        if (selectedView == view) {
            ascending = !ascending;
            selectedView.setBackgroundResource(ascending ? R.drawable.title_bar_tab_selected_reverse_bg :
                    R.drawable.title_bar_tab_selected_bg);
        } else {
            if (selectedView != null) {
                selectedView.setBackgroundResource(R.drawable.title_bar_bg);
            }
            selectedView = view;
            ascending = false;
            selectedView.setBackgroundResource(R.drawable.title_bar_tab_selected_bg);
        }

        ArmySortType selectedType;
        // Maps the clicked button to a sort key; any other id falls back to the action sort.
        switch (view.getId()) {
            case R.id.button_from:
                selectedType = ArmySortType.FROM;
                break;
            case R.id.button_time:
                selectedType = ArmySortType.TIME;
                break;
            case R.id.button_to:
                selectedType = ArmySortType.TO;
                break;
            case R.id.button_action:
            default:
                selectedType = ArmySortType.ACTION;
                break;
        }
        // Before the first list update there is no adapter, so a click only changes the tab
        // highlight.
        if (adapter != null) {
            adapter.sort(selectedType, ascending);
        }
    }
}
