package jp.talveren.warofnations.models.globalconquest;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.GlobalConquestEvent;
import jp.talveren.warofnations.data.databaserow.StarPointCurve;
import jp.talveren.warofnations.data.json.BuffedPlayerUnit;
import jp.talveren.warofnations.data.json.GlobalConquestNode;
import jp.talveren.warofnations.data.json.GlobalConquestPointTotalEarned;
import jp.talveren.warofnations.data.json.GlobalConquestWar;
import jp.talveren.warofnations.data.json.GuildGlobalConquest;
import jp.talveren.warofnations.data.json.GuildMember;
import jp.talveren.warofnations.data.json.PlayerArmy;
import jp.talveren.warofnations.data.json.PlayerGlobalConquest;
import jp.talveren.warofnations.data.json.ScsAttackResponse;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.data.json.StaminaGift;

import unnamed.GuildMemberConquest;
import unnamed.ImagePaths;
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
    /** The answer to the last node attack (its battle result shows in the rewards dialog). */
    public ScsAttackResponse attackResponse;
    public boolean newNodeScreen;
    public long attackStartTime;
    public long attackEndTime;
    /** The player's current nodes by position; a node kept across updates keeps its OpponentArmy. */
    public final SparseArray<LocalGlobalConquestNode> currentNodes = new SparseArray<>();
    /** The guild's participation leaderboard (GuildMemberConquest rows) and when it came (server ms). */
    public List participation;
    public long participationTime;
    /** The guild's past wars (PlayerGlobalConquestWar rows) and when they came (server ms). */
    public List warHistory;
    public long warHistoryTime;
    public WarSummary warInfo;

    public static void setEventState(GlobalConquestEventState state) {
        HCApplication.getDataStore().globalConquestModel.eventState = state;
    }

    public GlobalConquestEventState getEventState() {
        return eventState;
    }

    /**
     * The state follows the conquest's event and war: no event without the player's conquest of an
     * event, during it while a war runs, after it once its war ended, before it until then;
     * "onGlobalConquestStateChanged" goes out when it changes.
     */
    private void updateEventState() {
        GlobalConquestEventState state = playerGlobalConquest == null || playerGlobalConquest.eventId == 0 ? GlobalConquestEventState.NO_EVENT
                : currentWar != null ? GlobalConquestEventState.DURING_EVENT
                : warSummary != null ? GlobalConquestEventState.POST_EVENT : GlobalConquestEventState.PRE_EVENT;
        if (state != eventState) {
            eventState = state;
            EventManager.getInstance().sendEvent("onGlobalConquestStateChanged");
        }
    }

    /** The guild's conquest (a sync's, a refill's): "onGlobalConquestGuildChanged" goes out (the refill popup prices again). */
    public void update(GuildGlobalConquest guildGlobalConquest) {
        this.guildGlobalConquest = guildGlobalConquest;
        if (guildGlobalConquest != null) {
            invitations = guildGlobalConquest.invitationCount;
        }
        EventManager.getInstance().sendEvent("onGlobalConquestGuildChanged");
    }

    /** The player's conquest (a sync's, an attack's): "onGlobalConquestPlayerChanged" goes out (the conquest map shows it again). */
    public void putGlobalConquest(PlayerGlobalConquest playerGlobalConquest) {
        this.playerGlobalConquest = playerGlobalConquest;
        bonusStamina = 0;
        starPoints = playerGlobalConquest.currentWarPoints;
        updateNodes(playerGlobalConquest.currentNodes);
        EventManager.getInstance().sendEvent("onGlobalConquestPlayerChanged");
        updateEventState();
    }

    public final void updateNodes(List<GlobalConquestNode> nodes) {
        SparseArray<LocalGlobalConquestNode> previous = currentNodes.clone();
        currentNodes.clear();
        if (nodes == null) {
            return;
        }
        for (GlobalConquestNode node : nodes) {
            LocalGlobalConquestNode localNode = previous.get(node.position);
            if (localNode != null) {
                localNode.setNode(node);
            } else {
                localNode = new LocalGlobalConquestNode(node);
            }
            currentNodes.put(node.position, localNode);
        }
    }

    public static SparseArray<LocalGlobalConquestNode> getCurrentNodes() {
        return HCApplication.getDataStore().globalConquestModel.currentNodes;
    }

    /**
     * True when no unit of the army is left standing.
     */
    public static boolean isDefeated(PlayerArmy army) {
        if (army.troops != null) {
            for (BuffedPlayerUnit unit : (List<BuffedPlayerUnit>) army.troops) {
                if (unit.amount > 0) {
                    return false;
                }
            }
        }
        return true;
    }

    public static int getCurrentStamina() {
        PlayerGlobalConquest conquest = HCApplication.getDataStore().globalConquestModel.playerGlobalConquest;
        return conquest == null ? 0 : conquest.stamina;
    }

    public static int getBonusStamina() {
        return HCApplication.getDataStore().globalConquestModel.bonusStamina;
    }

    /**
     * When stamina last regenerated (server milliseconds), 0 without conquest data.
     */
    public static long getStaminaRegenStart() {
        PlayerGlobalConquest conquest = HCApplication.getDataStore().globalConquestModel.playerGlobalConquest;
        return conquest == null ? 0 : conquest.lastTimeStaminaGenerated;
    }

    /**
     * The stamina regenerated since the last regeneration the server counted: one point per
     * regeneration period elapsed.
     */
    public static int getStaminaGain() {
        long start = getStaminaRegenStart();
        long rate = HCApplication.getDataStore().sharedGameProperty.globalConquestStaminaRegenRateInMinutes * 60000L;
        if (start <= 0 || rate <= 0) {
            return 0;
        }
        long elapsed = HCBaseApplication.currentResourceManager().getServerTimeMillis() - start;
        return elapsed <= 0 ? 0 : (int) (elapsed / rate);
    }

    /**
     * The gold a self refill costs: the missing stamina at the unit gold cost, plus the player
     * refill premium, rounded up.
     */
    public static int getStaminaRefillCost() {
        SharedGameProperty properties = HCApplication.getDataStore().sharedGameProperty;
        int missing = Math.max(0, properties.globalConquestMaxStamina - getCurrentStamina());
        return (int) Math.ceil(missing * properties.globalConquestStaminaUnitGoldCost
                * (1 + properties.globalConquestStaminaPlayerRefillPremiumGoldCostPercentage));
    }

    /**
     * The army slots the player picked for the conquest.
     */
    public static List<Integer> getArmySlots() {
        PlayerGlobalConquest conquest = HCApplication.getDataStore().globalConquestModel.playerGlobalConquest;
        return conquest == null || conquest.selectedArmies == null ? new ArrayList<Integer>() : conquest.selectedArmies;
    }

    /** The running event's row (war length, star curve group), or null without conquest data. */
    public static GlobalConquestEvent getEvent() {
        PlayerGlobalConquest conquest = HCApplication.getDataStore().globalConquestModel.playerGlobalConquest;
        return conquest == null ? null : HCBaseApplication.currentComponentRegistry().getGlobalConquestEvent(conquest.eventId);
    }

    /** When the current war ends (server ms): its start plus the event's war length; 0 without a war. */
    public static long getWarEndTime() {
        GlobalConquestModel model = HCApplication.getDataStore().globalConquestModel;
        GlobalConquestEvent event = getEvent();
        if (model.currentWar == null || event == null) {
            return 0;
        }
        return model.currentWar.warStartTime + event.warDurationMinutes * 60000L;
    }

    /** The global conquest map's background picture. */
    public String mapBackgroundUrl() {
        return ImagePaths.getGlobalConquestImagePath("MapBackground");
    }

    /** The highest star curve step the player's points reach, or null. */
    public StarPointCurve getCurrentStarCurve() {
        StarPointCurve current = null;
        for (StarPointCurve curve : getStarCurves()) {
            if (curve.minPoints <= starPoints) {
                current = curve;
            }
        }
        return current;
    }

    /** The first star curve step above the player's points, or null. */
    public StarPointCurve getNextStarCurve() {
        for (StarPointCurve curve : getStarCurves()) {
            if (curve.minPoints > starPoints) {
                return curve;
            }
        }
        return null;
    }

    private static List<StarPointCurve> getStarCurves() {
        GlobalConquestEvent event = getEvent();
        return event == null ? new ArrayList<StarPointCurve>() : HCBaseApplication.currentComponentRegistry().getStarPointCurves(event.starPointCurveId);
    }

    public int getStarPoints() {
        return starPoints;
    }

    /**
     * Global conquest is a guild feature: open to a player in a guild.
     */
    public static boolean isUnlocked() {
        return HCApplication.getDataStore().getGuild() != null;
    }

    /** The conquest event is running. */
    public static boolean isActive() {
        return HCApplication.getDataStore().globalConquestModel.eventState == GlobalConquestEventState.DURING_EVENT;
    }

    public static boolean isLoaded() {
        return HCApplication.getDataStore().globalConquestModel.playerGlobalConquest != null;
    }

    /**
     * The leaderboard's PlayerGlobalConquest rows, each with its guild member and its place:
     * "onGlobalConquestParticipationChanged" goes out (the alliance contribution lists them).
     */
    public void setParticipation(List participation) {
        this.participation = new ArrayList();
        for (PlayerGlobalConquest conquest : (List<PlayerGlobalConquest>) participation) {
            for (GuildMember member : HCApplication.getDataStore().getGuild().members) {
                if (member.playerId == conquest.playerId) {
                    this.participation.add(new GuildMemberConquest(conquest, member, this.participation.size() + 1));
                }
            }
        }
        this.participationTime = HCBaseApplication.currentResourceManager().getServerTime();
        EventManager.getInstance().sendEvent("onGlobalConquestParticipationChanged");
    }

    public void setWarHistory(List warHistory) {
        this.warHistory = warHistory;
        this.warHistoryTime = HCBaseApplication.currentResourceManager().getServerTime();
    }

    public void setWarInfo(WarSummary warInfo) {
        this.warInfo = warInfo;
    }

    public void setWarEnded(boolean warEnded) {
        this.warEnded = warEnded;
    }

    public void setNewNodeScreen(boolean newNodeScreen) {
        this.newNodeScreen = newNodeScreen;
    }

    public void setCurrentActiveWar(GlobalConquestWar war) {
        currentWar = war;
        warState = war == null ? GlobalConquestWarState.NO_WAR : GlobalConquestWarState.VALID_WAR;
        updateEventState();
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

    /** The war is over: its summary is kept and "onGlobalConquestWarEnd" goes out (the summary dialog opens on it). */
    public void putWarSummary(WarSummary summary) {
        warSummary = summary;
        warEnded = true;
        currentWar = null;
        warState = GlobalConquestWarState.NO_WAR;
        updateEventState();
        EventManager.getInstance().sendEvent("onGlobalConquestWarEnd");
    }

    /** A guild mate's gift: "onStaminaGiftReceived" goes out (the conquest map shows the stamina again). */
    public void addStaminaGift(StaminaGift gift) {
        bonusStamina += gift.staminaGifted;
        EventManager.getInstance().sendEvent("onStaminaGiftReceived");
    }

    public void addPointsEarned(GlobalConquestPointTotalEarned earned) {
        starPoints = earned.pointTotal;
    }
}
