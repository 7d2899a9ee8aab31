/*
 * Parses a login's pvp_reports array into AttackReport objects and checks how the data store's
 * addPvpReports orders them in pvpBattleReports.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.google.firebase.provider.FirebaseInitProvider;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The PvP reports a login brings (pvp_reports) as the data store keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class PvpReportsTest {

    @Test
    public void eachReportOfTheLoginIsKept() throws Exception {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "jp.talveren.warofnations.firebaseinitprovider");
        JSONObject login = new JSONObject("{\"pvp_reports\":["
                + "{\"id\":11,\"attacker_id\":5,\"defender_id\":7,\"created_ts\":1400000000},"
                + "{\"id\":12,\"attacker_id\":6,\"defender_id\":7,\"created_ts\":1400000100}]}");
        // Builds one AttackReport for each element of the pvp_reports array, here two.
        List<AttackReport> reports = JsonParser.optObjectList(login, "pvp_reports", AttackReport.class);

        HCApplication.getDataStore().addPvpReports(reports);

        // Newest first, each under its own id.
        List<AttackReport> kept = HCApplication.getDataStore().pvpBattleReports;
        assertEquals(2, kept.size());
        // Ids 11 and 12 arrive in that order, with created_ts 1400000000 and 1400000100, and the
        // list keeps them reversed as 12, 11.
        assertEquals(12, kept.get(0).reportId);
        assertEquals(11, kept.get(1).reportId);
    }
}
