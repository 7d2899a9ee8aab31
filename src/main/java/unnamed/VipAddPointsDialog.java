/*
 * Shows the player's VIP progress above a horizontal list of VIP point consumables and keeps both
 * current. onCreateView builds the views and fills the list. Between onStart and onStop the dialog
 * listens for two events: a change in player items reloads the list, and a change in VIP data
 * refreshes the progress view. Both updates are posted through UiThreadHelper. Any click plays a
 * sound, and the info button also calls PointsHelper.show.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.vip.VipProgressView;
import jp.talveren.warofnations.util.ItemUtils;

public class VipAddPointsDialog extends HCDialogFragment implements View.OnClickListener, EventManager.OnEventReceivedListener {
    public VipItemAdapter itemAdapter;
    public VipProgressView progressView;
    /**
     * Clicks reach onClick through this wrapper, where the id check singles out the info button.
     */
    public final View.OnClickListener infoClickListener = new DebouncedClickListener(this);

    /**
     * Uses itemAdapter, so it runs only after onCreateView has created it. The event listeners
     * that also call it are added in onStart, which comes after view creation.
     */
    public final void loadVipItems() {
        List wrappedItems = ItemUtils.wrapItems(HCBaseApplication.currentComponentRegistry().getItems("playerconsumable", "vip_points"));
        // Filtering comes before sorting, so only items that will be shown are ordered, and the
        // whole list is redrawn each time.
        List filteredItems = ItemUtils.removeUnavailable(wrappedItems);
        Collections.sort(filteredItems, ItemUtils.rankComparator);
        this.itemAdapter.setItems(filteredItems);
        this.itemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEvent(String str, Bundle bundle) {
        // Matches event names by equals, so str must not be null. Any other name is ignored.
        if (str.equals("onPlayerItemsChanged")) {
            // The adapter and view updates go through UiThreadHelper rather than running inside
            // the callback.
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    VipAddPointsDialog.this.loadVipItems();
                }
            });
        } else if (str.equals("playerVipDataChanged")) {
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    VipAddPointsDialog.this.progressView.applyTextStyles();
                    VipAddPointsDialog.this.progressView.refresh();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // The sound plays for every click, before the id is checked.
        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
        if (view.getId() == ViewIds2.info_button) {
            PointsHelper.show(getFragmentManager());
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View rootView = layoutInflater.inflate(LayoutIds.vip_add_points_dialog, viewGroup, false);
        this.progressView = (VipProgressView) rootView.findViewById(ViewIds2.vip_player_info);
        this.progressView.applyTextStyles();
        this.progressView.refresh();
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(ViewIds2.items_recycler_view);
        // Lets the RecyclerView skip remeasuring its own size when the adapter contents change.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        this.itemAdapter = new VipItemAdapter(getActivity());
        recyclerView.setAdapter(this.itemAdapter);
        loadVipItems();
        rootView.findViewById(ViewIds2.info_button).setOnClickListener(this.infoClickListener);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // These are the same two names removed in onStop, so no callbacks arrive while the dialog
        // is stopped.
        EventManager.getInstance().addListener(this, "playerVipDataChanged");
        EventManager.getInstance().addListener(this, "onPlayerItemsChanged");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager.getInstance().removeListener(this, "playerVipDataChanged");
        EventManager.getInstance().removeListener(this, "onPlayerItemsChanged");
    }
}
