/*
 * Tracks a guild's conquest invitation count, last invitation time and eligible member count,
 * either set to zero by the no-arg constructor or read from JSON.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import org.json.JSONObject;

public class GuildGlobalConquest implements Serializable {

    public final int invitationCount;
    public final long lastInvitationTime;
    public final int eligibleMemberCount;

    public GuildGlobalConquest() {
        invitationCount = 0;
        lastInvitationTime = 0;
        eligibleMemberCount = 0;
    }

    public GuildGlobalConquest(JSONObject json) {
        invitationCount = JsonParser.optInt(json, "invitation_count");
        lastInvitationTime = JsonParser.optLong(json, "last_invitation_time");
        eligibleMemberCount = JsonParser.optInt(json, "eligible_member_count");
    }

    /**
     * True only when the argument is non-null and all three fields match; a null argument counts
     * as different.
     */
    public boolean sameInvitationState(GuildGlobalConquest enemy) {
        return enemy != null
                && invitationCount == enemy.invitationCount
                && lastInvitationTime == enemy.lastInvitationTime
                && eligibleMemberCount == enemy.eligibleMemberCount;
    }
}
