/*
 * Bundles a local event, a lockbox database row and server JSON for one lockbox event, plus player
 * progress that can be set later. Each getter returns one field from one of these sources, e.g.
 * getServerLevel returns the server's expertLockpickKitGoldCost, so check the field read rather
 * than the getter name. localEvent and lockboxEvent are fixed at construction, while serverEvent
 * and playerEvent can be swapped by their setters.
 */
package unnamed;

import java.util.Date;

import jp.talveren.warofnations.data.databaserow.LockboxEvent;
import jp.talveren.warofnations.data.json.PlayerLockboxEvent;
import jp.talveren.warofnations.data.json.ServerLockboxEvent;
import jp.talveren.warofnations.models.LocalEvent;

/**
 * Groups the local, static and server data of a lockbox event.
 */
public class LockboxEventHolder {

    /**
     * The event's local data.
     */
    public final LocalEvent localEvent;

    /**
     * The database row holding the lockbox data.
     */
    public final LockboxEvent lockboxEvent;

    /**
     * The JSON from the server holding server data.
     */
    public ServerLockboxEvent serverEvent;

    /**
     * The player's lockbox event data, or null if none was set.
     */
    public PlayerLockboxEvent playerEvent;



    /**
     * Nothing is null-checked; a server getter throws NullPointerException if a null server event
     * was passed and never replaced.
     */
    public LockboxEventHolder(LocalEvent localEvent, LockboxEvent lockboxEvent, ServerLockboxEvent serverEvent) {
        this.localEvent = localEvent;
        this.lockboxEvent = lockboxEvent;
        this.serverEvent = serverEvent;
    }

    public Date getEventDate(){
        // Reads through localEvent.wbsEvent, so both must be non-null.
        return localEvent.wbsEvent.endTime;
    }

    public int getLocalRank() {
        return localEvent.event.id;
    }

    public int getServerLevel() {
        // Like every server getter, this reads the current serverEvent, so values follow the
        // latest setServerEvent.
        return this.serverEvent.expertLockpickKitGoldCost;
    }

    public int getServerCapacity() {
        return this.serverEvent.expertLockpickKitMoneyCostPerLevel;
    }

    public String getEventName() {
        return this.lockboxEvent.helpDescription;
    }

    public int getLockboxLevel(){
        return this.lockboxEvent.id;
    }

    public int getServerCost() {
        return this.serverEvent.lockboxCooldownGoldCost;
    }

    public int getServerReward() {
        return this.serverEvent.lockboxId;

    }

    public int getServerTimeLimit(){
        return this.serverEvent.masterLockpickKitGoldCost;
    }

    public int getServerBonus() {
        return this.serverEvent.masterLockpickKitMoneyCostPerLevel;
    }

    public int getServerMinLevel() {
        return this.serverEvent.noviceLockpickKitGoldCost;
    }

    public int getServerMaxLevel() {
        return  this.serverEvent.noviceLockpickKitMoneyCostPerLevel;
    }


    public PlayerLockboxEvent getPlayerEvent(){
        return this.playerEvent;
    }


    public Date getPlayerEventDate() {
        // Returns null when no player event has been set, instead of dereferencing it.
        if (this.playerEvent != null){
            return this.playerEvent.timeLockboxUnlockable;
        } else {
            return null;
        }

    }

    public int getServerPoints() {
        return this.serverEvent.tokenId;
    }

    public String getRewardText() {
        return this.lockboxEvent.welcomeDescription1;
    }

    public boolean isLocalActive() {
        return this.localEvent.isActive();
    }

    public void setPlayerEvent(PlayerLockboxEvent playerEvent) {
        this.playerEvent = playerEvent;
    }

    public String getDescriptionText() {
        return this.lockboxEvent.welcomeHeader1;
    }

    public void setServerEvent(ServerLockboxEvent serverLockboxEvent) {
        // Replaces the server data in place; getters called afterwards read the new object.
        this.serverEvent = serverLockboxEvent;
    }
}
