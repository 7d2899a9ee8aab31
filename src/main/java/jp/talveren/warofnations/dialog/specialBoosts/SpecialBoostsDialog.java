/*
 * Lets the player pick a boost. onCreateView reads the commander type and current selection from
 * the arguments and collects the player's valid items. It sorts them equippable first and hands
 * them to HCSpecialBoostsAdapter in a two-row horizontal grid, or shows the empty view when there
 * are none. Clicks in the adapter come back here, dismiss the dialog and are forwarded to the
 * listener set with setSelectionListener, which callers must supply before the dialog is used.
 */
package jp.talveren.warofnations.dialog.specialBoosts;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.util.ItemUtils;

import unnamed.DebouncedClickListener;
import unnamed.LayoutIds;
import unnamed.PlayerItemQty;
import unnamed.ViewIds2;

public class SpecialBoostsDialog extends HCDialogFragment implements HCSpecialBoostsAdapter.SpecialBoostItemSelectedListener, View.OnClickListener {

    /**
     * Puts equippable boosts before the rest and orders each group by name. Example: equippable
     * "Beta" against non-equippable "Alpha" gives -1, so "Beta" comes first. Two equippable boosts
     * "Beta" and "Alpha" give a positive result, so "Alpha" sorts first. If the second boost's
     * name is null, the pair counts as equal.
     */
    public static class BoostComparator implements Comparator<PlayerItemQty> {
        public final int commanderTypeId;

        public BoostComparator(int commanderTypeId) {
            this.commanderTypeId = commanderTypeId;
        }

        public int compareBoosts(PlayerItemQty boost1, PlayerItemQty boost2) {
            boolean boost1Equippable = isEquippable(boost1);
            boolean boost2Equippable = isEquippable(boost2);
            if ((boost1Equippable && boost2Equippable) || (!boost1Equippable && !boost2Equippable)) {
                String name = boost2.getName();
                return name == null ? 0 : boost1.getName().compareTo(name);
            } else if (boost1Equippable) {
                return -1;
            } else if (boost2Equippable) {
                return 1;
            }
            return 0;
        }

        /**
         * A boost counts as equippable when its item's own commanderTypeId is positive.
         */
        public boolean isEquippable(PlayerItemQty boost) {
            return boost.getItem().commanderTypeId > 0;
        }

		@Override
		public int compare(PlayerItemQty lhs, PlayerItemQty rhs) {
			return compareBoosts(lhs, rhs);
		}
    }

    public PlayerItemQty            selectedBoost;
    public final boolean            selectionEnabled = false;
    public BoostComparator          comparator;
    public HCSpecialBoostsAdapter.SpecialBoostItemSelectedListener selectionListener;
    public TextView                 emptyTextView;
    public int                      commanderTypeId;
    public DebouncedClickListener   clickListener;

    @Override
    public void onEmptySlotClicked() {
        dismiss();
        if (this.selectionListener != null) {
            this.selectionListener.onEmptySlotClicked();
        } else {
            Log.e("SpecialBoostsDialog", "No SpecialBoostItemSelectedListener! This dialog doesn't really do anything without one so make sure you set yourself one!");
        }
    }

    public void setSelectionListener(HCSpecialBoostsAdapter.SpecialBoostItemSelectedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public void onBoostSelected(PlayerItemQty playerItem) {
        dismiss();
        if (this.selectionListener != null) {
            this.selectionListener.onBoostSelected(playerItem);
        } else {
            Log.e("SpecialBoostsDialog", "No SpecialBoostItemSelectedListener! This dialog doesn't really do anything without one so make sure you set yourself one!");
        }
    }

    @Override
    public void onCloseClicked() {
        super.onCloseClicked();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View retView = inflater.inflate(LayoutIds.special_boost_list_dialog, container, false);

        this.emptyTextView = retView.findViewById(ViewIds2.empty_textview);
        this.clickListener = new DebouncedClickListener(this);

        TextView empty = retView.findViewById(ViewIds2.empty);
        Bundle bundle = getArguments();
        // Without arguments, commanderTypeId keeps its field default of 0. With arguments that
        // lack the key, it becomes -1.
        if (bundle != null) {
            this.commanderTypeId = bundle.getInt("commanderTypeId", -1);
            this.selectedBoost = (PlayerItemQty) bundle.getSerializable("selected_boost_key");
        }

        List<PlayerItemQty> rowList = loadPlayerBoosts();
        RecyclerView recyclerView = retView.findViewById(ViewIds2.special_boost_list_recycler_view);
        // Two spans with horizontal orientation lay the cells out in two rows that scroll
        // sideways.
        RecyclerView.LayoutManager manager = new GridLayoutManager(this.getActivity(), 2, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        if (rowList != null && rowList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
            // The comparator is created only when there are boosts to show, so it stays null for
            // an empty list. Sorting comes before the adapter is built because the adapter places
            // its empty slot on the assumption that equippable boosts come first.
            this.comparator = new BoostComparator(this.commanderTypeId);
            Collections.sort(rowList, this.comparator);
            HCSpecialBoostsAdapter adapter = new HCSpecialBoostsAdapter(this.getActivity(), this, rowList, this.comparator);
            recyclerView.setAdapter(adapter);
        }
        else {
            empty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        
        return retView;
    }

    /**
     * Wraps each player item whose definition is found in the component registry and passes
     * ItemUtils.isValidItem, and skips items with no definition. The returned list is never null
     * but may be empty.
     */
    public final List<PlayerItemQty> loadPlayerBoosts() {
        ArrayList<PlayerItemQty> playerItemQtys = new ArrayList<PlayerItemQty>();
        for (PlayerItem playerItem : (List<PlayerItem>) HCApplication.getDataStore().getItems()) {
            Item item = HCBaseApplication.currentComponentRegistry().getItem(playerItem.itemId);
            if (item != null && ItemUtils.isValidItem(item)) {
                playerItemQtys.add(new PlayerItemQty(playerItem));
            }
        }

        return playerItemQtys;
    }

    public void onClick(View view) {
    }
}
