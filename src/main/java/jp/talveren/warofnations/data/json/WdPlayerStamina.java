/*
 * Carries a war player's stamina and its update time read from JSON, both final; together they
 * mirror the stamina and timeStaminaLastUpdated pair in WDPlayer.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class WdPlayerStamina implements Serializable {
	
	private static final long serialVersionUID = -4410073229229387618L;

	public final int wdPlayerStamina;
    public final Date wdPlayerStaminaUpdated;
    
    public WdPlayerStamina(JSONObject obj) {
    	wdPlayerStamina = JsonParser.optInt(obj, "wd_player_stamina");
    	wdPlayerStaminaUpdated = JsonParser.optDate(obj, "wd_player_stamina_updated");
    }

}
