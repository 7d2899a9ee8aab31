package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.dialog.HCDialogFragment;

/**
 * Base dialog that shows a horizontal list of tiles built from items loaded from the database.
 */
public abstract class TileListDialogFragment extends HCDialogFragment {
    public static final String TAG;

    /**
     * This dialog's tile list, or null before the view has been created.
     */
    public HorizontalListView tileList;

    static {
        TAG = "hl";
    }

    /**
     * Runs loadItems through the database agent and fills the tile list with the result on
     * success.
     */
    public final class ItemsLoader extends DatabaseAgent.ResultTask {
        public ItemsLoader(DatabaseAgent agent) {
            agent.super();
        }

        @Override
        public List runOnDatabase(DatabaseAdapter adapter) {
            return loadItems(adapter);
        }

        @Override
        public void onSuccess(Object result) {
            populateAdapter((List) result);
        }

        public void populateAdapter(List items) {
            FragmentActivity dialog = getActivity();
            // A null result, or a fragment no longer attached to an activity, is skipped without
            // error.
            if (items != null && dialog != null) {
                AbstractNTileAdapter adapter = createAdapter(dialog, items);
                adapter.setData(items);
                // Relies on onCreateView having set tileList before the load finishes.
                TileListDialogFragment.getTileList(TileListDialogFragment.this).setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Called when the dialog resumes.
     */
    public abstract void onContentReady(FragmentActivity dialog);

    /**
     * Load in the items we'll be adding as tiles.
     * 
     * @param adapter
     *            Used to get tables objects for running queries
     * @return A list of data objects that will be handed to the tile adapter
     */
    public abstract List loadItems(DatabaseAdapter adapter);

    public static HorizontalListView getTileList(TileListDialogFragment fragment) {
        return fragment.tileList;
    }

    /**
     * @return The layout this dialog inflates.
     */
    public abstract int getLayoutResId();

    /**
     * Tile list scrolling follows close button visibility. Calling this before onCreateView throws
     * NullPointerException because tileList is still null.
     */
    @Override
    public void setCloseButtonVisible(boolean visible) {
        tileList.setScrollEnabled(visible);

        super.setCloseButtonVisible(visible);
    }

    public abstract void setupViews(View root);

    public abstract AbstractNTileAdapter createAdapter(Activity dialog, List items);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(getLayoutResId(), container, false);
        // tileList is set before setupViews so subclasses can use it there.
        tileList = root.findViewById(R.id.construction_horizontallistview);

        this.setupViews(root);

        // A null database agent makes the ItemsLoader constructor throw NullPointerException. It
        // is logged and the dialog is shown without tiles.
        try {
            // Get a list of static data items to work with
            ItemsLoader task = new ItemsLoader(HCBaseApplication.databaseAgent);
            task.complete(this);
        } catch (NullPointerException e) {
            Logger2.error(TAG, "Failed to Initialize Building Store.");
        }

        return root;

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, not only the first, and receives null if the fragment is detached.
        FragmentActivity dialog = getActivity();
        this.onContentReady(dialog);
    }

}
