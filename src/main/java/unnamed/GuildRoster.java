/*
 * Indexes a guild's members by player id. The map is built once in the constructor, and
 * getMembersById hands out that same mutable map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.talveren.warofnations.data.json.GuildMember;
import jp.talveren.warofnations.data.json.PlayerGuild;

public class GuildRoster {
    public final Map membersById;
    public PlayerGuild guild;

    public GuildRoster(PlayerGuild guild) {
        this.guild = guild;
        membersById = new HashMap();

        Iterator iterator = guild.members.iterator();

        while (iterator.hasNext()) {
            GuildMember member = (GuildMember) iterator.next();
            // Members that share a player id overwrite each other, so the last one stays. A null
            // guild fails on guild.members with a NullPointerException.
            membersById.put(member.playerId, member);
        }
    }

    public Map getMembersById() {
        return membersById;
    }
}
