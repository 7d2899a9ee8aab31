/*
 * Runnable that refreshList posts to the UI thread; it hands the rebuilt localItems to the adapter
 * and notifies the view of the change.
 */
package jp.talveren.warofnations.dialog.inventory;

class InventoryAdapter$3 implements Runnable
{
    final InventoryAdapter adapter;

    InventoryAdapter$3(InventoryAdapter inventoryadapter)
    {
        adapter = inventoryadapter;
    }

    @Override
    public void run()
    {
        adapter.setList(adapter.localItems);
        adapter.notifyDataSetChanged();
    }
}
