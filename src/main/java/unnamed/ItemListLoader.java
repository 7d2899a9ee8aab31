/*
 * Database task for a MutantMatrixFragment. execute loads the build data for one category through
 * the given adapter into items. onSuccess wraps that list in a new MutantMatrixAdapter, attaches
 * it to the items RecyclerView in a single-column vertical grid and notifies the owner.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCBaseApplication;

public class ItemListLoader extends DatabaseAgent.VoidTask {
    public List items;
    public final int categoryId;
    public final View parentView;
    public final MutantMatrixFragment owner;

    public ItemListLoader(MutantMatrixFragment owner, DatabaseAgent agent, int categoryId, View view) {
        // The qualified super call binds this subclass to the given agent, since VoidTask is an
        // inner class of DatabaseAgent.
        agent.super();
        this.owner = owner;
        this.categoryId = categoryId;
        this.parentView = view;
    }

    @Override
    public void execute(DatabaseAdapter adapter) {
        items = HCBaseApplication.getDataManager().getBuildData(adapter, categoryId);
    }

    @Override
    public void onSuccess() {
        // A null result leaves the view and the owner untouched.
        if (items != null) {
            RecyclerView recyclerView = parentView.findViewById(ViewIds2.items_recycler_view);
            MutantMatrixFragment.setItemsAdapter(owner, new MutantMatrixAdapter(items));
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(owner.getActivity(), 1, GridLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(MutantMatrixFragment.getItemsAdapter(owner));
            MutantMatrixFragment.onItemsLoaded(owner);
        }
    }
}
