/*
 * Sends a building speed-up command with a chosen use count and applies the server's building
 * result to the game state on success. The wrapper stores the building, target and action; execute
 * passes them with the count to the server call, and the nested handler builds the result from the
 * response's return value.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.BuildingResult;
import jp.talveren.warofnations.dialog.inventory.open.UseOrOpenCommandWrapper;

public class BuildingUseCommandWrapper extends UseOrOpenCommandWrapper {

    public final QueuedItemInfo building;
    public final int targetId;
    public final String action;

    public BuildingUseCommandWrapper( FragmentActivity owner, QueuedItemInfo building, int targetId, int maxUnits, String action ) {
        super( owner, maxUnits, new BuildingResponseHandler( owner ) );
        this.building = building;
        this.targetId = targetId;
        this.action = action;
    }

    @Override
    public void execute( int useCount ) {
        // The first argument is the fixed mode "absolute"; useCount comes from whoever calls
        // execute.
        ServerCommands.speedupBuilding( "absolute", this.action, this.building.getId(), this.targetId, useCount, this.handler );
    }

    public static class BuildingResponseHandler extends UseOrOpenCommandWrapper.CommandResponseHandler {

        public BuildingResponseHandler( FragmentActivity owner ) {
            super( owner );
        }

        @Override
        public void onCommandSucceeded( CommandResponse response ) {
            BuildingResult result = new BuildingResult( response.getReturnValue() );
            HCApplication.getGameState().applyBuildingResult(result);
        }
    }
}
