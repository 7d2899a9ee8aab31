// Stand-in for the game's server (not the real one): the player's worlds, settings and device. See
// GameServer.
package gameserver;

import org.json.JSONObject;

import gameserver.PlayerState.Json;

/**
 * The commands of the player's own screens: the server's languages and help pages in the login
 * result.
 */
final class PlayerCommands {
    /** The languages the server offers, as the client's LocaleManager reads them (tags, space-separated). */
    static final String LANGUAGES = "en-US fr de";

    private final Commands commands;
    private final GameData data;
    private final PlayerState state;

    PlayerCommands(Commands commands, GameData data, PlayerState state) {
        this.commands = commands;
        this.data = data;
        this.state = state;
    }

    /** What the login result says of the player's settings: the languages and the help pages. */
    void login(JSONObject result, String host) {
        Json.put(result, "available_languages", LANGUAGES);
        JSONObject properties = result.optJSONObject("shared_game_properties");
        Json.put(properties, "contact_us_url", "http://" + host + "/help/contact");
        Json.put(properties, "tos_url", "http://" + host + "/help/tos");
    }
}
