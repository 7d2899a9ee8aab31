/*
 * Base for the inventory tabs. getTabContent inflates a horizontal list, attaches a new
 * InventoryAdapter and loads the given store category into it. While the fragment is started it
 * listens for EventManager event 2 and refreshes the adapter on each one. onStop removes the
 * listener, so a stopped tab receives no events.
 */
package jp.talveren.warofnations.dialog.inventory;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.EventManager$OnEventReceivedListener;
import jp.talveren.warofnations.R;

public abstract class InventoryDialogFragment$InventoryTabContentFragment extends Fragment
    implements EventManager$OnEventReceivedListener
{

    private InventoryAdapter inventoryAdapter;

    @Override
    public void onEventReceived(int i, Bundle bundle)
    {
        // The adapter is null until getTabContent has run.
        if(inventoryAdapter != null)
            inventoryAdapter.refreshList();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        EventManager.getInstance().addListener(this, 2);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        EventManager.getInstance().removeListener(this, 2);
    }

    protected View getTabContent(FragmentActivity activity, LayoutInflater inflater, ViewGroup container, String category)
    {
        View view = inflater.inflate(R.layout.dialog_inventory_items_list, container, false);
        HorizontalListView horizontallistview = (HorizontalListView)view.findViewById(R.id.inventory_items_list);
        inventoryAdapter = new InventoryAdapter(activity, getParentFragment());
        // The adapter is attached before loadCategory, so the update that refreshList posts
        // reaches an adapter already bound to the list.
        horizontallistview.setAdapter(inventoryAdapter);
        inventoryAdapter.loadCategory(category);
        return view;
    }
}
