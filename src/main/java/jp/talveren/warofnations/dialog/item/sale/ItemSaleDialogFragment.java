/*
 * Lists the items currently on sale, each with the player's owned quantity, and links to the full
 * item store. onCreateView takes the active sales from the ItemSaleManager singleton. It pairs
 * each sale with its database Item and the quantity from the game model, and it builds each row
 * with ItemSaleAdapter. The rows are added straight into a LinearLayout.
 */
package jp.talveren.warofnations.dialog.item.sale;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.ItemSale;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.item.store.ItemStoreDialogFragment;
import jp.talveren.warofnations.dialog.item.store.StoreItem;
import jp.talveren.warofnations.ui.HCTimerTextView;

/**
 * Dialog fragment for showing item sales and linking to the item store
 */
public class ItemSaleDialogFragment extends HCDialogFragment implements View.OnClickListener {
    private View storeButton;

    @Override
    public void onClick(View v) {
        // This dialog is dismissed before the store dialog is shown on the same fragment manager.
        dismiss();
        ItemStoreDialogFragment dialog = new ItemStoreDialogFragment();
        HCDialogFragment.showDialog(this.getFragmentManager(), dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.item_sale_dialog_fragment, container, false);

        TextView uiTitle = (TextView) v.findViewById(R.id.ui_title);
        TextView uiSubtitle = (TextView) v.findViewById(R.id.ui_subtitle);
        HCTimerTextView uiEndTime = (HCTimerTextView) v.findViewById(R.id.ui_end_time);
        LinearLayout itemLayout = (LinearLayout) v.findViewById(R.id.item_layout);
        ItemSaleAdapter adapter = new ItemSaleAdapter(getActivity());

        ItemSaleManager itemSaleManager = ItemSaleManager.getInstance();
        // The live list held by the manager, so its contents depend on the last
        // loadItemSalesFromDatabase call.
        List<ItemSale> itemSales = itemSaleManager.getItemsOnSale();

        List<StoreItem> storeItems = new ArrayList<>();
        // Maps item id to owned quantity. If the player has two entries with the same item id, the
        // later one overwrites the earlier.
        Hashtable<Integer, Integer> playerQuantities = new Hashtable<>();

        List<PlayerItem> playerItems = HCApplication.gameModel().getItems();
        for (PlayerItem playerItem : playerItems) {
            playerQuantities.put(playerItem.mItemId, playerItem.mQuantity);
        }

        // Sales for items the player does not own get a quantity of 0. One StoreItem is added per
        // sale, in the manager's order.
        for (ItemSale sale : itemSales) {
            if (playerQuantities.containsKey(sale.mItemId)) {
                storeItems.add(new StoreItem(HCApplication.database().getItem(sale.mItemId), playerQuantities.get(sale.mItemId)));
            } else {
                storeItems.add(new StoreItem(HCApplication.database().getItem(sale.mItemId), 0));
            }
        }

        // With no sales, the title, subtitle and countdown are left unset, but the store button
        // still works.
        if (!storeItems.isEmpty()) {
            // The first sale's item supplies the title and subtitle for the whole dialog.
            Item item = storeItems.get(0).mItem;

            uiTitle.setText(item.mSaleUiTitle);
            uiSubtitle.setText(item.mSaleUiSubtitle);
            // Set end time
            uiEndTime.setEndTime(ItemSaleManager.getInstance().getEndTime());
            uiEndTime.setTimeFormatter(HCBaseApplication.currentResourceManager().createTimeFormatter());
            uiEndTime.start(1000);
        }

        adapter.setList(storeItems);
        adapter.notifyDataSetChanged();

        // Display each item in item layout
        for (int i = 0; i < adapter.getCount(); i++) {
            itemLayout.addView(adapter.getView(i, null, itemLayout));
        }

        storeButton = v.findViewById(R.id.store_button);
        storeButton.setOnClickListener(new FilteredOnClickListener(this));

        return v;
    }
}
