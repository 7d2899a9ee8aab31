/*
 * Carries the changes that come with an update to a deployed army, and applies them to the shared
 * game state. The constructor reads each optional key from the response into a field. execute then
 * applies only the parts that are present: a deletion, the army itself, buildings, commanders,
 * resources, towns and reserves. Missing keys leave their fields null, which execute treats as "no
 * change". The exceptions are playerTowns, which defaults to an empty list, and deletedArmyId,
 * whose 0 means "nothing deleted".
 */
package jp.talveren.warofnations.data.json.uplink;

import java.util.Collections;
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

import unnamed.GameState;
import unnamed.PlayerBuildings;

/**
 * Handles a server response that updates a deployed army together with the related player data.
 */
public class UpdateDeployedArmyCallback extends Callback {

    /**
     * 0 is treated by execute as "no army was deleted".
     */
    public final int   deletedArmyId;
    public final DeployedArmy playerArmy;
    public final List          playerBuildings;
    public final List          playerCommanders;
    public final List          playerResources;
    public final List          playerTownReserves;
    /**
     * Never null from the else branch below, because execute calls isEmpty on it without a null
     * check.
     */
    public final List playerTowns;
    public final PlayerBuilding targetBuilding;

    /**
     * response must be non-null, because has() is called on it directly after super.
     */
    public UpdateDeployedArmyCallback(JSONObject response) {
        super(response);
        // Read before the other keys, with no has() check, so a missing deleted_army relies on
        // optInt's result.
        deletedArmyId = JsonParser.optInt(response, "deleted_army");
        if (response.has("player_army")) {
            this.playerArmy = new DeployedArmy(JsonParser.optJSONObject(response, "player_army"));
        } else {
            this.playerArmy = null;
        }

        if (response.has("player_buildings")) {
            this.playerBuildings = JsonParser.optObjectList(response, "player_buildings", PlayerBuilding.class);
        } else {
            this.playerBuildings = null;
        }
        // parse commanders
        if (response.has("player_commanders")) {
            this.playerCommanders = JsonParser.optObjectList(response, "player_commanders", PlayerCommander.class);
        } else {
            this.playerCommanders = null;
        }

        // get update for resource count
        if (response.has("player_resources") ) {
            this.playerResources = JsonParser.optObjectList(response, "player_resources", PlayerResource.class);
        } else {
            this.playerResources = null;
        }

        // get update of player town reserves
        if (response.has("player_town_reserves")) {
            this.playerTownReserves = JsonParser.optObjectList(response, "player_town_reserves", PlayerTownReserves.class);
        } else {
            this.playerTownReserves = null;
        }

        if (response.has("player_towns")) {
            this.playerTowns = JsonParser.optObjectList(response, "player_towns", PlayerTown.class);
        } else {
            // Shared immutable empty list, which execute treats as "no town update".
            this.playerTowns = Collections.EMPTY_LIST;
        }

        if (response.has("target_building")) {
            this.targetBuilding = new PlayerBuilding(JsonParser.optJSONObject(response, "target_building"));
        } else {
            this.targetBuilding = null;
        }
    }

    /**
     * The deletion runs before player_army is applied. Each later step touches its own part of the
     * data store and runs only when its field was present in the response.
     */
    @Override
    public void execute() {
        GameState dataStore = HCApplication.getDataStore();
        if (this.deletedArmyId != 0) {
            dataStore.armyModel.removeArmy(this.deletedArmyId);
        }
        if (this.playerArmy != null) {
            dataStore.armyModel.addOrReplaceArmy(this.playerArmy);
        }
        // The whole building list is handed over through replaceBuildings.
        if (this.playerBuildings != null) {
            PlayerBuildings.getInstance().replaceBuildings(this.playerBuildings);
        }
        if (this.playerCommanders != null) {
            HCApplication.getDataStore().unitManager.updateCommanders(this.playerCommanders);
        }
        if (this.playerResources != null) {
            dataStore.setResources(this.playerResources);
        }

        // An empty player_towns list is skipped like an absent one, so this callback never sets
        // the towns to an empty list.
        if ( !this.playerTowns.isEmpty() ) {
            dataStore.setTowns(this.playerTowns);
        }

        if (this.playerTownReserves != null) {
            dataStore.updateReservesList(this.playerTownReserves);
        }
        if (this.targetBuilding != null && this.targetBuilding.isActivated) {

        }
    }
}
