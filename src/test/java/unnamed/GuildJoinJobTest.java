package unnamed;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.ListView;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.WoNMapScene;
import jp.talveren.warofnations.data.json.Guild;
import jp.talveren.warofnations.data.json.GuildMember;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.dialog.guild.GuildMembersTabFragment;
import jp.talveren.warofnations.dialog.guild.intro.GuildIntroSearchDialogFragment;
import jp.talveren.warofnations.dialog.guild.intro.GuildJoinFragment;
import jp.talveren.warofnations.displays.map.MapLayer;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.town.TownDemolishJobTest;
import jp.talveren.warofnations.town.TownSensorTowerJobTest;
import jp.talveren.warofnations.util.HexUtil;

/**
 * A veteran without a guild opens the alliance from the main menu: the join tab lists the world's
 * guilds, a search by name finds one, its row opens its detail, and its join button makes the
 * player a member of that guild (it takes members at once) for the player's alliance pass (one of
 * the login's one). The overview's visit takes the map to the guild's base, whose menu's Enter
 * opens the base town; the map's places take the player from there back to the world map.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class GuildJoinJobTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void aPlayerFindsAGuildAndJoinsIt() throws Exception {
        WoNActivity activity = GameStart.launch();
        GameStart.menuCell(GameStart.waitFor(activity, MainMenuDialogFragment.class), DrawableResources.icon_alliance).performClick();
        GuildIntroDialogFragment intro = GameStart.waitFor(activity, GuildIntroDialogFragment.class);
        assertEquals("Alliance passes: 1/1", intro.passCountView.getText().toString());
        GuildJoinFragment join = (GuildJoinFragment) GuildScreens.tab(intro, intro.getString(StringIds.string_343));
        GameStart.waitUntil("the guild list", () -> join.guildListAdapter.getCount() == 1);

        // A name no guild has finds none; part of the guild's name finds it
        search(intro, "Wolves");
        GameStart.waitUntil("an empty search result", () -> join.guildListAdapter.getCount() == 0);
        search(intro, "owls");
        GameStart.waitUntil("the guild found", () -> join.guildListAdapter.getCount() == 1);
        assertEquals("Night Owls", ((Guild) join.guildListAdapter.getItem(0)).name);

        GuildScreens.row((ListView) join.getView().findViewById(ViewIds2.guild_listview), 0).performClick();
        GuildDetailsDialogFragment details = GuildScreens.shown(GuildDetailsDialogFragment.class);
        GameStart.waitUntil("the guild's detail", () -> "Sentinel".equals(details.leaderView.getText().toString()));
        assertEquals("Night Owls", details.nameView.getText().toString());
        assertEquals("2", details.membersView.getText().toString());

        details.joinButton.performClick();
        GuildDialogFragment guild = GameStart.waitFor(activity, GuildDialogFragment.class);
        assertEquals("Night Owls", HCApplication.getDataStore().getGuild().guild.name);
        assertEquals(0, HCApplication.getDataStore().player.alliancePassCount);
        assertEquals("Alliance passes: 0/1", guild.alliancePassCountView.getText().toString());
        guild.getTabHost().setCurrentTabByTag(guild.tabTags[1]);
        GuildMembersTabFragment members = (GuildMembersTabFragment) GuildScreens.tab(guild, guild.tabTags[1]);
        assertEquals(3, members.listView.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            GuildMember member = (GuildMember) members.listView.getAdapter().getItem(i);
            // The leader keeps rank 1; the player joins at the game data's default rank (5)
            assertEquals(member.playerName.equals("Sentinel") ? 1 : 5, member.rankId);
        }

        // Night Owls' base: the overview's visit takes the map to it (the map data lists its hexes),
        // and its menu's Enter opens the base town, which a base of phase 10 has
        guild.getTabHost().setCurrentTabByTag(guild.tabTags[0]);
        GuildScreens.tab(guild, guild.tabTags[0]).getView().findViewById(ViewIds2.visit_button).performClick();
        HexCoord base = new HexCoord(-2, 12);
        GameStart.waitUntil("the map is not at the base", () -> base.equals(HexUtil.hexCoordFromWorldPoint(activity.getMapRenderer().getCamera().getPosition())));
        WoNMapScene scene = (WoNMapScene) activity.getMapRenderer();
        GameStart.waitUntil("the map shows no base", () -> scene.getTileType(base.column, base.row) == MapLayer.TileType.TYPE_GUILD_TOWN);
        TownSensorTowerJobTest.button(TownDemolishJobTest.tapHex(activity, scene, base.column, base.row), StringIds.enter_guild_button_text).performClick();
        GameStart.waitUntil("the base town did not open", activity::isInTownMode);

        // From the base town the map's places take the player back to the world map at its own
        // town (the last place: it has no bookmarks), the game keeping its state
        activity.findViewById(ViewIds2.map_imagebutton).performClick();
        LinearLayout places = GameStart.waitFor(activity, MapDialogFragment.class).getView().findViewById(ViewIds2.map_bookmark_linearlayout);
        places.getChildAt(places.getChildCount() - 1).findViewById(ViewIds2.bookmark_background).performClick();
        HexCoord town = ((PlayerTown) HCApplication.getDataStore().getTownsCopy().get(0)).hexCoord;
        GameStart.waitUntil("the map is not at the town", () -> activity.isInWorldMode() && activity.getMapRenderer() == scene
                && town.equals(HexUtil.hexCoordFromWorldPoint(scene.getCamera().getPosition())));
        assertEquals("Night Owls", HCApplication.getDataStore().getGuild().guild.name);
        assertEquals(1, HCApplication.getDataStore().worldInfo.id);
    }

    private static void search(GuildIntroDialogFragment intro, String name) throws InterruptedException {
        intro.getView().findViewById(ViewIds2.search_button).performClick();
        GuildIntroSearchDialogFragment search = GuildScreens.shown(GuildIntroSearchDialogFragment.class);
        search.guildNameText.setText(name);
        search.getView().findViewById(ViewIds2.search_button).performClick();
    }
}
