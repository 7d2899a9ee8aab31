package unnamed;

import java.io.Serializable;

import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONObject;

/**
 * The end of a global conquest war as the server sums it up for the player's alliance: the stars
 * the player earned, the alliance's star total and its points.
 */
public class WarSummary implements Serializable {
    public final int starsEarned;
    public final int allianceStarTotal;
    public final int alliancePoints;

    public WarSummary(JSONObject json) {
        this.starsEarned = JsonParser.optInt(json, "stars_earned");
        this.allianceStarTotal = JsonParser.optInt(json, "alliance_star_total");
        this.alliancePoints = JsonParser.optInt(json, "alliance_points");
    }
}
