package unnamed;

import android.content.Context;

import java.io.Serializable;

import jp.talveren.warofnations.data.databaserow.Achievement;
import jp.talveren.warofnations.data.json.ServerAchievement;

/**
 * An achievement together with the player's progress on it (the server's record, null while it is
 * not earned).
 */
public class MarkupEscaper implements Serializable {

    public final Achievement achievement;
    public final ServerAchievement serverAchievement;

    public MarkupEscaper(Achievement achievement, ServerAchievement serverAchievement) {
        this.achievement = achievement;
        this.serverAchievement = serverAchievement;
    }

    public boolean isEarned() {
        return serverAchievement != null;
    }

    /**
     * The earned or the unearned description of the achievement.
     */
    public static String getDescription(Context context, Achievement achievement, boolean earned, int rank) {
        return earned ? achievement.earnedDescription : achievement.unearnedDescription;
    }

    /**
     * The text a brag of this achievement sends to chat.
     */
    public String getMessage() {
        return achievement.name + ": " + achievement.earnedDescription;
    }

    /**
     * A player's own achievement opens in the profile; a guild's (type "guild") in the guild dialog.
     */
    public static boolean isProfileAchievement(Achievement achievement) {
        return !"guild".equals(achievement.type);
    }
}
