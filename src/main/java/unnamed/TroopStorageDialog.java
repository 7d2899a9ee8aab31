/*
 * Dialog listing the player's PvP troops in a two-column centered grid, with an empty-state text
 * when pvpModel reports no troops. updateList reads the troops, sorts them with EventComparator
 * and pushes them into the adapter. It runs once on creation, from refresh, and on the UI thread
 * after a pvpTroopsChanged event. Listeners are registered in onStart and removed in onStop, so
 * events arrive only while the dialog is started.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import jp.talveren.uilib.layoutmanager.CenteringGridLayoutManager;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;

public class TroopStorageDialog extends PvpAwareDialogFragment implements EventManager.OnEventReceivedListener {
    public TextView emptyView;
    public HelicarrierTroopAdapter2 adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(LayoutIds.troopstorage_dialog, container, false);

        View infoButton = content.findViewById(ViewIds2.info_button);
        infoButton.setVisibility(View.GONE);

        RecyclerView listView = content.findViewById(ViewIds2.recycler_view);
        listView.setBackgroundResource(DrawableResources.panel_universal_dark);

        emptyView = content.findViewById(ViewIds2.empty);
        emptyView.setText(getString(StringIds.pvploadout_empty_text));

        boolean isEmpty = HCApplication.getDataStore().pvpModel.isTroopListEmpty();
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);

        final int padding = Math.round(getResources().getDimension(DimenIds.pixel_4dp));

        listView.setPadding(padding, padding, padding, padding);

        listView.setLayoutManager(new CenteringGridLayoutManager(listView, 2,
                GridLayoutManager.VERTICAL,
                false, false));

        adapter = new HelicarrierTroopAdapter2();
        listView.setAdapter(adapter);
        // The adapter must be set before updateList, which writes to both emptyView and adapter.
        updateList();

        return content;
    }

    @Override
    public void onStart() {
        super.onStart();

        EventManager.getInstance().addListener(this, "pvpTroopsChanged");
        // pvpChanged is registered too, but this class's onEvent acts only on pvpTroopsChanged.
        // Both events reach the superclass through super.onEvent.
        EventManager.getInstance().addListener(this, "pvpChanged");
    }

    @Override
    public void onStop() {
        super.onStop();

        EventManager.getInstance().removeListener(this, "pvpTroopsChanged");
        EventManager.getInstance().removeListener(this, "pvpChanged");
    }

    @Override
    public void refresh() {
        updateList();
    }

    @Override
    public void onEvent(String eventName, Bundle bundle) {
        super.onEvent(eventName, bundle);

        if (eventName.equals("pvpTroopsChanged")) {
            // The list update is posted to the UI thread because it touches views.
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    refreshTroops(TroopStorageDialog.this);
                }
            });
        }
    }

    public static void refreshTroops(TroopStorageDialog dialog) {
        dialog.updateList();
    }

    private void updateList() {
        List troops = HCApplication.getDataStore().pvpModel.getTroops();

        boolean isEmpty = HCApplication.getDataStore().pvpModel.isTroopListEmpty();

        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);

        // The list returned by getTroops is sorted in place before the adapter receives it.
        Collections.sort(troops, new EventComparator());

        adapter.setItems(troops);
        adapter.refresh();
    }
}
