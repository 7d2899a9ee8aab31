package jp.talveren.warofnations.data.json.uplink;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.data.json.PlayerResource;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.PlayerTownReserves;

import org.json.JSONObject;

import unnamed.PlayerBuildings;

/**
 * Handles the check-status callback. Applies the returned building, resources and,
 * when it is the current player's town, the town data, reserves, armies and commanders.
 */
public class CheckStatusCallback extends Callback {
    /**
     * The single building to update, applied in execute() whichever town the status belongs to.
     */
    public final PlayerBuilding playerBuilding;
    public final PlayerResource playerResource;
    /**
     * Not final and set only when "player_town" is present, so it stays null otherwise. execute()
     * relies on that null to skip all town-level updates.
     */
    public PlayerTown playerTown;
    public final List<PlayerCommander> playerCommanders;
    public final List<PlayerBuilding> playerBuildings;
    public final PlayerTownReserves playerTownReserves;
    public final List<DeployedArmy> deployedArmies;

    public CheckStatusCallback(JSONObject jsonObject) {
        super(jsonObject);
        this.playerBuilding = JsonParser.optObject(jsonObject, "player_building", PlayerBuilding.class);

        this.playerResource = JsonParser.optObject(jsonObject, "player_resource", PlayerResource.class);

        JSONObject jsonTown = JsonParser.optJSONObject(jsonObject, "player_town");
        if (jsonTown != null) {
            this.playerTown = new PlayerTown(jsonTown);
        }

        this.playerCommanders = JsonParser.optObjectList(jsonObject, "player_commanders", PlayerCommander.class);

        this.playerBuildings = JsonParser.optObjectList(jsonObject, "player_buildings", PlayerBuilding.class);

        // Built with new from whatever optJSONObject returns, so the field is set even when the
        // key is absent.
        this.playerTownReserves = new PlayerTownReserves(JsonParser.optJSONObject(jsonObject, "player_town_reserves"));

        this.deployedArmies = JsonParser.optObjectList(jsonObject, "player_deployed_armies", DeployedArmy.class);
    }

    @Override
    public void execute() {
        // The building and resource updates come first and do not depend on whose town this is.
        if (playerBuilding != null) {
            PlayerBuildings.getInstance().updateBuilding(playerBuilding);
        }

        if (playerResource != null) {
            HCApplication.getDataStore().updateResource(playerResource);
        }

        // Id of the logged-in user, read from the data store and compared with the town's owner
        // below.
        long playerId = HCApplication.getDataStore().user.id;

        // Town, buildings, reserves, armies and commanders are applied only when the status is for
        // the current player's own town. A status for another player's town changes none of them.
        if (playerTown != null && playerTown.playerId == playerId) {
            // The town is written to the data store (no preference holds a town).
            HCApplication.getDataStore().updateTown(playerTown);

            // Lists that are missing or empty are skipped, so only lists with entries reach the
            // managers.
            if (playerBuildings != null && playerBuildings.size() > 0)
                PlayerBuildings.getInstance().addBuildings(playerBuildings);

            if (playerTownReserves != null) {
                // Passes true as the second argument, the same as the reserves callback does.
                HCApplication.getDataStore().updateReserves(playerTownReserves, true);
            }

            if (deployedArmies != null && deployedArmies.size() > 0) {
                HCApplication.getDataStore().updateArmies(deployedArmies);
            }

            if (playerCommanders != null && playerCommanders.size() > 0)
                HCApplication.getDataStore().unitManager.updateCommanders(playerCommanders);
        }
    }

}
