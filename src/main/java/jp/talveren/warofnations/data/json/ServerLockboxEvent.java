/*
 * Holds one lockbox event's settings as read from a server JSON object: novice, expert and master
 * lockpick tiers, each with a cooldown in hours, a gold cost for a kit, a money cost per level and
 * an open chance, plus asset cache keys and identifiers. Every field is final and set once by the
 * single constructor, so an instance cannot change after it is built. The object is Serializable,
 * so it can be stored or passed whole; it declares no serialVersionUID of its own.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import org.json.JSONObject;

public class ServerLockboxEvent implements Serializable {

    public final double expertHoursToCooldown;
    public final int expertLockpickKitGoldCost;
    public final int expertLockpickKitMoneyCostPerLevel;
    public final double expertLockpickOpenChance;
    public final String foregroundBaseCacheKey;
    public final String helpBaseCacheKey;
    /**
     * Comes from the plain "id" key and is separate from lockboxId, tokenId and eventId, which
     * come from their own keys.
     */
    public final int recordId;
    public final boolean available;
    /**
     * A boolean flag read from "is_lockbox_cooldown_cost_per_hour", not an amount; the gold amount
     * is lockboxCooldownGoldCost.
     */
    public final boolean lockboxCooldownCostPerHour;
    public final int lockboxCooldownGoldCost;
    public final int lockboxId;
    public final String lockpickBaseCacheKey;
    public final double masterHoursToCooldown;
    public final int masterLockpickKitGoldCost;
    public final int masterLockpickKitMoneyCostPerLevel;
    public final double masterLockpickOpenChance;
    public final double noviceHoursToCooldown;
    public final int noviceLockpickKitGoldCost;
    public final int noviceLockpickKitMoneyCostPerLevel;
    public final double noviceLockpickOpenChance;
    public final String personBaseCacheKey;
    public final String splashBaseCacheKey;
    public final int tokenId;
    public final String uiButtonBaseCacheKey;
    public final String welcomeBaseCacheKey;
    public final int eventId;

    /**
     * Reads each field from exactly one key through the JsonParser opt helpers and does no range
     * or cross-field checks, so what a field holds when its key is absent depends on those
     * helpers.
     */
    public ServerLockboxEvent(JSONObject json) {
        this.expertHoursToCooldown = JsonParser.optDouble(json, "expert_hours_to_cooldown");
        this.expertLockpickKitGoldCost = JsonParser.optInt(json, "expert_lockpick_kit_gold_cost");
        this.expertLockpickKitMoneyCostPerLevel = JsonParser.optInt(json, "expert_lockpick_kit_money_cost_per_level");
        this.expertLockpickOpenChance = JsonParser.optDouble(json, "expert_lockpick_open_chance");
        this.foregroundBaseCacheKey = JsonParser.optString(json, "foreground_base_cache_key");
        this.helpBaseCacheKey = JsonParser.optString(json, "help_base_cache_key");
        this.recordId = JsonParser.optInt(json, "id");
        this.available = JsonParser.optBoolean(json, "is_available");
        this.lockboxCooldownCostPerHour = JsonParser.optBoolean(json, "is_lockbox_cooldown_cost_per_hour");
        this.lockboxCooldownGoldCost = JsonParser.optInt(json, "lockbox_cooldown_gold_cost");
        this.lockboxId = JsonParser.optInt(json, "lockbox_id");
        this.lockpickBaseCacheKey = JsonParser.optString(json, "lockpick_base_cache_key");
        this.masterHoursToCooldown = JsonParser.optDouble(json, "master_hours_to_cooldown");
        this.masterLockpickKitGoldCost = JsonParser.optInt(json, "master_lockpick_kit_gold_cost");
        this.masterLockpickKitMoneyCostPerLevel = JsonParser.optInt(json, "master_lockpick_kit_money_cost_per_level");
        this.masterLockpickOpenChance = JsonParser.optDouble(json, "master_lockpick_open_chance");
        this.noviceHoursToCooldown = JsonParser.optDouble(json, "novice_hours_to_cooldown");
        this.noviceLockpickKitGoldCost = JsonParser.optInt(json, "novice_lockpick_kit_gold_cost");
        this.noviceLockpickKitMoneyCostPerLevel = JsonParser.optInt(json, "novice_lockpick_kit_money_cost_per_level");
        this.noviceLockpickOpenChance = JsonParser.optDouble(json, "novice_lockpick_open_chance");
        this.personBaseCacheKey = JsonParser.optString(json, "person_base_cache_key");
        this.splashBaseCacheKey = JsonParser.optString(json, "splash_base_cache_key");
        this.tokenId = JsonParser.optInt(json, "token_id");
        this.uiButtonBaseCacheKey = JsonParser.optString(json, "ui_button_base_cache_key");
        this.welcomeBaseCacheKey = JsonParser.optString(json, "welcome_base_cache_key");
        this.eventId = JsonParser.optInt(json, "event_id");

    }
}
