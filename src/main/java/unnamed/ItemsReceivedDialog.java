/*
 * Inflates items_received_dialog and gives the received item ids to a LootEventAdapter, which
 * fills the horizontal list. The OK button closes the dialog.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.LootEventAdapter;

/**
 * Shows the items a player received (GeneralsDismissDialog's dismissal loot): the item ids come in
 * the arguments under "item_ids"; OK closes it.
 */
public class ItemsReceivedDialog extends HCDialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.items_received_dialog, container, false);
        // Missing arguments and a missing "item_ids" entry both give null here. The adapter then
        // gets an empty list instead, so it never sees null.
        ArrayList<Integer> itemIds = getArguments() == null ? null : getArguments().getIntegerArrayList("item_ids");
        LootEventAdapter adapter = new LootEventAdapter(getActivity());
        ((HorizontalListView) view.findViewById(R.id.list)).setAdapter(adapter);
        adapter.setData(itemIds == null ? new ArrayList<Integer>() : itemIds);
        view.findViewById(R.id.ok_button).setOnClickListener(v -> onCloseClicked());
        return view;
    }
}
