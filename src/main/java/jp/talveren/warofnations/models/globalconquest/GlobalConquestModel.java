package jp.talveren.warofnations.models.globalconquest;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.GlobalConquestPointTotalEarned;
import jp.talveren.warofnations.data.json.GlobalConquestWar;
import jp.talveren.warofnations.data.json.GuildGlobalConquest;
import jp.talveren.warofnations.data.json.PlayerGlobalConquest;
import jp.talveren.warofnations.data.json.StaminaGift;

import unnamed.WarSummary;

/**
 * The player's and the guild's global conquest state: the current war and its state, the summary of
 * the war that ended, and the stamina gifted and stars earned since the last full update.
 */
public class GlobalConquestModel {
    public enum GlobalConquestWarState {
        NO_WAR, MATCHING, VALID_WAR
    }

    public enum GlobalConquestEventState {
        NO_EVENT, PRE_EVENT, DURING_EVENT, POST_EVENT
    }

    public PlayerGlobalConquest playerGlobalConquest;
    public GuildGlobalConquest guildGlobalConquest;
    public GlobalConquestWar currentWar;
    public WarSummary warSummary;
    public GlobalConquestWarState warState = GlobalConquestWarState.NO_WAR;
    public GlobalConquestEventState eventState = GlobalConquestEventState.NO_EVENT;
    public boolean warEnded;
    public int invitations;
    public int bonusStamina;
    public int starPoints;

    public static void setEventState(GlobalConquestEventState state) {
        HCApplication.getDataStore().globalConquestModel.eventState = state;
    }

    public GlobalConquestEventState getEventState() {
        return eventState;
    }

    public void update(GuildGlobalConquest guildGlobalConquest) {
        this.guildGlobalConquest = guildGlobalConquest;
        if (guildGlobalConquest != null) {
            invitations = guildGlobalConquest.invitationCount;
        }
    }

    public void putGlobalConquest(PlayerGlobalConquest playerGlobalConquest) {
        this.playerGlobalConquest = playerGlobalConquest;
        bonusStamina = 0;
        starPoints = playerGlobalConquest.currentWarPoints;
    }

    public void setCurrentActiveWar(GlobalConquestWar war) {
        currentWar = war;
        warState = war == null ? GlobalConquestWarState.NO_WAR : GlobalConquestWarState.VALID_WAR;
    }

    /**
     * With notify set, "onGlobalConquestWarStateChanged" goes out.
     */
    public void setWarState(GlobalConquestWarState state, boolean notify) {
        warState = state;
        if (notify) {
            EventManager.getInstance().sendEvent("onGlobalConquestWarStateChanged");
        }
    }

    public void putWarSummary(WarSummary summary) {
        warSummary = summary;
        warEnded = true;
        currentWar = null;
        warState = GlobalConquestWarState.NO_WAR;
    }

    public void addStaminaGift(StaminaGift gift) {
        bonusStamina += gift.staminaGifted;
    }

    public void addPointsEarned(GlobalConquestPointTotalEarned earned) {
        starPoints = earned.pointTotal;
    }
}
