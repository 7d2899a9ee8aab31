package unnamed;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.dialog.invasions.InvasionsAttackResultDialogFragment;

/**
 * An invasion's only wave attacks the veteran's home town, whose reserves hold: the uplink brings
 * the battle's report with the invasion's status and the invasion's service result, and the map
 * shows the invasion's result (InvasionsAttackResultDialogFragment); its close syncs the town.
 */
@RunWith(RobolectricTestRunner.class)
public class InvasionJobTest {

    @Test
    public void theHomeTownBeatsTheInvasion() throws Exception {
        try (GameServer server = GameStart.serve()) {
            WoNActivity activity = GameStart.launch();
            GameStart.waitFor(activity, MainMenuDialogFragment.class);

            server.invade();
            InvasionsAttackResultDialogFragment result = GameStart.waitFor(activity, InvasionsAttackResultDialogFragment.class);
            GameStart.waitUntil("the result shows nothing", () -> result.getView() != null);
            assertEquals("Invasion defeated", ((TextView) result.getView().findViewById(R.id.earnPointDialog_textViewTitle)).getText().toString());
            assertEquals(1, HCApplication.getDataStore().invasionInfo.invasionId);
            result.getView().findViewById(R.id.button_close).performClick();
            GameStart.waitUntil("the result stays open", () -> GameStart.find(activity, InvasionsAttackResultDialogFragment.class) == null);
        }
    }
}
