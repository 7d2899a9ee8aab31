package gameserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bluelinelabs.logansquare.LoganSquare;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.UserInfo;
import jp.talveren.warofnations.data.json.result.ReturnValue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.ServerInfo;
import unnamed.ServerManager;

/**
 * The server stand-in through plain HTTP and the game's own JSON classes, as the client's network
 * code sends and reads them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameServerTest {
    private GameServer server;

    @Before
    public void startServer() throws IOException {
        server = GameServer.start(0);
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void theListedServerLogsInAndNamesWhereToLoadTheGameData() throws Exception {
        ServerManager.getInstance().setAuthToken("gcand");
        JSONArray servers = new JSONArray(new String(get("http://localhost:" + server.port() + "/gc/servers/gc/.json"), StandardCharsets.UTF_8));
        ServerInfo listed = new ServerInfo(servers.getJSONObject(0));
        JSONObject answer = batch(listed.url, "authenticate_iphone", command("start.game", "load"));
        UserInfo userInfo = LoganSquare.parse(answer.getJSONObject("metadata").getJSONObject("user_info").toString(), UserInfo.class);
        assertFalse(userInfo.isBanned);
        JSONObject login = returnValue(answer, 0);
        assertTrue(new ReturnValue(login).success);
        List<?> towns = JsonParser.optObjectList(login, "player_towns", PlayerTown.class);
        assertEquals(1, towns.size());
        String version = answer.getJSONObject("metadata").getString("game_data_version");
        assertEquals(version, login.getString("static_data_to_load"));
        assertEquals(server.uplinkPort(), login.getJSONObject("uplink_info").getJSONObject("stream").getInt("port"));

        // The CDN the login names serves the asset index and the game-data database it lists.
        String cdn = login.getString("cdn_url");
        File index = File.createTempFile("AssetIndex", ".db");
        Files.write(index.toPath(), get(cdn + "images/asset_index/AssetIndex.db"));
        assertEquals(login.getString("asset_index_md5"), GameData.md5(Files.readAllBytes(index.toPath())));
        byte[] gameData = GameData.readResource(GameData.RESOURCE);
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(index.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor rows = db.rawQuery("SELECT path, md5 FROM assets WHERE path LIKE 'sqlite/%'", null)) {
            assertEquals(gameData.length > 0 ? 1 : 0, rows.getCount());
            if (rows.moveToFirst()) {
                byte[] served = get(cdn + rows.getString(0));
                assertArrayEquals(gameData, served);
                assertEquals(rows.getString(1), GameData.md5(served));
            }
        }
        assertTrue(get(cdn + "images/Techs/Armor.png").length > 0);
    }

    @Test
    public void aCommandChangesWhatTheNextAnswerShows() throws Exception {
        JSONObject renamed = batch("call", command("towns.towns", "update_name", 1, "Riverside"), command("players.players", "sync"));
        assertTrue(new ReturnValue(returnValue(renamed, 0)).success);
        PlayerTown town = (PlayerTown) JsonParser.optObjectList(returnValue(renamed, 1), "player_towns", PlayerTown.class).get(0);
        assertEquals("Riverside", town.displayName);

        JSONObject refused = batch("call", command("towns.towns", "update_name", 1, " "));
        ReturnValue failure = new ReturnValue(returnValue(refused, 0));
        assertFalse(failure.success);
        assertEquals("INVALID_NAME", failure.reason);
    }

    @Test
    public void anUnknownCommandFailsAlone() throws Exception {
        JSONObject answer = batch("call", command("nosuch.service", "do_it"), command("players.players", "sync"));
        ReturnValue unknown = new ReturnValue(returnValue(answer, 0));
        assertFalse(unknown.success);
        assertEquals("UNKNOWN_COMMAND", unknown.reason);
        assertTrue(new ReturnValue(returnValue(answer, 1)).success);
        assertNotNull(answer.getJSONObject("metadata").getJSONObject("user_info"));
    }

    private static JSONObject command(String service, String method, Object... params) throws Exception {
        JSONArray values = new JSONArray();
        for (Object param : params) {
            values.put(param);
        }
        return new JSONObject().put("_explicitType", "Command").put("service", service).put("method", method).put("params", values);
    }

    private JSONObject batch(String svc, JSONObject... commands) throws Exception {
        return batch("http://localhost:" + server.port() + "/gcand", svc, commands);
    }

    private JSONObject batch(String url, String svc, JSONObject... commands) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject command : commands) {
            list.put(command);
        }
        JSONObject session = new JSONObject().put("_explicitType", "Session").put("player_id", 0);
        String body = new JSONArray().put(session).put(list).toString();
        HttpURLConnection conn = (HttpURLConnection) new URL(url + "/index.php/json_gateway?svc=BatchController." + svc).openConnection();
        conn.setDoOutput(true);
        conn.addRequestProperty("Content-type", "application/json; charset=UTF-8;");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static JSONObject returnValue(JSONObject answer, int index) throws Exception {
        return answer.getJSONArray("responses").getJSONObject(index).getJSONObject("return_value");
    }

    private static byte[] get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
