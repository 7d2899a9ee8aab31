/*
 * Runs one end-to-end scenario against a local game server. bookmark() taps a hex to open its
 * menu, presses its bookmark button, names the bookmark through name() and waits until the data
 * store's bookmark list grows by one. The map dialog and its editor are then checked against that
 * list, which bookmarks() reads anew on each call so that every wait sees the latest list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import gameserver.GameServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.WoNMapScene;
import jp.talveren.warofnations.data.json.PlayerBookmark;
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.HexUtil;

/**
 * Bookmarks: two hexes' menus bookmark them (add_bookmark); the map menu lists them after the
 * town; its editor renames one through its naming dialog (rename_bookmark), moves the other up
 * (set_bookmarks_index) and deletes one (delete_bookmark), each kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookmarksJobTest {
    /**
     * Both hexes are bookmarked in this order, NPC_HEX first as "Raiders", then FREE_HEX as
     * "Camp".
     */
    static final HexCoord NPC_HEX = new HexCoord(7, 4);
    static final HexCoord FREE_HEX = new HexCoord(7, 8);

    @Test
    public void hexesAreBookmarkedThenRenamedReorderedAndDeleted() throws Exception {
        // try-with-resources closes the server even when an assertion fails.
        try (GameServer server = GameStart.serve()) {
            WoNActivity activity = GameStart.launch();
            MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
            menu.getView().findViewById(ViewIds2.retract_imagebutton).performClick();
            activity.moveToHex(NPC_HEX, true);
            // Waits for the hex data before the first tap, so the tap finds the hex loaded.
            GameStart.waitUntil("the map does not load the hex", () -> HCApplication.getDataStore().worldMap.getHex(NPC_HEX.column, NPC_HEX.row) != null);
            bookmark(activity, NPC_HEX, "Raiders");
            bookmark(activity, FREE_HEX, "Camp");

            activity.findViewById(ViewIds2.map_imagebutton).performClick();
            MapDialogFragment map = GameStart.waitFor(activity, MapDialogFragment.class);
            LinearLayout cells = map.getView().findViewById(ViewIds2.map_bookmark_linearlayout);
            // There are three cells, the town and then the bookmarks newest first, so index 1 is
            // Camp, which was bookmarked after Raiders.
            assertEquals(3, cells.getChildCount());
            assertEquals("Camp", ((TextView) cells.getChildAt(1).findViewById(ViewIds2.bookmark_title)).getText().toString());

            map.editButton.performClick();
            BookmarkEditDialogFragment editor = GameStart.waitFor(activity, BookmarkEditDialogFragment.class);
            ListView rows = editor.getView().findViewById(ViewIds2.bookmark_listview);
            assertEquals(2, rows.getAdapter().getCount());

            // Row 0 is Camp's bookmark, so renaming it changes the first entry of the store's
            // list.
            rows.getAdapter().getView(0, null, rows).findViewById(ViewIds2.bookmark_background).performClick();
            name(activity, "Outpost site");
            GameStart.waitUntil("the bookmark is not renamed", () -> "Outpost site".equals(bookmarks().get(0).label));

            // Row 1's arrow moves Raiders above the renamed bookmark, and the adapter's item 0
            // follows the store.
            rows.getAdapter().getView(1, null, rows).findViewById(ViewIds2.arrow_image).performClick();
            GameStart.waitUntil("the bookmark does not move up", () -> "Raiders".equals(bookmarks().get(0).label));
            assertEquals("Raiders", ((PlayerBookmark) rows.getAdapter().getItem(0)).label);

            // Row 0 is now Raiders, so deleting it leaves FREE_HEX's bookmark as the only one.
            rows.getAdapter().getView(0, null, rows).findViewById(ViewIds2.delete_button).performClick();
            GameStart.waitUntil("the bookmark is not deleted", () -> bookmarks().size() == 1);
            assertEquals(FREE_HEX, bookmarks().get(0).location);
            assertEquals(1, rows.getAdapter().getCount());
        }
    }

    /** The hex's menu's bookmark button, then the naming dialog. */
    private static void bookmark(WoNActivity activity, HexCoord hex, String label) throws InterruptedException {
        ((WoNMapScene) activity.getMapRenderer()).onTileTapped(HexUtil.worldPosCenterOfHex(hex));
        // Waits for a menu on this hex in particular, not merely any bottom menu, which could
        // still be the previous hex's.
        GameStart.waitUntil("the hex's menu does not show", () -> GameStart.find(activity, BottomMenuDialogFragment.class) != null
                && hex.equals(GameStart.find(activity, BottomMenuDialogFragment.class).hexCoord));
        GameStart.find(activity, BottomMenuDialogFragment.class).bookmarkButton.performClick();
        // The store's list is null before any bookmark exists, and that is counted as 0 so the
        // wait below can expect count + 1.
        int count = bookmarks() == null ? 0 : bookmarks().size();
        name(activity, label);
        GameStart.waitUntil("the hex is not bookmarked", () -> bookmarks() != null && bookmarks().size() == count + 1);
    }

    private static void name(WoNActivity activity, String label) throws InterruptedException {
        BookmarkCreateDialog dialog = GameStart.waitFor(activity, BookmarkCreateDialog.class);
        dialog.nameEditText.setText(label);
        dialog.setBookmarkButton.performClick();
        // The dialog's closing is awaited, so the next step never finds this same dialog again.
        GameStart.waitUntil("the naming dialog stays", () -> GameStart.find(activity, BookmarkCreateDialog.class) == null);
    }

    /**
     * Read from the data store on each call rather than kept, so every wait sees the current list.
     */
    private static List<PlayerBookmark> bookmarks() {
        return HCApplication.getDataStore().getBookmarks();
    }
}
