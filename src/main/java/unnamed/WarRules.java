package unnamed;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.data.json.WorldHex;
import jp.talveren.warofnations.models.LocalEvent;

/**
 * Who may take part in the tower of strength event: towers are held by guilds, so a player needs a
 * guild, and a tower its own guild already holds is not attacked.
 */
public final class WarRules {
    private WarRules() {
    }

    /**
     * True while the tower event is running.
     */
    public static boolean isEnabled() {
        LocalEvent event = HCApplication.getDataStore().chatModel.getEvent("tower");
        return event != null && event.getState() == LocalEvent.EventState.DURING_EVENT;
    }

    public static boolean canParticipateInTos() {
        return isEnabled() && HCApplication.getDataStore().guild != null;
    }

    public static boolean canAttackTower(WorldHex tower) {
        PlayerGuild guild = HCApplication.getDataStore().guild;
        return guild == null || tower.eventOccupyingGuildId != guild.guild.id;
    }
}
