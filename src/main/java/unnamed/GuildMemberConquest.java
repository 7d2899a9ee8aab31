/*
 * Pairs a member's conquest record with their name, a given rank and an attacks-per-destroyed-node
 * ratio fixed at construction.
 */
package unnamed;

import jp.talveren.warofnations.data.json.GuildMember;
import jp.talveren.warofnations.data.json.PlayerGlobalConquest;

public class GuildMemberConquest {
    public final long memberId;
    public final String memberName;
    public final int rank;
    public final double conquestRatio;
    public PlayerGlobalConquest conquest;

    public GuildMemberConquest(PlayerGlobalConquest conquest, GuildMember member, int rank) {
        this.conquest = conquest;
        this.rank = rank;
        this.memberName = member.playerName;
        this.memberId = member.gloryPoints;

        if (conquest.nodesDestroyed > 0) {
            // For example, 12 attacks over 4 destroyed nodes gives 3.0.
            this.conquestRatio = (double) conquest.numAttacks / conquest.nodesDestroyed;
        } else {
            this.conquestRatio = 0;
        }
    }
}
