package unnamed;

import java.util.ArrayList;
import androidx.lifecycle.MutableLiveData;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.ChatInfo;
import jp.talveren.warofnations.data.json.Metadata;
import jp.talveren.warofnations.data.json.Resources;
import jp.talveren.warofnations.data.json.TOSNode;
import jp.talveren.warofnations.data.json.result.BuildingResult;
import jp.talveren.warofnations.data.json.GameNews;
import jp.talveren.warofnations.data.json.result.LoginResult;
import jp.talveren.warofnations.data.json.result.TOSRoundResult;
import jp.talveren.warofnations.data.json.uplink.ServerObjectPayload;
import jp.talveren.warofnations.models.army.DeployedArmyModel;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.BattleReportsHelper;
import jp.talveren.warofnations.util.GoalManager;

/**
 * Contains the Global Game State.
 */
public class WorldStateFragment extends GameState {

    // Refers to the "data" state our map is viewing.
    public WorldHexCache worldMap;

    public DeployedArmyModel armyState;

    public ChatInfo chatState;

    // Sent messages.
    public String pendingMessage;

    // Arbitrary extra data.
    public HashMap extraData = new HashMap<>();

    // Login result that is assigned once.
    public LoginResult loginResult;

    // The game news the news list received, null until it asks.
    public List<GameNews> gameNews;

    // Current strongholds.
    public List strongholds;

    // Current TOS round info.
    public TOSRoundResult tosRound;

    // Contains all tower locations.
    public List<TOSNode> tosNodes;

    // The ROR event's resource zones, which the radar draws while they are visible.
    public boolean rorZonesVisible;
    public RorZones rorZones;

    // Handles dungeon portal updates.
    public final DungeonManager payloadHandler = new DungeonManager();

    // The world id chosen as primary for the delta worlds, once a choice is confirmed.
    public final MutableLiveData<Integer> primaryWorldHolder = new MutableLiveData<>();

    // The percent of extra units a type-140 commander's army takes (ArmyCreateDialogFragment);
    // null while the server has sent none.
    public UnitModifiers modifiers;

    public static class UnitModifiers {
        public int extraUnitsPercent;
    }

    // The commanders picked for the primary and the secondary list (CommanderCalculator's
    // notInPrimaryListPredicate/notInSecondaryListPredicate); nothing fills them yet.
    public final List<CommanderModel> primaryList = new ArrayList<>();
    public final List<CommanderModel> secondaryList = new ArrayList<>();

    // The delta worlds' join period.
    public final TimedState timedState = new TimedState();

    public TimedState getTimedState() {
        return timedState;
    }

    // The attack-win event tab last shown, and the attack-win events.
    public int attackWinIndex;
    public final List attackWinList = new ArrayList();

    public List getAttackWinList() {
        return attackWinList;
    }

    // The commander types last saved as global domination attackers.
    public List<Integer> gdAttackCommanderIds = new ArrayList<>();

    public List<Integer> getGdAttackCommanderIds() {
        return gdAttackCommanderIds;
    }

    @Override
    
    public void applyMetadata(Metadata metadata) {
        // Null metadata is ignored entirely, including the superclass update.
        if (metadata == null) {
            return;
        }
        // Pass goal info to the Goalmanager singleton
        GoalManager.getInstance().applyUpdate(metadata.goals);

        // Send a resources changed event when the player's resources differ
        if (metadata.player != null && (player == null || !player.resources.equals(metadata.player.resources))) {
            Bundle b = EventManager.getInstance().obtainBundle();
            b.putSerializable(Resources.class.getName(), metadata.player.resources);
            EventManager.getInstance().dispatchEvent("onResourcesChanged", b);
        }

        setDefenseCommanders(metadata.defenceCommanders);
        setWdCommanders(metadata.wdCommanders);

        // Pass the server time in milliseconds to the resource manager.
        HCBaseApplication.getInstance().getResourceManager().setServerTime(metadata.serverTime * 1000L);

        super.applyMetadata(metadata);
    }

    @Override
    
    public void applyBuildingResult(BuildingResult buildingResult) {
        super.applyBuildingResult(buildingResult);

        if(buildingResult.playerBuilding != null) {
            PlayerBuildings.getInstance().updateBuilding(buildingResult.playerBuilding);
        }

    }

    @Override
    
    public void applyLoginResult(LoginResult result) {
        // A null login result leaves all state unchanged.
        if (result != null) {
            super.applyLoginResult(result);
            // Store shared data
            if (result.sharedGameProperties != null) {
                sharedGameProperty = result.sharedGameProperties;
            }

            // The world map is reloaded only when both it and worldInfo exist. Otherwise
            // initWorldMap builds it later.
            if(worldInfo != null && worldMap != null) worldMap.loadWorldInfo(worldInfo);
            PlayerBuildings.getInstance().replaceBuildings(result.playerBuildings);
            updateArmies(result.deployedArmies);

            if (result.playerGlobalConquest != null) {
                globalConquestModel.putGlobalConquest(result.playerGlobalConquest);
            }
            globalConquestModel.setCurrentActiveWar(result.currentActiveWar);

            // Place strongholds in the model as needed.
            if (result.strongholds != null) {
                setStrongholds(result.strongholds.strongholds);
            }
            if (result.tosResult != null) {
                setTosNodes(result.tosResult.towers);
            }
        }
    }

    @Override
    
    public void applyServerObjectPayload(ServerObjectPayload serverObjectPayload) {
        super.applyServerObjectPayload(serverObjectPayload);

        // Handles an abandoned town.
        final int abandonedTownId = serverObjectPayload.abandonedTownId;
        // Ids of zero or below mean no town was abandoned in this payload.
        if (abandonedTownId > 0) {
            updateTile(serverObjectPayload.abandonedPlayerId, abandonedTownId);
        }

        // Handles updates from the strongholds.
        if (serverObjectPayload.strongholds != null) {
            setStrongholds(serverObjectPayload.strongholds.strongholds);
        }

        // Handles updates from the holds.
        if (serverObjectPayload.towers != null) {
            setTosNodes(serverObjectPayload.towers.towers);
        }

        // Store the battle report sent to our store.
        if (serverObjectPayload.battleReport != null && BattleReportsHelper.isValid(serverObjectPayload.battleReport)) {
            addBattle(serverObjectPayload.battleReport);
        }

        // Handle building Result payloads
        if (serverObjectPayload.playerBuilding != null){
            PlayerBuildings.getInstance().updateBuilding(serverObjectPayload.playerBuilding);
        }

        if (serverObjectPayload.guildBattleReport != null) {
            addGuildBattleReport(serverObjectPayload.guildBattleReport);
        }

        // Dungeon payloads
        if (serverObjectPayload.playerDungeonPortal != null) {
            payloadHandler.updatePortal(serverObjectPayload.playerDungeonPortal);
        }

        // Update the guild building.
        if (serverObjectPayload.guildBuilding != null) {
            guildModel.updateBuilding(serverObjectPayload.guildBuilding);
        }

        if (serverObjectPayload.roundInfos != null) {
            setPendingMessage(serverObjectPayload.roundInfos);
        }

        // Apply guild research updates.
        if (serverObjectPayload.guildResearchUpdate != null) {
            guildModel.updateBuilding(serverObjectPayload.guildResearchUpdate.guildBuilding);
            reservesModel.setUnlockedTechs(serverObjectPayload.guildResearchUpdate.techs);
        }

        // Update the final war summary, as well as the star information.
        if (serverObjectPayload.globalConquestWarEnd != null) globalConquestModel.putWarSummary(serverObjectPayload.globalConquestWarEnd);
        if (serverObjectPayload.globalConquestStaminaGift != null) globalConquestModel.addStaminaGift(serverObjectPayload.globalConquestStaminaGift);
        if (serverObjectPayload.globalConquestStarEarned != null)  globalConquestModel.addPointsEarned(serverObjectPayload.globalConquestStarEarned);
    }

    @Override
    public int getTownSlots() {
        boolean testMode = HCApplication.getCurrentSettings().isTestMode();
        // Outside test mode this is always 6. In test mode it is worldInfo.originX, or 0 without
        // worldInfo.
        return worldInfo != null && testMode ? worldInfo.originX : testMode ? 0 : 6;
    }

    @Override
    public int getReserveSlots() {
        boolean testMode = HCApplication.getCurrentSettings().isTestMode();
        // Outside test mode this is always 4. In test mode it is worldInfo.originY, or 0 without
        // worldInfo.
        return worldInfo != null && testMode ? worldInfo.originY : testMode ? 0 : 4;
    }

    /**
     * Clears the stored user info.
     */
    public void clearSelection() {
        userInfo = null;
    }

    /**
     * Removes an abandoned town: the player's own through removeTown, others from the world map.
     * @param playerId The pid associated with the player.
     * @param townId The target town id.
     */
    public final void updateTile(long playerId, int townId) {
        // player must be set. The player's own towns go through removeTown, which also demolishes
        // their buildings. Other towns are freed on the map.
        if (playerId == player.recordId) {
            removeTown(townId);
        } else {

            HexCoord coord = worldMap.abandonNonPlayerTown(playerId, townId);

            Rect rect = hexToRect(coord);
            worldMap.releaseRect(rect);
        }
    }

    /**
     * Converts the rect view from a hex coord
     * @param coord The coordinate point.
     * @return The rect item that we found.
     */
    public final Rect hexToRect(HexCoord coord) {
        // Each hex covers a 4x4 area. Column 10, row 20 gives Rect(10, 20, 14, 24).
        return new Rect(coord.column, coord.row, coord.column + 4, coord.row + 4);
    }

    public DeployedArmyModel getArmyState() {
        return armyState;
    }

    public ChatInfo getChatState() {
        return chatState;
    }

    @Override
    public void removeTown(int townId) {
        super.removeTown(townId);
        // The superclass removes the town first, then its buildings are demolished.
        PlayerBuildings.getInstance().demolishBuildings(townId);
    }

    @Override
    public void reset() {
        super.reset();
        // Resetting this lets setLoginResultOnce accept the next login result.
        loginResult = null;
        gameNews = null;
        resetWorldState();
    }

    /**
     * The map goes back to the world (MapViewActivity.resetMapMode: leaving a town, a pause, a
     * reload): the world map drops the hexes it loaded, so that the layers it builds anew load
     * those in view again. The session (the player, its towns, guild and world) stays.
     */
    public void resetWorldState() {
        if (worldMap != null) {
            worldMap.clearAll();
        }
    }

    public HashMap getExtraData() {
        return extraData;
    }

    public LoginResult getLoginResult() {
        return loginResult;
    }

    public List getStrongholds() {
        return strongholds;
    }

    public TOSRoundResult getTosRound() {
        return tosRound;
    }

    public List<TOSNode> getTosNodes() {
        return tosNodes;
    }

    public boolean isBetaBuild(Context context) {
        // Case-sensitive substring match on the app name.
        return context.getResources().getString(StringIds.app_name).contains("Beta");
    }

    public boolean isQaBuild(Context context) {
        return context.getResources().getString(StringIds.app_name).contains("QA");
    }

    public void refreshMapView(MapViewActivity view) {
        if (view != null) {
            view.refreshBattleState();
        }
    }

    public void setPendingMessage(String pendingMessage) {
        this.pendingMessage = pendingMessage;
    }

    public void setArmyState(DeployedArmyModel armyState) {
        this.armyState = armyState;
    }

    public void setChatState(ChatInfo chatState) {
        this.chatState = chatState;
    }

    public void initWorldMap() {
        worldMap = new WorldHexCache();
        worldMap.loadWorldInfo(worldInfo);
    }

    public void setExtraData(HashMap extraData) {
        this.extraData = extraData;
    }

    /**
     * Stores the login result only if none is stored yet.
     * @param result The re-assigned login result.
     */
    public void setLoginResultOnce(LoginResult result) {
        // Later calls are ignored until clearAll resets loginResult.
        if (loginResult == null) this.loginResult = result;
    }

    public void setStrongholds(List strongholds) {
        this.strongholds = strongholds;
        // The field is set before the event, so listeners see the new list.
        EventManager.getInstance().sendEvent("onStrongHoldUpdated");
    }

    public void setTosNodes(List<TOSNode> nodes) {
        // Sorts the caller's list in place and stores that same list. A null list throws.
        Collections.sort(nodes, new TOSNode.TOSNodeComparator());
        this.tosNodes = nodes;
        EventManager.getInstance().sendEvent("onTOSUpdated");
    }

    /**
     * Stores the TOS round info and notifies listeners.
     * @param warRound The war round information.
     */
    public void setTosRound(TOSRoundResult warRound) {
        // The class-level lock makes callers of this method run one at a time, so each
        // before/after pair brackets a single assignment.
        synchronized (TOSRoundResult.class) {
            boolean before = WarRules.isEnabled();
            this.tosRound = warRound;
            boolean after = WarRules.isEnabled();

            Bundle b = EventManager.getInstance().obtainBundle();
            b.putBoolean("state_switch_tag", before != after); // true when the state changed with this round
            b.putSerializable(TOSRoundResult.class.getName(), tosRound);
            EventManager.getInstance().dispatchEvent("onTOSRoundInfoUpdate", b);
        }
    }

    /** The news the news list last received (get_game_news); before that, the login's. */
    public List getGameNews() {
        if (gameNews != null) {
            return gameNews;
        }
        return loginResult != null && loginResult.gameNews != null ? loginResult.gameNews : Collections.emptyList();
    }

    public void setGameNews(List<GameNews> news) {
        gameNews = news;
    }

    /** Purchases are off where the world's gold store is (delta worlds that disable it). */
    public boolean isNotActivated(android.app.Activity activity) {
        return BaseAppConfig.initialized && sharedGameProperty != null && sharedGameProperty.shouldDisableDeltaGoldstore;
    }
}
