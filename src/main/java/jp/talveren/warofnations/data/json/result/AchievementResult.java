/*
 * Turns the server's achievement entries into a list of MarkupEscaper objects. The flag picks
 * whether entries are read from guild_achievements or from player_achievements, and each entry's
 * id is matched against the current component registry.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Achievement;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.ServerAchievement;

import org.json.JSONObject;

import unnamed.MarkupEscaper;

public class AchievementResult extends ReturnValue {

    public final List<MarkupEscaper> achievements;

    public AchievementResult (JSONObject result, boolean guildAchievements) {
        super(result);

        List<ServerAchievement> serverAchievements;

        if (guildAchievements) {
            serverAchievements = JsonParser.optObjectList(result, "guild_achievements", ServerAchievement.class);
        }
        else {
            serverAchievements = JsonParser.optObjectList(result, "player_achievements", ServerAchievement.class);
        }

        achievements = new ArrayList<MarkupEscaper>();
        for (ServerAchievement serverAchievement : serverAchievements) {
            // A null lookup result drops the entry, so the list can be shorter than the server's:
            // three entries with one unmatched id give two.
            Achievement achievement = HCBaseApplication.currentComponentRegistry().getAchievement(serverAchievement.achievementId);
            if (achievement != null) {
                achievements.add(new MarkupEscaper(achievement, serverAchievement));
            }
        }
    }
}
