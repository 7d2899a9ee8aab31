/*
 * Records one general owned by the player, read from a JSON object: which general it is, its
 * unique id, level, experience, bonus level cap, rank and rank boosts. equals compares all of
 * these values, and the client-side flagged marker takes no part in the comparison.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import org.json.JSONObject;

public class ClientPlayerGeneral implements Serializable {
    private static final long    serialVersionUID = -7472541722599374538L;

    public final int             generalId;
    public final int             uniqueId;
    public final int             currentLevel;
    public final long            currentExp;
    public final int             bonusLevelCap;
    public final int             currentRank;
    public final PlayerGeneralRankBoosts rankBoosts;

    // Always false, unless the client marks it otherwise
    public boolean flagged        = false;

    public ClientPlayerGeneral(JSONObject json) {
        generalId = JsonParser.optInt(json, "general_id");
        uniqueId = JsonParser.optInt(json, "unique_id");
        currentLevel = JsonParser.optInt(json, "current_level");
        currentExp = JsonParser.optLong(json, "current_exp");
        bonusLevelCap = JsonParser.optInt(json, "bonus_level_cap");
        currentRank = JsonParser.optInt(json, "current_rank");
        JSONObject rankBoostMapJson = JsonParser.optJSONObject(json, "rank_boost_map");

        // rankBoosts is never null, because a missing rank_boost_map gives a default
        // PlayerGeneralRankBoosts. That is what lets equals call rankBoosts.equals without a null
        // check.
        if(rankBoostMapJson == null) {
            rankBoosts = new PlayerGeneralRankBoosts();
        }
        else {
            rankBoosts = new PlayerGeneralRankBoosts(rankBoostMapJson);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // A null or differently typed argument fails instanceof and returns false.
        if (obj instanceof ClientPlayerGeneral) {
            ClientPlayerGeneral otherPlayerGeneral = (ClientPlayerGeneral) obj;
            if (generalId == otherPlayerGeneral.generalId
                    && uniqueId == otherPlayerGeneral.uniqueId
                    && currentLevel == otherPlayerGeneral.currentLevel
                    && currentExp == otherPlayerGeneral.currentExp
                    && bonusLevelCap == otherPlayerGeneral.bonusLevelCap
                    && currentRank == otherPlayerGeneral.currentRank
                    && rankBoosts.equals(otherPlayerGeneral.rankBoosts)) {
                return true;
            }
        }
        return false;
    }
}
