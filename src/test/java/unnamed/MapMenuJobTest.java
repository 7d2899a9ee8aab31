package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.HexUtil;

/**
 * The HUD's map button opens the map menu: the player's town is its first cell, the radar's tap
 * moves the map to the hex under it, and go-to takes x and y from the number picker and moves the
 * map there. The main menu's Retract closes the menus and brings the HUD's back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapMenuJobTest {

    @Test
    public void theMapMenuShowsTheTownAndMovesTheMapByRadarAndByCoordinates() throws Exception {
        try (GameServer server = GameStart.serve()) {
            WoNActivity activity = GameStart.launch();
            GameStart.waitFor(activity, MainMenuDialogFragment.class);
            activity.findViewById(ViewIds2.map_imagebutton).performClick();
            MapDialogFragment map = GameStart.waitFor(activity, MapDialogFragment.class);

            LinearLayout cells = map.getView().findViewById(ViewIds2.map_bookmark_linearlayout);
            assertEquals(1, cells.getChildCount());
            assertEquals("Homebase", text(cells.getChildAt(0), ViewIds2.bookmark_title));
            assertEquals("6, 4", text(cells.getChildAt(0), ViewIds2.bookmark_coord));

            // A tap on the radar, a quarter of its width right of its centre.
            map.radarView.layout(0, 0, 160, 160);
            long now = SystemClock.uptimeMillis();
            map.radarView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 120, 80, 0));
            HexCoord tapped = map.radarView.renderer.toHexCoord(40, 0);
            GameStart.waitUntil("the radar's tap does not move the map", () -> tapped.equals(cameraHex(activity)));

            map.goToLocationButton.performClick();
            MapGoToLocationDialog goTo = GameStart.waitFor(activity, MapGoToLocationDialog.class);
            pick(activity, goTo.xText, "9");
            pick(activity, goTo.yText, "3");
            assertEquals("9", goTo.xText.getText().toString());
            goTo.goButton.performClick();
            GameStart.waitUntil("go-to does not move the map", () -> HexUtil.hexFromFriendlyCoord(9, 3).equals(cameraHex(activity)));

            // The main menu's Retract closes it and every dialog (the map menu opened again), and
            // brings back the HUD's menus, which the main menu hides
            activity.findViewById(ViewIds2.main_menu_imagebutton).performClick();
            MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
            activity.findViewById(ViewIds2.map_imagebutton).performClick();
            GameStart.waitFor(activity, MapDialogFragment.class);
            assertEquals(View.GONE, activity.findViewById(ViewIds2.expanded_menu).getVisibility());
            GameStart.waitUntil("the menu takes no tap", () -> menu.getView().findViewById(ViewIds2.retract_imagebutton).performClick()
                    && GameStart.find(activity, MainMenuDialogFragment.class) == null);
            GameStart.waitUntil("the map menu stayed", () -> GameStart.find(activity, MapDialogFragment.class) == null);
            assertEquals(View.VISIBLE, activity.findViewById(ViewIds2.expanded_menu).getVisibility());
        }
    }

    /** Taps the coordinate's field and enters the number in the picker it opens. */
    private static void pick(WoNActivity activity, TextView field, String number) throws InterruptedException {
        field.performClick();
        GameStart.waitUntil("no number picker", () -> GameStart.find(activity, NumberPickerDialogFragment.class) != null);
        Dialog picker = GameStart.find(activity, NumberPickerDialogFragment.class).getDialog();
        ViewGroup content = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) content.getChildAt(0)).setText(number);
        ((Button) content.getChildAt(1)).performClick();
        GameStart.waitUntil("the picker stays", () -> GameStart.find(activity, NumberPickerDialogFragment.class) == null);
    }

    private static HexCoord cameraHex(WoNActivity activity) {
        return HexUtil.hexCoordFromWorldPoint(activity.getMapRenderer().getCamera().getPosition());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
