/*
 * Cancels one queued unit's training when its row's cancel button is tapped. It plays a sound,
 * shows the loading indicator, and sends the cancel command for this building id and the queue's
 * unit id. When the callback arrives it hides the indicator and, only if the response validates,
 * applies the building the server returned to the data store.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerUnitQueue;
import jp.talveren.warofnations.data.json.result.BuildingResult;

/**
 * The cancel button of a unit queue row: cancels that unit's training in the building and applies
 * the building the server returns.
 */
public class UnitQueueClickListener implements View.OnClickListener {
    public final Context context;
    public final PlayerBuilding building;
    public final PlayerUnitQueue queue;

    public UnitQueueClickListener(Context context, PlayerBuilding building, PlayerUnitQueue queue) {
        this.context = context;
        this.building = building;
        this.queue = queue;
    }

    @Override
    public void onClick(View view) {
        HCApplication.currentContextManager().play(GameSound.pickUpItem);
        LoadingIndicator.show(this.context);
        ServerCommands.cancelUnitsTraining(this.building.id, this.queue.unitId, new CommandCallback() {
            @Override
            public void onCommandSuccess(Object response) {
                // The indicator is hidden before validation, so it also goes away when the answer
                // is rejected.
                LoadingIndicator.hide();
                // The cast requires the constructor's context to be a FragmentActivity; any other
                // Context throws ClassCastException here.
                if (ResponseValidator.isSuccess((CommandResponse) response, (FragmentActivity) UnitQueueClickListener.this.context)) {
                    HCApplication.getDataStore().applyBuildingResult(new BuildingResult(((CommandResponse) response).getReturnValue()));
                }
            }
        });
    }
}
