// Stand-in for the game's server (not the real one): the guild's members, join requests and ranks,
// and the other players of the world who lead, join or ask to join guilds. See GameServer.
package gameserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import gameserver.Commands.Failure;
import gameserver.Commands.Handler;
import gameserver.PlayerState.Guild;
import gameserver.PlayerState.Json;

/**
 * The world's other players: Sentinel leads Night Owls, a guild that takes members at once, whose
 * base stands near his town, and has whispered the player to join it; Drifter, Nomad and Rookie have no guild and ask to join
 * each guild the player forms. A member's rank (game data guild_default_rank_list) says what it
 * may do: accept or reject join requests, change ranks, remove members, pick defence leaders (on a
 * world with world domination). Answers carry the guild as guild_details.
 */
final class GuildCommands {
    static final long NIGHT_OWLS = 4000;
    static final long SENTINEL = 4001;
    /** The defence leaders a guild picks for world domination. */
    static final int MAX_DEFENSE_LEADERS = 2;
    /** The other players by id: name, bases and attack points. */
    static final Map<Long, Object[]> PLAYERS = new LinkedHashMap<>();

    static {
        PLAYERS.put(SENTINEL, new Object[] {"Sentinel", 3, 48000L});
        PLAYERS.put(4002L, new Object[] {"Drifter", 1, 5200L});
        PLAYERS.put(4003L, new Object[] {"Nomad", 2, 7300L});
        PLAYERS.put(4004L, new Object[] {"Rookie", 1, 900L});
    }

    private final GameData data;
    private final PlayerState state;

    GuildCommands(GameData data, PlayerState state) {
        this.data = data;
        this.state = state;
        Guild owls = new Guild();
        owls.id = NIGHT_OWLS;
        owls.name = "Night Owls";
        owls.tag = "OWL";
        owls.ownerId = SENTINEL;
        owls.autoJoin = true;
        owls.members.put(SENTINEL, 1);
        // Their alliance base, raised to phase 10 (its town open to its members), stands near Owl's Nest
        owls.townPhase = 10;
        owls.townX = -2;
        owls.townY = 12;
        state.guilds.put(owls.id, owls);
        // Sentinel has whispered the player before the player comes in: his guild's link and his
        // town's coordinates as players see them (x + y / 2, y), which chat shows as links
        int x = ArmyCommands.ALLY_TOWN_X + ArmyCommands.ALLY_TOWN_Y / 2;
        state.chat.computeIfAbsent(Commands.WHISPERS, key -> new ArrayList<>()).add(Json.obj("id", String.valueOf(state.nextId++),
                "body", "@guild:" + owls.id + ":\"" + owls.name + "\" take members at once. Join us at " + x + "," + ArmyCommands.ALLY_TOWN_Y + "!",
                "created_at", PlayerState.now(),
                "sender", chatter(state, SENTINEL), "receiver", chatter(state, PlayerState.PLAYER_ID)));
    }

    Map<String, Handler> handlers() {
        Map<String, Handler> on = new HashMap<>();
        on.put("guilds.guilds/accept_join_request", (p, host) -> {
            // [player id]: the player who asked becomes a member at the default rank
            Guild g = allowed("accept_join_request");
            long asker = request(g, p.optLong(0));
            g.members.put(asker, defaultRank());
            return details(g);
        });
        on.put("guilds.guilds/reject_join_request", (p, host) -> {
            Guild g = allowed("accept_join_request");
            request(g, p.optLong(0));
            return details(g);
        });
        on.put("guilds.guilds/accept_all_join_requests", (p, host) -> {
            Guild g = allowed("accept_join_request");
            for (long asker : g.requests) {
                g.members.put(asker, defaultRank());
            }
            g.requests.clear();
            return details(g);
        });
        on.put("guilds.guilds/reject_all_join_requests", (p, host) -> {
            Guild g = allowed("accept_join_request");
            g.requests.clear();
            return details(g);
        });
        on.put("guilds.guilds/update_member_rank", (p, host) -> {
            // [player id, rank id]: only for a member of a lower rank than the player's, and not to a higher one
            Guild g = allowed("change_rank");
            long member = other(g, p.optLong(0));
            int rank = p.optInt(1);
            if (order(rank) < order(g.members.get(PlayerState.PLAYER_ID)) || order(rank) == 0) {
                throw new Failure("INVALID_RANK");
            }
            g.members.put(member, rank);
            return details(g);
        });
        on.put("guilds.guilds/assign_defense_leaders", (p, host) -> {
            // [[player ids that lead now], [player ids that no longer do]]: members, up to the most a guild has
            Guild g = allowed("change_defense_leader");
            List<Long> leaders = new ArrayList<>(g.defenseLeaders);
            JSONArray remove = p.optJSONArray(1);
            for (int i = 0; remove != null && i < remove.length(); i++) {
                leaders.remove(remove.optLong(i));
            }
            JSONArray add = p.optJSONArray(0);
            for (int i = 0; add != null && i < add.length(); i++) {
                if (!g.members.containsKey(add.optLong(i))) {
                    throw new Failure("MEMBER_NOT_FOUND");
                }
                leaders.add(add.optLong(i));
            }
            if (leaders.size() > MAX_DEFENSE_LEADERS) {
                throw new Failure("TOO_MANY_DEFENSE_LEADERS");
            }
            g.defenseLeaders.clear();
            g.defenseLeaders.addAll(leaders);
            return Json.obj("player_guild", state.playerGuild(g));
        });
        // The guild gifts members' purchases bring the player: billing never completes a purchase here
        on.put("guilds.guilds/claim_guild_gifts", (p, host) -> Json.obj("guild_gifts", new JSONObject()));
        on.put("guilds.guilds/remove_member", (p, host) -> {
            Guild g = allowed("remove_member");
            g.members.remove(other(g, p.optLong(0)));
            g.defenseLeaders.remove(p.optLong(0));
            return details(g);
        });
        return on;
    }

    /** The guilds ranked by their members' score: the player's, as the only one that fights here. */
    JSONArray board(long playerScore) {
        List<Guild> ranked = new ArrayList<>(state.guilds.values());
        ranked.sort(Comparator.comparingLong((Guild g) -> g.members.containsKey(PlayerState.PLAYER_ID) ? -playerScore : 0));
        JSONArray entries = new JSONArray();
        for (Guild g : ranked) {
            entries.put(Json.obj("_explicitType", "leaderboard.GuildLeaderboardEntry", "rank", entries.length() + 1, "guild_id", g.id,
                    "guild_name", g.name, "member_count", g.members.size(), "owner_id", String.valueOf(g.ownerId),
                    "score", g.members.containsKey(PlayerState.PLAYER_ID) ? playerScore : 0, "world_id", 1, "world_name", "Local"));
        }
        return entries;
    }

    /** The players without a guild ask to join the guild the player has just formed. */
    static void formed(PlayerState state, Guild g) {
        for (long player : PLAYERS.keySet()) {
            if (guildOf(state, player) == null) {
                g.requests.add(player);
            }
        }
    }

    /** A member of the guild as its members list gives it. */
    static JSONObject member(PlayerState state, long player, int rank, boolean defenseLeader) {
        Object[] other = PLAYERS.get(player);
        return Json.obj("player_id", player, "player_name", name(state, player), "level", 1,
                "number_of_towns", other == null ? 1 : other[1], "strength", other == null ? 0 : other[2], "rank_id", rank,
                "is_online", other == null, "wd_is_defense_leader", defenseLeader);
    }

    static JSONObject request(PlayerState state, long player) {
        JSONObject request = member(state, player, 0, false);
        Json.put(request, "id", player);
        return request;
    }

    /** A sender or receiver of a chat message. */
    static JSONObject chatter(PlayerState state, long player) {
        return Json.obj("id", player, "name", name(state, player));
    }

    /** The player of that name (the player itself or another), 0 for none. */
    static long playerNamed(PlayerState state, String name) {
        if (state.name.equalsIgnoreCase(name)) {
            return PlayerState.PLAYER_ID;
        }
        return PLAYERS.entrySet().stream().filter(other -> ((String) other.getValue()[0]).equalsIgnoreCase(name))
                .mapToLong(Map.Entry::getKey).findFirst().orElse(0);
    }

    static Guild guildOf(PlayerState state, long player) {
        return state.guilds.values().stream().filter(g -> g.members.containsKey(player)).findFirst().orElse(null);
    }

    static String name(PlayerState state, long player) {
        Object[] other = PLAYERS.get(player);
        return other == null ? state.name : (String) other[0];
    }

    /** The player's guild, where the player's rank holds the permission. */
    private Guild allowed(String permission) throws Failure {
        Guild g = state.guild();
        if (g == null) {
            throw new Failure("NOT_IN_GUILD");
        }
        Map<String, Object> rank = data.row("SELECT permissions FROM guild_default_rank_list WHERE id = ?",
                String.valueOf(g.members.get(PlayerState.PLAYER_ID)));
        if (rank == null || !List.of(String.valueOf(rank.get("permissions")).split(",")).contains(permission)) {
            throw new Failure("NO_PERMISSION");
        }
        return g;
    }

    /** Takes the player's request out of the guild's requests. */
    private static long request(Guild g, long player) throws Failure {
        if (!g.requests.remove(player)) {
            throw new Failure("JOIN_REQUEST_NOT_FOUND");
        }
        return player;
    }

    /** Another member of the guild, of a lower rank than the player's. */
    private long other(Guild g, long player) throws Failure {
        Integer rank = g.members.get(player);
        if (rank == null || player == PlayerState.PLAYER_ID) {
            throw new Failure("MEMBER_NOT_FOUND");
        }
        if (order(rank) <= order(g.members.get(PlayerState.PLAYER_ID))) {
            throw new Failure("NO_PERMISSION");
        }
        return player;
    }

    private int order(int rank) {
        return (int) GameData.number(data.row("SELECT rank_order FROM guild_default_rank_list WHERE id = ?", String.valueOf(rank)), "rank_order");
    }

    /** The rank a new member gets (the game data's default rank). */
    int defaultRank() {
        return data.firstId("guild_default_rank_list", "is_default = 1");
    }

    private JSONObject details(Guild g) {
        return Json.obj("guild_details", state.playerGuild(g));
    }
}
