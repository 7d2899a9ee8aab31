/*
 * Shows what a crate item contains, in a dialog whose title and list widget depend on the crate's
 * kind. showCrateInfo stores only the item id in the arguments. onCreateView looks the item up
 * again and takes the title from crateTitles by the item's type string. It then hands the item to
 * CrateItemPopulator with the adapter or list view that fits that crate kind.
 */
package jp.talveren.warofnations.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.util.ItemUtils;

import unnamed.AugmentCrateAdapter;
import unnamed.CommanderLootAdapter;
import unnamed.CrateItemPopulator;
import jp.talveren.warofnations.dialog.item.crate.info.ItemCrateInfoAdapter;
import unnamed.LayoutIds;
import unnamed.StringIds;
import unnamed.ViewIds2;

/**
 * This dialog shows the contents of one of a variety of Crate-type items.
 */
public class CrateInfoDialogFragment extends HCDialogFragment {

    /**
     * Maps an item's type string to the string resource used as the dialog title; the four keys
     * match the four crate kinds handled in onCreateView.
     */
    public static final HashMap crateTitles = new HashMap() {

        // Fixed version id for this anonymous HashMap subclass, which is Serializable because
        // HashMap is.
        private static final long serialVersionUID = 3994343561522563153L;

        {
            put("commandercrate", StringIds.string_125);
            put("itemcrate", StringIds.string_126);
            put("augmentcrate", StringIds.string_1012);
            put("generalcrate", StringIds.specialist_crates);
        }
    };

    public static HCDialogFragment showCrateInfo(FragmentManager fragmentManager, Item item) {
        Bundle args = new Bundle();
        // Only the int id goes into the Bundle, so the arguments stay small and survive fragment
        // recreation; the Item itself is fetched from the component registry when the view is
        // built.
        args.putInt("item_id", item.id);
        return HCDialogFragment.showDialogWithArgs(fragmentManager, new CrateInfoDialogFragment(),
                args);
    }

    @Override
    public String getDialogName() {
        return "CrateInfoDialogFragment";
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);


        View root = inflater.inflate(LayoutIds.crate_info_dialog, container, false);
        Bundle args = getArguments();

        HorizontalListView listView = root.findViewById(ViewIds2.crate_horizontallistview);

        // Without arguments, without the horizontal list in the layout, or when no item matches
        // the id, the inflated layout is returned with nothing filled in.
        if (args != null && listView != null) {
            Item item = HCBaseApplication.currentComponentRegistry().getItem(args.getInt("item_id"));
            if (item != null) {
                TextView textView = root.findViewById(ViewIds2.title_textview);
                textView.setText((Integer) crateTitles.get(item.type));
                // The checks run in this order and the first match wins: commander crates fill the
                // horizontal list as a grid, while item and augment crates fill it as a list, each
                // with its own adapter.
                if (ItemUtils.isCommanderCrate(item)) {
                    CrateItemPopulator.populateGrid(getActivity(), item, listView, new CommanderLootAdapter(getActivity()));
                } else if (ItemUtils.isItemCrate(item)) {
                    CrateItemPopulator.populateList(getActivity(), item, listView, new ItemCrateInfoAdapter(getActivity()));
                } else if (ItemUtils.isAugmentCrate(item)) {
                    CrateItemPopulator.populateList(getActivity(), item, listView, new AugmentCrateAdapter(getActivity()));
                } else if (ItemUtils.isGeneralCrate(item)) {
                    // General crates use a RecyclerView instead, so the horizontal list is hidden
                    // and the recycler is shown and given a horizontal linear layout before it is
                    // filled.
                    listView.setVisibility(View.GONE);
                    RecyclerView recyclerView = root.findViewById(ViewIds2.recycler_view);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setHasFixedSize(true);

                    // use a linear layout manager
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(mLayoutManager);
                    CrateItemPopulator.populateRecycler(getActivity(), item, recyclerView);
                }
            }
        }
        return root;
	}

}
