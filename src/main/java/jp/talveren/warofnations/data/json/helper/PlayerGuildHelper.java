package jp.talveren.warofnations.data.json.helper;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.GuildDefaultRankList;
import jp.talveren.warofnations.data.json.GuildMember;

public class PlayerGuildHelper {

    public static final String PERMISSIONS = "Permissions";

    public static final String PERMISSION_ACCEPT_JOIN_REQUEST = "accept_join_request";
    public static final String PERMISSION_BUY = "buy";
    public static final String PERMISSION_BUY_BUFF = "buy_buff";
    public static final String PERMISSION_CHANGE_DEFENSE_LEADER = "change_defense_leader";
    public static final String PERMISSION_CHANGE_LEADER = "change_leader";
    public static final String PERMISSION_CHANGE_RANK = "change_rank";
    public static final String PERMISSION_CREATE_RANK = "create_rank";
    public static final String PERMISSION_DECLARE_WAR = "declare_war";
    public static final String PERMISSION_INVITE = "invite";
    public static final String PERMISSION_REMOVE_MEMBER = "remove_member";
    public static final String PERMISSION_TRANSFER = "transfer";
    public static final String PERMISSION_UPDATE_DESCRIPTION = "update_description";
    public static final String PERMISSION_UPDATE_MEMBER = "update_member";
    public static final String PERMISSION_UPDATE_WALL = "update_wall";

    /**
     * Returns the permissions of the local player
     */
    public static String getPermissions() {
        // Stays empty when there is no guild or player, when the member list is empty, or when the
        // player is not a member. It also stays empty when the rank row or its permissions are
        // missing.
        String permissionText = "";
        // members is dereferenced without a null check, so the guild must carry a list.
        if (HCApplication.gameModel().guild != null
                && !HCApplication.gameModel().guild.members.isEmpty()
                && HCApplication.gameModel().player != null) {
            // Find local player from guild member list
            GuildMember playerMember = null;
            for (GuildMember member : HCApplication.gameModel().guild.members) {
                if (HCApplication.gameModel().player.playerId == member.playerId) {
                    playerMember = member;
                    // The first member with a matching id wins, and any later duplicates are
                    // ignored.
                    break;
                }
            }

            if (playerMember != null) {
                // Get player's rank
                GuildDefaultRankList playerRank = HCApplication.database().getGuildDefaultRankList(
                        playerMember.rankId);
                // The database returns null for a rank id it does not hold.
                if (playerRank != null && playerRank.permissions != null) {
                    // Set permissions text
                    permissionText = playerRank.permissions;
                }
            }
        }
        return permissionText;
    }

    /**
     * Returns the rank order of the local player
     *
     * @return 100 if the player is not in a clan or the clan does not exist
     */
    public static int getPlayerRankOrder() {
        int rankOrder = 100;
        // A null player, guild, member list or rank row each throws here and is caught below,
        // leaving the fallback of 100. A member that never matches also leaves 100.
        try {
            long playerId = HCApplication.gameModel().player.playerId;
            // Get player information from guild member list
            for (GuildMember member : HCApplication.gameModel().guild.members) {
                if (playerId == member.playerId) {
                    GuildDefaultRankList rank = HCApplication.database().getGuildDefaultRankList(
                            member.rankId);
                    rankOrder = rank.rankOrder;
                    // Only the first matching member is used.
                    break;
                }
            }
        }
        catch (NullPointerException e) {
            // Player is not in a clan or the clan does not exist
        }
        return rankOrder;
    }

}
