package unnamed;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.WorldHex;
import jp.talveren.warofnations.data.json.result.TOSRoundResult;
import jp.talveren.warofnations.models.LocalEvent;
import jp.talveren.warofnations.models.map.HexCoord;

/**
 * The rules of the tower war (TOS): it runs while the current round has not ended, and only
 * players placed in a league take part. The tower event can be entered once it has begun.
 */
public abstract class WarRules {

    public static boolean isEnabled() {
        TOSRoundResult round = HCApplication.getDataStore().tosRound;
        return round != null && round.timeEnd != null
                && HCBaseApplication.currentResourceManager().getCurrentTimeMillis() < round.timeEnd.getTime();
    }

    public static boolean isTowerEnabled() {
        return isEnabled();
    }

    /**
     * The player may go to the current tower event once it has begun (its leagues are allocated
     * before): its league lookup opens it, and its ranking tabs then ask for the running round.
     */
    public static boolean canEnterTowerEvent() {
        LocalEvent tower = HCApplication.getDataStore().chatModel.getEventByType("tower");
        return tower != null && !tower.isPrePreEvent() && !tower.isPreEvent();
    }

    public static boolean canParticipateInTos() {
        return isEnabled() && HCApplication.getDataStore().player != null && HCApplication.getDataStore().player.leagueId > 0;
    }

    public static boolean canAttackTower(WorldHex towerHex) {
        return canParticipateInTos();
    }

    public static boolean isInProtectedZone(HexCoord coord) {
        return HCApplication.getDataStore().worldMap.isInProtectedZone(coord.column, coord.row);
    }
}
