// Stand-in for the game's server (not the real one): the town's commands that the building, speed-up
// and research screens send. See GameServer.
package gameserver;

import java.util.HashSet;
import java.util.Set;

import gameserver.Commands.Failure;
import gameserver.PlayerState.Building;

/**
 * The town's commands beside Commands' own: asking the alliance to help with a building's timer,
 * switching a building on or off.
 * Each answers from the player's kept state and the game data, or refuses with a reason.
 */
final class TownCommands {
    private TownCommands() {
    }

    static void register(Commands commands, GameData data, PlayerState state) {
        // The timed actions whose help was asked: player building id and the action's start
        Set<String> helpAsked = new HashSet<>();
        commands.on("speedup.speedup/request_allied_speedup", (p, host) -> {
            // [action (1 construct ... 4 upgrade), player building id]: the alliance is asked once
            if (state.guild() == null) {
                throw new Failure("NOT_IN_GUILD");
            }
            Building b = commands.building(p.optInt(1));
            if (PlayerState.IDLE.equals(b.state) || !helpAsked.add(b.id + ":" + b.started)) {
                throw new Failure("NOTHING_TO_SPEED_UP");
            }
            return commands.buildingAnswer(b);
        });
        commands.on("buildings.buildings/set_building_activation_state", (p, host) -> {
            // [player building id, 1 on or 0 off]: a building that stands switches
            Building b = commands.building(p.optInt(0));
            if ("constructing".equals(b.state)) {
                throw new Failure("BUILDING_BUSY");
            }
            b.activated = p.optInt(1) == 1;
            return commands.buildingAnswer(b);
        });
    }
}
