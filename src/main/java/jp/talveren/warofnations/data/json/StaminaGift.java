/*
 * Holds one stamina gift notice from server JSON: who sent it, how much was gifted, the resulting
 * total and a last-generation timestamp. matches compares two gifts field by field.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import org.json.JSONObject;

public class StaminaGift implements Serializable {

    public final String playerName;
    public final int staminaGifted;
    public final int totalStamina;
    public final long lastStaminaGeneratedTime;

    public StaminaGift(JSONObject json) {
        playerName = JsonParser.optString(json, "player_name");
        staminaGifted = JsonParser.optInt(json, "stamina_gifted");
        totalStamina = JsonParser.optInt(json, "total_stamina");
        lastStaminaGeneratedTime = JsonParser.optLong(json, "last_time_stamina_generated");
    }

    /**
     * True only when all four fields are equal. A null argument returns false. This is a plain
     * method, not an equals override, so hashing collections do not use it.
     */
    public boolean matches(StaminaGift gift) {
        if (gift != null) {
            return playerName.equals(gift.playerName)
                    && staminaGifted == gift.staminaGifted
                    && totalStamina == gift.totalStamina
                    && lastStaminaGeneratedTime == gift.lastStaminaGeneratedTime;
        }

        return false;
    }
}
