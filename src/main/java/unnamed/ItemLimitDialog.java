/*
 * Builds the item limit list when the view is created. It plays a sound, then walks the player's
 * items from the data store and keeps those whose registry entry has an itemLimit above zero.
 * Resource items become a PlayerItemQty built with the maximum potential town expansion and the
 * quantity of the loot row sharing the item's id, or 0 when no such loot row exists; other items
 * use the single-argument constructor. The resulting list feeds an ItemLimitAdapter shown in a
 * vertical RecyclerView.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.data.databaserow.TownExpansion;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.util.ItemUtils;

/**
 * Dialog listing the player's items that have an item limit.
 */
public class ItemLimitDialog extends HCDialogFragment {

    public RecyclerView itemList;
    public TextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(LayoutIds.item_limit_dialog, container, false);

        titleView = rootView.findViewById(ViewIds2.title_textview);
        itemList = rootView.findViewById(ViewIds2.item_limit_listview);

        HCApplication.currentContextManager().playSound(GameSound.dailyReward);

        // Computed once and passed to every resource entry.
        TownExpansion expansion = PlayerTownHelper.getMaxPotentialTownExpansion();

        List itemLimits = new ArrayList<>();
        for (PlayerItem item : (List<PlayerItem>) HCApplication.getDataStore().getItems()) {
            Item itemData = HCBaseApplication.currentComponentRegistry().getItem(item.itemId);
            // Items missing from the registry or with an itemLimit of 0 or below are left out.
            if (itemData != null && itemData.itemLimit > 0) {
                if (ItemUtils.isResource(itemData)) {
                    // The loot row is looked up by the item's own id.
                    Loot loot = HCBaseApplication.currentComponentRegistry().getLootById(itemData.id);
                    if (loot != null) {
                        itemLimits.add(new PlayerItemQty(item, expansion, loot.quantity));
                    } else {
                        itemLimits.add(new PlayerItemQty(item, expansion, 0));
                    }
                } else {
                    itemLimits.add(new PlayerItemQty(item));
                }
            }
        }

        ItemLimitAdapter adapter = new ItemLimitAdapter(itemLimits);
        // The same list is handed to the adapter both through its constructor and through setItems
        // before the adapter is attached.
        adapter.setItems(itemLimits);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        itemList.setLayoutManager(layoutManager);
        itemList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        return rootView;
    }

}
