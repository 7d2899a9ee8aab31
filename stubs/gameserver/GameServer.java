// Stand-in for the game's server (not the real one): a plain server on this machine that lets the
// game's own network code run. It keeps one player in memory and answers from the request and the
// game-data database; nothing of the real server's rules is rebuilt.
package gameserver;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import gameserver.PlayerState.Json;

/**
 * Listens on localhost: GET …/servers/gc/.json (the server list, one entry: itself), POST
 * …/index.php/json_gateway (commands, see Commands), POST …/index.php/logger/log_simple_message
 * (accepted), and the CDN: images/asset_index/AssetIndex.db, the game-data database as
 * [classic_|delta_]sqlite/&lt;version&gt;/GameDataProvider[_x].db, images/**.png as generated
 * placeholders, and images/**.xml and images/**.json as texture atlases (XML SubTextures, JSON
 * "frames") of that placeholder: one frame covering it, named after the file; the units' animation
 * JSON comes without entries. The uplink websocket listens on the next port (see Uplink).
 */
public final class GameServer implements Closeable {
    public static final int DEFAULT_PORT = 8642;
    static final String ASSET_INDEX = "images/asset_index/AssetIndex.db";
    static final Pattern GAME_DATA = Pattern.compile("(?:classic_|delta_)?sqlite/([^/]+)/GameDataProvider(?:_\\w+)?\\.db");
    static final int IMAGE_SIZE = 64;

    private final File dir;
    private final GameData data;
    private final Commands commands;
    private final HttpServer http;
    private final Uplink uplink;
    private final byte[] assetIndex;

    private GameServer(int port) throws IOException {
        dir = Files.createTempDirectory("gameserver").toFile();
        data = new GameData(dir);
        assetIndex = makeAssetIndex();
        commands = new Commands(this, data, new PlayerState(data));
        uplink = new Uplink(port == 0 ? 0 : port + 1);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on a localhost port (0 picks free ports) and its uplink on the next one. */
    public static GameServer start(int port) throws IOException {
        return new GameServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public int uplinkPort() {
        return uplink.getPort();
    }

    /** Pushes a frame {type, payload} to every subscribed uplink client. */
    public void push(String type, JSONObject payload) {
        uplink.push(type, payload);
    }

    /** Answers every command batch GAME_DOWN (maintenance) with this message; null ends it. */
    public void setMaintenance(String message) {
        commands.maintenance = message;
    }

    /** Makes the world one with world domination (the login's shared property): guilds pick defence leaders. */
    public void enableWorldDomination() {
        commands.worldDomination = true;
    }

    /**
     * The game's operator lets players of the country (a locale's country code) pay on the web store:
     * every answer's rook_privonor_enabled, the login's webstore_allowed_countries, and a gold pack
     * always offers the choice of payment (privonor_pay_ab_percent 100).
     */
    public void allowWebstore(String country) {
        commands.webstoreCountries.put(country);
    }

    /**
     * The game's operator lets a timer with less than the given seconds left finish free (the login's
     * x_min_instant_speedup_time_in_sec): the menus' Free Research and Free Speedup; none unless set.
     */
    public void allowFreeFinish(int seconds) {
        commands.freeFinishSeconds = seconds;
    }

    /** Sets how often the client syncs the player (the login's player_sync_interval, 60 seconds unless set). */
    public void setPlayerSyncInterval(int seconds) {
        commands.playerSyncInterval = seconds;
    }

    /** The player's guild is matched in world domination: the war starts and the client is told (see WorldDominationCommands). */
    public void matchWorldDomination() throws Exception {
        commands.matchWorldDomination();
    }

    /**
     * The player's alliance goes to war in the global conquest, against Night Owls: the client is
     * told and syncs the war (see ConquestCommands).
     */
    public void startConquestWar() throws Exception {
        commands.startConquestWar();
    }

    /** A guild mate gifts the player stamina for the running conquest war; the uplink tells the client. */
    public void giftConquestStamina() throws Exception {
        commands.giftConquestStamina();
    }

    /** The last member of the player's guild leaves it (the alliance at war counts one member less); the uplink tells the client to sync. */
    public void allyLeaves() throws Exception {
        commands.allyLeaves();
    }

    /** Answers every command batch of a client older than the build API_OUTDATED_FORCE_UPGRADE with this message. */
    public void setRequiredClientBuild(int build, String message) {
        commands.upgradeMessage = message;
        commands.requiredClientBuild = build;
    }

    /** Makes the player a new one, who has not played the tutorial yet nor built what it builds. */
    public void newPlayer() {
        commands.newPlayer();
    }

    /** The town has no missile silo yet (its launcher is still to be built) and holds no missiles. */
    public void noMissileSilo() {
        commands.noMissileSilo();
    }

    /** The player holds one more commander of the game data (a veteran's others, for the jobs that need several). */
    public void addCommander(int commanderId) {
        commands.addCommander(commanderId, 0);
    }

    /** As addCommander, the commander holding bonus points already (absorbed before; of its 1000 at most). */
    public void addCommander(int commanderId, int bonusPoints) {
        commands.addCommander(commanderId, bonusPoints);
    }

    /** The player holds one more general of the game data, at the level and its starting rank (for the jobs that need two). */
    public void addGeneral(int generalId, int level) {
        commands.addGeneral(generalId, level);
    }

    /** Nomad pitches his outpost anew on the hex (x, y), one the player may capture again; the uplink tells the map (MAP_SYNC). */
    public void nomadMoves(int x, int y) {
        commands.nomadMoves(x, y);
    }

    /** The game's operator runs a gold sale from now on for the hours: gold packs cost the discount (percent) less. */
    public void startGoldSale(int discount, int hours) {
        commands.startGoldSale(discount, hours);
    }

    /** The game offers the player a bundle of the game data (commerce_bundle id) and whispers it the offer. */
    public void offerBundle(int bundleId) {
        commands.offerBundle(bundleId);
    }

    /**
     * A world of the server is a delta world (the login's delta_worlds names it): in it, once the
     * player joins it, a building's menu offers Upgrade to Max.
     */
    public void makeDeltaWorld(int worldId) {
        commands.makeDeltaWorld(worldId);
    }

    /**
     * Sentinel is the first to earn the game data's first achievement, and the game announces it in
     * the world chat with the achievement's link (showachievement/<id>/<rank>).
     */
    public void announceAchievement() {
        commands.announceAchievement();
    }

    /** The game gives the player one of an item of the game data and whispers it the gift (a crate's opencrate link). */
    public void giftItem(int itemId) {
        commands.giftItem(itemId);
    }

    /**
     * The game's terms of service change, and the game whispers the player so: links to the terms
     * (openpopup TermsOfService), to the support (openpopup ContactSupport) and to the terms' page in
     * the browser (openurl).
     */
    public void changeTerms() {
        commands.changeTerms("localhost:" + port());
    }

    /** The player holds more of an item of the game data (one it came by before, for the jobs that use it). */
    public void addItem(int itemId, int count) {
        commands.addItem(itemId, count);
    }

    /** A world wins a world buff of the game data (world_event_buff id), as a world event's world_buff reward gives it. */
    public void winWorldBuff(int worldId, int worldEventBuffId) {
        commands.winWorldBuff(worldId, worldEventBuffId);
    }

    /** Puts the player under a new player's immunity: its level's immunity_hours (level rows) from now. */
    public void newPlayerImmunity() {
        commands.newPlayerImmunity();
    }

    /** Time passes in the game's world: the server's clock runs on by the seconds, and what fell due is settled. */
    public void passTime(long seconds) {
        commands.passTime(seconds);
    }

    /**
     * The world's raiders raid the player's building on the hex (x, y): a battle settled at once,
     * which destroys the building if their attack reaches its health (see TownCommands.raid).
     */
    public void raid(int x, int y) {
        commands.raid(x, y);
    }

    /**
     * The player claims a reward of the game's marketing (Teak, from its notification): the item of
     * the game data is the player's, and the uplink tells the client (teak_reward).
     */
    public void teakReward(int itemId, int quantity) {
        commands.teakReward(itemId, quantity);
    }

    /**
     * The invasion's next wave attacks the player's home town (see TownCommands.invade): the uplink
     * brings the battle's report, with the invasion's status, and the invasion's service result.
     */
    public void invade() {
        commands.invade();
    }

    /**
     * Sentinel, Night Owls' leader, sends an army of the game data's first unit to reinforce the
     * player's home town (the player must be in his guild); the uplink brings the incoming armies.
     */
    public void allyReinforces() {
        commands.allyReinforces();
    }

    /**
     * The other members of the player's guild each help once with every timer the player has put
     * to the alliance (see GuildCommands); the uplink brings the building and the help's toast.
     */
    public void alliesHelp() {
        commands.guilds.alliesHelp();
    }

    /** Another member of the player's guild asks the alliance for help: a request in the guild's chat the player can answer. */
    public void allyAsksForHelp() {
        commands.guilds.allyAsksForHelp();
    }

    /**
     * The world's raiders occupy the player's first outpost: battles every half hour until the
     * occupation is broken; the uplink tells the client to sync.
     */
    public void occupyOutpost() {
        commands.occupyOutpost();
    }

    String assetIndexMd5() {
        return GameData.md5(assetIndex);
    }

    @Override
    public void close() {
        http.stop(0);
        uplink.close();
        data.close();
        try (Stream<java.nio.file.Path> files = Files.walk(dir.toPath())) {
            files.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        } catch (IOException e) {
            // Left for the system's temp cleanup.
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        // The request target as sent: the client joins its CDN URL and a path with a "/", which
        // gives "//images/...", and URI.getPath would read "//images" as a host.
        String path = exchange.getRequestURI().toString().replaceFirst("\\?.*", "");
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "localhost:" + port();
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        try {
            if (path.endsWith("/servers/gc/.json")) {
                send(exchange, 200, "application/json", serverList(host).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/index.php/json_gateway")) {
                send(exchange, 200, "application/json", commands.batch(new String(body, StandardCharsets.UTF_8), host).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/index.php/logger/log_simple_message")) {
                send(exchange, 200, "application/json", "{\"success\":true}".getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] file = cdnFile(path.substring(1));
                send(exchange, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
            }
        } catch (JSONException e) {
            send(exchange, 400, "text/plain", ("Bad request: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String serverList(String host) {
        return new JSONArray().put(Json.obj("id", 1, "name", "local-and-001", "ip_address", host, "server", host,
                "state", "up", "last_deploy", new JSONObject())).toString();
    }

    /** A file of the CDN by its path, or null. */
    byte[] cdnFile(String path) throws IOException {
        if (path.endsWith(ASSET_INDEX)) {
            return assetIndex;
        }
        Matcher gameData = GAME_DATA.matcher(path);
        if (gameData.find() && gameData.group(1).equals(data.version) && data.bytes.length > 0) {
            return data.bytes;
        }
        int images = path.indexOf("images/");
        if (images < 0) {
            return null;
        }
        String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.\\w+$", "");
        if (path.endsWith(".png")) {
            return placeholder(path.substring(images));
        } else if (path.endsWith(".xml")) {
            return String.format("<TextureAtlas imagePath=\"%s.png\"><SubTexture name=\"%1$s\" x=\"0\" y=\"0\" width=\"%d\" height=\"%2$d\"/></TextureAtlas>",
                    name, IMAGE_SIZE).getBytes(StandardCharsets.UTF_8);
        } else if (path.contains("images/Animations/Units/") && path.endsWith(".json")) {
            // The units' animation data (animations.json, projectiles.json): no entries, so the
            // readers take their defaults.
            return Json.obj("animations", new JSONObject(), "frame_offsets", new JSONObject()).toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith(".json")) {
            JSONObject frame = Json.obj("frame", Json.obj("x", 0, "y", 0, "w", IMAGE_SIZE, "h", IMAGE_SIZE));
            return Json.obj("frames", Json.obj(name, frame), "meta", Json.obj("image", name + ".png", "scale", 1))
                    .toString().getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }

    /** A placeholder image: one solid square in a colour made from the path, so images differ. */
    static byte[] placeholder(String path) throws IOException {
        BufferedImage image = new BufferedImage(IMAGE_SIZE, IMAGE_SIZE, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.6f, 0.8f));
        g.fillRect(4, 4, IMAGE_SIZE - 8, IMAGE_SIZE - 8);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The asset index: table assets (path, md5) listing the game-data database under its names. */
    private byte[] makeAssetIndex() throws IOException {
        File file = new File(dir, "AssetIndex.db");
        SQLiteDatabase index = SQLiteDatabase.openOrCreateDatabase(file, null);
        try {
            index.execSQL("CREATE TABLE assets (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT, md5 TEXT)");
            if (data.bytes.length > 0) {
                String md5 = GameData.md5(data.bytes);
                for (String prefix : new String[] {"", "classic_", "delta_"}) {
                    ContentValues row = new ContentValues();
                    row.put("path", prefix + "sqlite/" + data.version + "/GameDataProvider_cerod.db");
                    row.put("md5", md5);
                    index.insert("assets", null, row);
                }
            }
        } finally {
            index.close();
        }
        return Files.readAllBytes(file.toPath());
    }
}
