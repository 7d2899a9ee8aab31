/*
 * Shows the dungeon portal's energy as text and a progress bar, and opens a refill dialog when
 * tapped. While the view is attached to a window it listens for "dungeonPortalChanged" and redraws
 * from the data store's portal state. Detaching removes that listener. Taps do nothing until
 * setFragmentManager has supplied a manager. The dialog gets a RefillProcessor, which writes the
 * server's answer back to the portal and the player's items.
 */
package jp.talveren.warofnations.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.RefillDungeonEnergyResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.dungeons.AddResourceForDeployDialogFragment;
import jp.talveren.warofnations.dialog.dungeons.DungeonEnergyRefillDialog;
import unnamed.DungeonManager;
import unnamed.PortalState;
import unnamed.UiThreadHelper;
import unnamed.ViewIds2;

/**
 * The dungeon energy bar of a campaign map: the portal's energy of its maximum, kept current on
 * "dungeonPortalChanged". A tap opens the energy refill on the fragment manager the map hands it.
 */
public class EnergyBarView extends LinearLayout implements View.OnClickListener, EventManager.OnEventReceivedListener {
    public FragmentManager fragmentManager;

    public EnergyBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public final void refresh() {
        PortalState state = HCApplication.getDataStore().payloadHandler.getPortalState();
        // With no portal the maximum is 0, so the text ends in "/0"; with energy 12 of 30 it reads
        // "12/30" and the bar stands at 12 of 30.
        int maxEnergy = state.portal != null ? state.portal.maxEnergy : 0;
        ((TextView) findViewById(ViewIds2.energy_textview)).setText(state.getEnergy() + "/" + maxEnergy);
        ProgressBar bar = findViewById(ViewIds2.energy_progressbar);
        // Max is set before progress because ProgressBar clamps progress to the current max.
        bar.setMax(maxEnergy);
        bar.setProgress(state.getEnergy());
    }

    @Override
    public void onClick(View view) {
        // A dialog can't be shown without a fragment manager, so the tap is ignored.
        if (fragmentManager == null) {
            return;
        }
        Item item = HCBaseApplication.currentComponentRegistry().getItem(HCApplication.getDataStore().sharedGameProperty.dungeonEnergyRefillItemId);
        Bundle args = new Bundle();
        // The refill dialog reads the item's gold cost under this key, as the deploy dialog hands it.
        args.putInt("argument_refill_item_id", (int) (item != null ? item.goldCost : 0L));
        // The shortfall is read when the view is tapped, from the portal state current at that
        // moment.
        args.putInt("argument_required_resource_amount", HCApplication.getDataStore().payloadHandler.getPortalState().getEnergyRefillAmount());
        // RefillProcessor is a static nested class, so the dialog's argument holds no reference to
        // this view.
        args.putSerializable("argument_response_processor", new RefillProcessor());
        HCDialogFragment.showDialogWithArgs(fragmentManager, new DungeonEnergyRefillDialog(), args);
    }

    @Override
    public void onEvent(String eventName, Bundle bundle) {
        // refresh touches views, so it is posted to the UI thread whatever thread the event came
        // on.
        UiThreadHelper.runOnUiThread(getContext(), new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refreshing before subscribing shows current values without waiting for the next event.
        refresh();
        EventManager.getInstance().addListener(this, "dungeonPortalChanged");
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unsubscribing on detach stops the event manager from holding this view and refreshing it
        // while it is off screen.
        EventManager.getInstance().removeListener(this, "dungeonPortalChanged");
        super.onDetachedFromWindow();
    }

    /** Stores the refilled portal and items; the dialog closes once the energy is full. */
    public static class RefillProcessor implements AddResourceForDeployDialogFragment.RefillResponseProcessor {
        @Override
        public boolean onRefillResponse(CommandResponse response, int amountRequired) {
            // The data store's payloadHandler is the DungeonManager that holds the portal.
            DungeonManager dungeonManager = HCApplication.getDataStore().payloadHandler;
            RefillDungeonEnergyResult result = new RefillDungeonEnergyResult(response.getReturnValue());
            dungeonManager.updatePortal(result.playerDungeonPortal);
            HCApplication.getDataStore().updateItems(result.playerItems);
            // The state is read after updatePortal, so the check sees the refilled energy. Any
            // amount still missing returns false and keeps the dialog open.
            return dungeonManager.getPortalState().getEnergyRefillAmount() == 0;
        }

        @Override
        public void onRefillComplete() {
        }

        @Override
        public void onDismiss() {
        }
    }
}
