/*
 * Item store adapter that uses the sale row layout and passes 1 as its second constructor
 * argument.
 */
package jp.talveren.warofnations.dialog.item.sale;

import android.support.v4.app.FragmentActivity;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.item.store.ItemStoreAdapter;

public class ItemSaleAdapter extends ItemStoreAdapter {

    ItemSaleAdapter(FragmentActivity activity) {
        super(activity, 1, R.layout.item_sale_row);
    }
}
