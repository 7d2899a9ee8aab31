package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.firebase.provider.FirebaseInitProvider;

import gameserver.GameServer;

import java.util.List;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.data.json.PlayerTownReserves;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.data.json.result.LoadPlayerGuildResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's commands as it sends them (ServerCommands, the application's CommandBuffer, the JSON
 * gateway) to the server stand-in on localhost, and the answers back on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerCommandsRoundTripTest {
    /** The home building the veteran starts with; train orders go to a building. */
    static final int BUILDING_ID = 2;
    static final int UNIT_ID = 1003;
    static final int ITEM_ID = 2;

    private GameServer server;

    @Before
    public void startServer() throws Exception {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "jp.talveren.warofnations.firebaseinitprovider");
        server = GameServer.start(0);
        HCBaseApplication.getInstance().getConfig().setOverrideName("http://localhost:" + server.port() + "/gcand");
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void aTrainingOrderShowsInTheNextSync() throws Exception {
        Answer trained = new Answer();
        ServerCommands.trainUnitsInstant(BUILDING_ID, UNIT_ID, 2, trained);
        assertEquals(502, reserve(trained.await().getReturnValue().getJSONObject("player_town_reserves")));
        // The answer's metadata reached the game's model: the order's iron is paid.
        assertEquals(20000 - 2 * 20, HCBaseApplication.getInstance().getStorage().player.resources.getIron(), 0.0);

        Answer synced = new Answer();
        ServerCommands.syncPlayer(synced);
        assertEquals(502, reserve(synced.await().getReturnValue().getJSONArray("player_town_reserves").getJSONObject(0)));
    }

    @Test
    public void aBoughtItemIsGoneOnceUsedAndACreatedGuildLoads() throws Exception {
        Answer synced = new Answer();
        ServerCommands.syncPlayer(synced);
        synced.await();
        Answer bought = new Answer();
        ServerCommands.buyItemGeneric(String.valueOf(ITEM_ID), 1, bought, "test");
        bought.await();
        // The item's gold is paid and the metadata put the item in the game's model.
        assertEquals(500 - 10, HCBaseApplication.getInstance().getStorage().getHardCurrency());
        assertEquals(1, HCBaseApplication.getInstance().getStorage().getItem(ITEM_ID).quantity);
        Answer used = new Answer();
        ServerCommands.consumeItemPlayers(ITEM_ID, 1, used);
        used.await();
        assertNull(HCBaseApplication.getInstance().getStorage().getItem(ITEM_ID));
        Answer usedAgain = new Answer();
        ServerCommands.consumeItemPlayers(ITEM_ID, 1, usedAgain);
        assertFalse(ResponseValidator.validate(usedAgain.await(), null));

        Answer created = new Answer();
        ServerCommands.createGuild("Northwind", "NOR", "", created);
        created.await();
        Answer loaded = new Answer();
        ServerCommands.loadPlayerGuild(loaded);
        PlayerGuild guild = new LoadPlayerGuildResult(loaded.await().getReturnValue()).playerGuild;
        assertEquals("Northwind", guild.guild.name);
        assertEquals(guild.guild.id, HCBaseApplication.getInstance().getStorage().player.guildId);
        Answer left = new Answer();
        ServerCommands.leaveGuild(left);
        left.await();
        Answer loadedAfter = new Answer();
        ServerCommands.loadPlayerGuild(loadedAfter);
        assertNull(new LoadPlayerGuildResult(loadedAfter.await().getReturnValue()).playerGuild);
    }

    @Test
    public void anUnknownCommandReachesTheErrorPath() throws Exception {
        Answer answer = new Answer();
        ServerCommands.getInstance().sendCommand(ServerCommands.getInstance().createCommand("no_such_method", "nosuch.service", answer), ServerCommands.context);
        CommandResponse response = answer.await();
        assertFalse(ResponseValidator.validate(response, null));
        assertEquals("UNKNOWN_COMMAND", response.getReturnValue().getString("reason"));
    }

    private static int reserve(org.json.JSONObject reserves) {
        for (PlayerUnit unit : (List<PlayerUnit>) new PlayerTownReserves(reserves).units) {
            if (unit.unitId == UNIT_ID) {
                return unit.amount;
            }
        }
        return 0;
    }

    /** Takes the command's answer or error on the main looper. */
    static class Answer extends CommandCallback {
        CommandResponse response;
        String error;

        @Override
        public void onComplete(Object response) {
            this.response = (CommandResponse) response;
        }

        @Override
        public void onFinished(boolean retryable, String errorCode) {
            error = errorCode;
        }

        CommandResponse await() throws InterruptedException {
            GameStart.waitUntil("the server did not answer", () -> response != null || error != null);
            assertNull(error);
            assertNotNull(response);
            return response;
        }
    }
}
