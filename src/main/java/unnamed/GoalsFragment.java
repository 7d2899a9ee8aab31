/*
 * Lists goals from the shared GoalManager, optionally narrowed by a category or by excluding the
 * default categories, with an optional recommended section above the list. onCreateView reads
 * those choices from the fragment arguments and passes them to setupGoalList. That method
 * registers the adapter with the manager, applies the filter and picks between the list and an
 * empty message. onDestroyView undoes the registration, saves all goals and broadcasts
 * "onGoalsChanged".
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.ui.StickyListHeadersListView;
import jp.talveren.warofnations.util.GoalManager;

public class GoalsFragment extends Fragment {
    /**
     * Argument keys read in onCreateView; both flags default to false when absent.
     */
    public static String RECOMMEND_FLAG_KEY = "recommend_flag";
    public static String EXCLUDE_FLAG_KEY = "exclude_flag";
    public static String CATEGORY_KEY = "category";

    public GoalListAdapter2 adapter;
    public LinearLayout recommendedLayout;

    public final void setupGoalList(View root, String category, List<String> excludeCategories) {
        adapter = new GoalListAdapter2(this.getActivity(), recommendedLayout);
        final StickyListHeadersListView list = root.findViewById(ViewIds2.missions_listview);
        final TextView noMissions = root.findViewById(ViewIds2.no_missions);
        list.setAdapter(adapter);
        // The adapter stays registered with the GoalManager singleton until onDestroyView removes
        // it.
        GoalManager.getInstance().addListener(adapter);
        GoalManager.getInstance().setCategoryFilter(category, excludeCategories);
        // The count is read after the filter is set. The list shows if it has goals, or if the
        // recommended section is visible and holds at least one child; otherwise only the empty
        // message shows.
        if (adapter.getCount() > 0 || (recommendedLayout.getChildCount() > 0 && recommendedLayout.getVisibility() == View.VISIBLE)) {
            list.setVisibility(View.VISIBLE);
            noMissions.setVisibility(View.GONE);
        } else {
            list.setVisibility(View.GONE);
            noMissions.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(LayoutIds.goal_list_view, container, false);

        this.recommendedLayout = view.findViewById(ViewIds2.recommended_linearlayout);
        // Without arguments, both stay null and the recommended layout keeps its inflated
        // visibility.
        List<String> excludedCategories = null;
        String category = null;
        Bundle extras = getArguments();
        if (extras != null) {
            boolean recommend = extras.getBoolean(RECOMMEND_FLAG_KEY, false);
            if (recommend) {
                this.recommendedLayout.setVisibility(View.VISIBLE);
            } else {
                this.recommendedLayout.setVisibility(View.GONE);
            }

            category = extras.getString(CATEGORY_KEY, null);
            boolean exclude = extras.getBoolean(EXCLUDE_FLAG_KEY, false);
            if (exclude) {
                // The exclude flag filters out GoalManager's default categories rather than a list
                // passed in the arguments.
                excludedCategories = GoalManager.defaultCategories();
            }
        }

        setupGoalList(view, category, excludedCategories);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregisters before saving, so the adapter gets no callbacks while this view is going
        // away.
        final GoalManager manager = GoalManager.getInstance();
        manager.removeListener(adapter);
        manager.saveAllGoals();

        // Other parts of the app are told that goals may have changed once they have been saved.
        EventManager.getInstance().sendEvent("onGoalsChanged");

        super.onDestroyView();
    }

}
