package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.store.StoreItemModel;
import jp.talveren.warofnations.ui.HCAsyncImageView;

/**
 * Shown instead of the purchase for a store item whose requirements are not all met: the item and
 * each of its requirements, met ones checked and the others locked.
 */
public class StorePurchaseDialog extends HCDialogFragment {
    public StoreItemModel storeItem;

    public void setStoreItem(StoreItemModel storeItem) {
        this.storeItem = storeItem;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.store_purchase_dialog, container, false);
        ((TextView) v.findViewById(ViewIds2.sku_name)).setText(storeItem.getName());
        ((HCAsyncImageView) v.findViewById(ViewIds2.sku_image)).loadImage(storeItem.getImagePath());
        StoreRequirementAdapter adapter = new StoreRequirementAdapter();
        adapter.setItems(storeItem.getRequirementList());
        RecyclerView list = v.findViewById(ViewIds2.requirements_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        return v;
    }
}
