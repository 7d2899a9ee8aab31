/*
 * Shows the temporary guild town boosts that are active in a horizontal list, with a counter line,
 * and lets the player move on to the boost store. onCreateView builds the list and fills it
 * through loadBoosts, which reads the boosts from the data store into the adapter and refreshes
 * the counter. Between onStart and onStop the dialog listens for "onActiveBuffsChanged" and
 * reloads on each such event. The purchase button opens TempBuffStoreDialog for the guild's
 * type-20 building and then closes this dialog.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.GuildBuilding;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class ActiveBuffsDialog extends HCDialogFragment implements EventManager.OnEventReceivedListener, View.OnClickListener {
    /**
     * Created in onCreateView; loadBoosts and onEvent use it, so they need the view to have been
     * built first.
     */
    public BuffAdapter adapter;
    public TextView activeBoostsText;

    /**
     * Replaces every adapter item with the current boosts from the data store and redraws the
     * whole list, then updates the counter so both show the same data.
     */
    private void loadBoosts() {
        List buffs = HCApplication.getDataStore().getBuffsBySource("temporary_guild_town_boost");
        this.adapter.setItems(buffs);
        this.adapter.notifyDataSetChanged();
        updateBoostText();
    }

    public final void updateBoostText() {
        // The counter is filled with the active count and the configured maximum, for example 2
        // and 3.
        int count = ActiveBuffBoost.countBuffs("temporary_guild_town_boost");
        int maxCount = HCApplication.getDataStore().sharedGameProperty.maxActiveGuildBoosts;
        this.activeBoostsText.setText(getString(StringIds.active_boosts, Integer.valueOf(count), Integer.valueOf(maxCount)));
        // Hidden when no boost is active, so a count of 0 is never shown.
        ViewUtils.setVisible(this.activeBoostsText, count > 0);
    }

    @Override // jp.talveren.warofnations.EventManager.OnEventReceivedListener
    public void onEvent(String str, Bundle bundle) {
        // loadBoosts changes the adapter and a TextView, so the work is posted through
        // UiThreadHelper rather than run directly in the event callback.
        UiThreadHelper.runOnUiThread(this, new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                ActiveBuffsDialog.this.loadBoosts();
            }
        });
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        TempBuffStoreDialog tempBuffStoreDialog = new TempBuffStoreDialog();
        // Expects the guild to have a building of type 20, because its buildingId is read on the
        // next line to load the matching model.
        GuildBuilding guildBuilding = HCApplication.getDataStore().guildModel.findBuildingByType(20);
        GuildBuildingModel guildBuildingModel = HCBaseApplication.getDatabase().getGuildBuildingModel(guildBuilding.buildingId);
        Bundle bundle = new Bundle();
        // Both values are keyed by their class's simple name, so the store dialog must read them
        // back under those same keys.
        bundle.putSerializable(GuildBuilding.class.getSimpleName(), guildBuilding);
        bundle.putSerializable(GuildBuildingModel.class.getSimpleName(), guildBuildingModel);
        HCDialogFragment.showDialogWithArgs(getFragmentManager(), tempBuffStoreDialog, bundle);
        // Closed after the store dialog is shown, so the store takes this dialog's place.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(LayoutIds.temp_buff_active_buffs_dialog, viewGroup, false);
        RecyclerView recyclerView = view.findViewById(ViewIds2.recycler_view);
        View purchaseButton = view.findViewById(ViewIds2.button_purchase);
        this.activeBoostsText = view.findViewById(ViewIds2.active_boosts);
        purchaseButton.setOnClickListener(new DebouncedClickListener(this));
        // Horizontal and not reversed, so the boosts run left to right.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        this.adapter = new BuffAdapter(getActivity());
        // Every item gets the same gap, read in pixels from the pixel_5dp dimension.
        recyclerView.addItemDecoration(new SpaceItemDecoration(getActivity().getResources().getDimensionPixelSize(DimenIds.pixel_5dp)));
        recyclerView.setAdapter(this.adapter);
        // Fills the list once here, because change events only arrive after onStart.
        loadBoosts();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The event name must match the one removed in onStop, or the listener stays registered
        // after the dialog stops.
        EventManager.getInstance().addListener(this, "onActiveBuffsChanged");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager.getInstance().removeListener(this, "onActiveBuffsChanged");
    }
}
