package unnamed;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.PlayerArmy;
import jp.talveren.warofnations.data.json.PlayerPvpLoadout;

/**
 * The player's PvP event state: the chosen loadout, the loadout armies with their techs, and
 * whether the PvP battle reports must be fetched again.
 */
public class PvpModel {
    private PlayerPvpLoadout loadout;
    private List loadouts = new ArrayList();
    private List pvpRecords = new ArrayList();
    private boolean reportsValid;

    /**
     * A commander sits in the PvP event when one of the loadout armies holds it.
     */
    public static boolean isInPvpEvent(CommanderModel commander) {
        if (commander == null) {
            return false;
        }
        for (PlayerArmy army : (List<PlayerArmy>) HCApplication.getDataStore().pvpModel.loadouts) {
            if (army.playerCommanderIds != null && army.playerCommanderIds.contains(commander.playerCommander.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With clearLoadouts set the loadout armies of the previous loadout are dropped.
     */
    public synchronized void setLoadout(PlayerPvpLoadout loadout, boolean clearLoadouts) {
        this.loadout = loadout;
        if (clearLoadouts) {
            loadouts = new ArrayList();
        }
    }

    public synchronized void setLoadouts(List loadouts) {
        this.loadouts = loadouts;
    }

    public synchronized void setPvpRecords(List pvpRecords) {
        this.pvpRecords = pvpRecords;
    }

    public void refreshReports() {
        reportsValid = true;
    }

    public void invalidateBattleReports() {
        reportsValid = false;
    }
}
