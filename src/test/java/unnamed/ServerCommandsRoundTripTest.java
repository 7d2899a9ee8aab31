/*
 * Sends real game commands through ServerCommands to a GameServer on a free local port, then
 * checks the replies and what they leave in the client's storage. Each command gets its own
 * Answer, whose await polls until a callback fires. The @Before starts Firebase's init provider
 * and points the config at this server before any command is sent.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.firebase.provider.FirebaseInitProvider;

import gameserver.GameServer;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerGuild;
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
    /**
     * The same id is bought, consumed and looked up in storage, so all three must agree.
     */
    static final int ITEM_ID = 2;

    private GameServer server;

    @Before
    public void startServer() throws Exception {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "jp.talveren.warofnations.firebaseinitprovider");
        // Port 0 lets the server take a free port, which port() reads back for the URL.
        server = GameServer.start(0);
        // The override sends every command to this server's /gcand path instead of the configured
        // one.
        HCBaseApplication.getInstance().getConfig().setOverrideName("http://localhost:" + server.port() + "/gcand");
    }

    @After
    public void stopServer() {
        server.close();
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
        // Using the only unit removes the item entirely, so the lookup gives null rather than
        // quantity 0.
        assertNull(HCBaseApplication.getInstance().getStorage().getItem(ITEM_ID));
        Answer usedAgain = new Answer();
        ServerCommands.consumeItemPlayers(ITEM_ID, 1, usedAgain);
        // A second use still gets an answer, not an error callback; only its validation fails.
        assertFalse(ResponseValidator.validate(usedAgain.await(), null));

        Answer created = new Answer();
        ServerCommands.createGuild("Northwind", "NOR", "", created);
        created.await();
        Answer loaded = new Answer();
        ServerCommands.loadPlayerGuild(loaded);
        // playerGuild is parsed from the return value and becomes null once the player has left.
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
        // An unknown method on an unknown service goes through the same send path as the game's
        // commands.
        ServerCommands.getInstance().sendCommand(ServerCommands.getInstance().createCommand("no_such_method", "nosuch.service", answer), ServerCommands.context);
        CommandResponse response = answer.await();
        assertFalse(ResponseValidator.validate(response, null));
        // The server names the failure in the return value's reason field.
        assertEquals("UNKNOWN_COMMAND", response.getReturnValue().getString("reason"));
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

        /**
         * Fails on a transport error, yet returns answers whose validation fails, leaving those to
         * the caller.
         */
        CommandResponse await() throws InterruptedException {
            GameStart.waitUntil("the server did not answer", () -> response != null || error != null);
            assertNull(error);
            assertNotNull(response);
            return response;
        }
    }
}
