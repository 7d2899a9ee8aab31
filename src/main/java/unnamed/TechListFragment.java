/*
 * Abstract fragment that shows one tab of a tech tree as a three-column grid in a RecyclerView.
 * onCreateView reads the tab entry and scope from the arguments, createTechView builds the grid
 * adapter, and refreshTechs fills it from buildTechGrid. buildTechGrid places each node of that
 * tab at its tree row and column and pads the empty cells. Subclasses provide the tech source that
 * says what is owned and researched, the compact flag and the two dialogs a cell opens.
 * TechClickListener turns taps into an info dialog, a speed-up callback or an action dialog whose
 * MODE reflects the tech's state.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.Tech;
import jp.talveren.warofnations.data.databaserow.TechNode;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.SpeedUpTimerProgressBar;

public abstract class TechListFragment extends Fragment {

    /**
     * Defaults to "player" and is overwritten from the arguments; it picks which node tabs
     * buildTechGrid reads.
     */
    public String scope             = "player";
    public TechGridAdapter adapter          = null;
    /**
     * Must be set before createTechView runs, because buildTechGrid reads its row count and tab
     * name; onCreateView sets it from the arguments first.
     */
    public TechCache.TechTabEntry        category          = null;
    public View.OnClickListener clickListener = new TechClickListener();

    /**
     * Static, so one listener is shared by every instance and handed to each new adapter.
     */
    public static SpeedUpTimerProgressBar.SpeedUpListener speedUpListener = null;

    public abstract TechIdSet getTechSource();

    public abstract boolean isCompact();

    public abstract ResearchDetailsFragment getDepsDialog();

    public abstract ArmyListFragment getInfoDialog();

    public class TechClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag();

            // Views whose tag is not an ArmyModel are ignored.
            if (tag == null || !(tag instanceof ArmyModel)) return;

            ArmyModel techTree = (ArmyModel) tag;
            // Button ids are checked before state. For the cell itself the first matching state
            // wins: a researching tech gets mode 4 even if it is also available, then 1 for
            // available, 3 for maxed and 2 otherwise.
            if (ViewIds2.speed_up_button == view.getId()) {
                speedUpListener.onComplete();
            } else if (ViewIds2.info_button == view.getId()) {
                showInfo(techTree);
            } else if (techTree.isResearching()) {
                showActionDialog(techTree.techId, 4);
            } else if (techTree.isAvailable()) {
                showActionDialog(techTree.techId, 1);
            } else if (techTree.isMaxed()) {
                showActionDialog(techTree.techId, 3);
            } else {
                showActionDialog(techTree.techId, 2);
            }
        }

        public final void showInfo(ArmyModel techTree) {
            Bundle args = new Bundle();
            TechCache tm = HCApplication.getDataStore().reservesModel;
            int techID = techTree.techId;

            // The owned tech is looked up by the cell's priority, not its id, and its rank goes
            // under the key "TechCURRENT".
            TechBoost myTech = TechListFragment.this.getTechSource().getOwnedTech(techTree.getPriority());
            if (myTech != null) {
                args.putInt(Tech.class.getSimpleName() + "CURRENT", myTech.getRank());
            }

            // The cached tech's rank is preferred for the "Tech" key and the owned rank is the
            // fallback; with neither, the key is left out.
            TechBoost tech = tm.getTech(techID);
            if (tech != null) {
                args.putInt(Tech.class.getSimpleName(), tech.getRank());
            } else if (myTech != null) {
                args.putInt(Tech.class.getSimpleName(), myTech.getRank());
            }

            HCDialogFragment.showDialogWithArgs(getFragmentManager(), getInfoDialog(), args);
        }

        public final void showActionDialog(int techID, int mode) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            final TechCache tm = HCApplication.getDataStore().reservesModel;

            Bundle args = new Bundle();
            args.putInt("MODE", mode);

            TechBoost tech = tm.getTech(techID);
            // Unlike showInfo, the "Tech" key here holds the id, not a rank.
            args.putInt(Tech.class.getSimpleName(), techID);
            // techID must be in the cache, because getPriority() is called on the lookup's result.
            TechBoost myTech = TechListFragment.this.getTechSource().getOwnedTech(tech.getPriority());
            if (myTech != null) {
                args.putInt(Tech.class.getSimpleName() + "CURRENT", myTech.getRank());
            }

            final TechBoost techTree = tm.getTech(techID);
            // One slot per entry in levels, each read as a tech id. A dependency missing from the
            // cache, or without a Tech row, leaves a null text and false in its slot.
            String[] deps = new String[techTree.levels.length];
            boolean[] depsDone = new boolean[techTree.levels.length];

            for (int i = 0; i < techTree.levels.length; i++) {
                final int depTechID = techTree.levels[i];
                TechBoost dep = tm.getTech(depTechID);
                if (dep != null && dep.getTech() != null) {
                    int techValue = dep.getTechValue();
                    deps[i] = String.format(getString(StringIds.rv21Level2), dep.getName(), techValue);
                    depsDone[i] = TechListFragment.this.getTechSource().isResearched(depTechID);
                }
            }

            args.putSerializable("DEPS", deps);
            args.putSerializable("DEPSDONE", depsDone);

            HCDialogFragment.showDialogWithMergedArgs(getFragmentManager(), getDepsDialog(), args);
        }
    }


    public final List<ArmyModel> buildTechGrid() {
        // Rows come from the category and columns are fixed at 3, matching the GridLayoutManager
        // span. Each node's treeRow must be below category.row and its treeColumn below 3. A node
        // sharing a position with an earlier one replaces it.
        ArmyModel[][] technologies = new ArmyModel[category.row][3];

        Map<String, List<TechNode>> techDetails = HCApplication.getDataStore().reservesModel.getNodeTabs(scope);
        // A scope or tab with no nodes yields an empty list rather than a padded grid.
        if (techDetails == null) return new ArrayList<ArmyModel>();

        List<TechNode> techTabDetails = techDetails.get(category.tabName);
        if (techTabDetails == null) return new ArrayList<ArmyModel>();

        for (TechNode detail : techTabDetails) {
            technologies[detail.treeRow][detail.treeColumn] = new ArmyModel(detail, getTechSource());
        }

        List<ArmyModel> l = new ArrayList<>();
        for (int i = 0; i < technologies.length; i++) {
            for (int j = 0; j < technologies[i].length; j++) {
                if (technologies[i][j] == null) {
                    // Empty positions get a placeholder cell for the same tab and position, so the
                    // grid has no gaps.
                    technologies[i][j] = new ArmyModel(category.tabName, i, j, getTechSource());
                }
                technologies[i][j].refresh();
                // The list is row-major: with 2 rows it holds (0,0), (0,1), (0,2), (1,0), (1,1),
                // (1,2).
                l.add(technologies[i][j]);
            }
        }

        // Linking runs in a second pass so that every cell, placeholders included, exists before
        // any neighbour is looked up.
        for (int i = 0; i < technologies.length; i++) {
            for (int j = 0; j < technologies[i].length; j++) {
                technologies[i][j].linkNeighbors(technologies);
            }
        }

        return l;
    }

    /**
     * Create a view for the category
     */
    public final View createTechView(FragmentActivity activity, LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(LayoutIds.horizontal_recycler_list, container, false);
        adapter = new TechGridAdapter(clickListener, speedUpListener, isCompact());
        RecyclerView itemsView = view.findViewById(ViewIds2.items_recycler_view);
        itemsView.setHasFixedSize(true);

        itemsView.setLayoutManager(new GridLayoutManager(activity, 3));
        itemsView.setAdapter(adapter);

        // The adapter is created just above, since refreshTechs uses it.
        refreshTechs();

        return view;
    }

    public void refreshTechs() {
        // Skipped while the fragment is detached from an activity.
        if (getActivity() != null) {
            adapter.setItems(buildTechGrid());
            adapter.refresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Bundle extras = getArguments();
        if (extras != null) {
            category = (TechCache.TechTabEntry) extras.getSerializable(TechCache.TechTabEntry.class.getSimpleName());
            scope = extras.getString("jp.talveren.warofnations.extras.scope", "player");
        }

        return createTechView(getActivity(), inflater, container);
    }
}
