package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;

import java.io.InputStream;

import jp.talveren.warofnations.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The holders' and the code's numbers reach the packaged resources of the right kind and name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceNumbersTest {

    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void holderNumbersReadTheirResources() throws Exception {
        // PlayerMinimalBattleHelper: getString(StringIds.string_143, location.column, location.row)
        assertEquals("Column 12, Row 7", res.getString(StringIds.string_143, 12, 7));
        assertEquals(10, res.getDimensionPixelSize(DimenIds.pixel_10dp));
        assertEquals(0xFFFFFFFF, res.getColor(ColorIds.white, null));
        // findViewById(ViewIds2.mapbackground) finds the view a layout declares as @id/mapbackground
        assertEquals("mapbackground", res.getResourceEntryName(ViewIds2.mapbackground));
        try (InputStream in = res.openRawResource(SoundIds.button_click_2)) {
            assertTrue(in.read() >= 0);
        }
    }

    @Test
    public void configValuesRunTheGameAgainstThisMachine() {
        // HardcoreGameConfig: newInstall (a new install asks an outside server list) and the market
        assertFalse(res.getBoolean(2131034118));
        assertEquals("google", res.getString(2131820691));
        // Config: the alternate server URL, enabled, points at the local stand-in
        assertTrue(res.getBoolean(R.bool.alternate_server_url_enabled));
        assertEquals("http://localhost:8642/hc/", res.getString(R.string.alternate_server_url_string));
    }

    @Test
    public void olderNumbersReadWhatTheirCallersAsk() throws Exception {
        // Sound.BATTLE_SUCCESS and SwitchUserDialogFragment's getString keep the older numbers
        try (InputStream in = res.openRawResource(2131099648)) {
            assertTrue(in.read() >= 0);
        }
        assertEquals("Default user", res.getString(2131362819));
    }
}
