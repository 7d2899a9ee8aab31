// Stand-in for the game's server (not the real one): the commands of the events' screens. See GameServer.
package gameserver;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import gameserver.Commands.Failure;
import gameserver.PlayerState.Json;

/**
 * The events' commands on the one player's state: the dungeon portal (unlocked at portal row 1 of
 * dungeon_portal once its dependencies are met, raised a level at a time for the next row's
 * consumed resources or for gold, the raise taking the row's hours_to_upgrade).
 */
final class EventCommands {
    private final Commands commands;
    private final GameData data;
    private final PlayerState state;
    /** The player's dungeon portal (dungeon_portal id), 0 until it is unlocked. */
    private int portalId;
    private int portalEnergy;
    private long energyTime;
    /** A running portal raise: the portal it becomes and when (server seconds); 0 for none. */
    private int raisedPortalId;
    private long raiseStart;
    private long raiseEnd;

    private EventCommands(Commands commands, GameData data, PlayerState state) {
        this.commands = commands;
        this.data = data;
        this.state = state;
    }

    static EventCommands register(Commands commands, GameData data, PlayerState state) {
        EventCommands events = new EventCommands(commands, data, state);
        commands.on("dungeons.dungeons/get_blt_dungeon_info", (p, host) -> events.dungeonInfo());
        commands.on("dungeons.dungeons/unlock_dungeon_portal", (p, host) -> events.unlockPortal());
        // [1: pay gold and finish now, 0: pay the next level's resources]
        commands.on("dungeons.dungeons/upgrade_dungeon_portal", (p, host) -> events.upgradePortal(p.optInt(0) == 1));
        return events;
    }

    /** Settles what fell due; returns the server objects to push (a raised portal). */
    JSONArray settle() {
        JSONArray pushed = new JSONArray();
        if (raisedPortalId != 0 && raiseEnd <= PlayerState.now()) {
            portalId = raisedPortalId;
            raisedPortalId = 0;
            raiseStart = 0;
            raiseEnd = 0;
            pushed.put(Json.obj("player_dungeon_portal", portal()));
        }
        return pushed;
    }

    private JSONObject dungeonInfo() {
        JSONObject info = Json.obj("player_blt_dungeons", new JSONArray(), "player_items", state.itemList());
        if (portalId != 0) {
            Json.put(info, "player_dungeon_portal", portal());
        }
        return info;
    }

    private JSONObject unlockPortal() throws Failure {
        if (portalId != 0) {
            throw new Failure("ERROR_PORTAL_ALREADY_EXIST");
        }
        Map<String, Object> first = data.row("SELECT * FROM dungeon_portal WHERE level = 1 AND is_available = 1");
        if (first == null) {
            throw new Failure("INVALID_PORTAL");
        }
        payPortal((int) GameData.number(first, "id"));
        portalId = (int) GameData.number(first, "id");
        portalEnergy = (int) GameData.number(first, "max_energy");
        energyTime = PlayerState.now();
        return dungeonInfo();
    }

    private JSONObject upgradePortal(boolean gold) throws Failure {
        if (portalId == 0) {
            throw new Failure("NO_PORTAL");
        }
        if (raisedPortalId != 0) {
            throw new Failure("PORTAL_UPGRADING");
        }
        Map<String, Object> next = data.row("SELECT n.* FROM dungeon_portal c JOIN dungeon_portal n ON n.level = c.level + 1"
                + " WHERE c.id = ? AND n.is_available = 1", String.valueOf(portalId));
        if (next == null) {
            throw new Failure("MAX_LEVEL");
        }
        long seconds = Math.round(GameData.number(next, "hours_to_upgrade") * 3600);
        raisedPortalId = (int) GameData.number(next, "id");
        raiseStart = PlayerState.now();
        if (gold) {
            // As an instant building raise: a gold piece a minute.
            commands.payGold((seconds + 59) / 60);
            raiseEnd = raiseStart;
            settle();
        } else {
            payPortal(raisedPortalId);
            raiseEnd = raiseStart + seconds;
        }
        return Json.obj("player_dungeon_portal", portal());
    }

    /** Checks a portal's dependencies (the player is level 1) and pays its consumed resources and items. */
    private void payPortal(int portal) throws Failure {
        for (Map<String, Object> need : data.rows("SELECT * FROM dependencies WHERE target_type = 'dungeon_portal' AND target_id = ?"
                + " AND dependency_type = 'player_level'", String.valueOf(portal))) {
            if (GameData.number(need, "quantity") > 1) {
                throw new Failure("PLAYER_LEVEL_TOO_LOW");
            }
        }
        commands.payCosts(data.rows("SELECT * FROM dependencies WHERE target_type = 'dungeon_portal' AND target_id = ?"
                + " AND dependency_type IN ('resource', 'item') AND is_consumed = 1", String.valueOf(portal)), 1);
    }

    private JSONObject portal() {
        return Json.obj("dungeon_portal_id", portalId, "dungeon_energy", portalEnergy, "last_energy_update_time", energyTime,
                "upgrade_start_time", raiseStart, "upgrade_end_time", raiseEnd, "trigger_id", "portal_" + portalId);
    }
}
