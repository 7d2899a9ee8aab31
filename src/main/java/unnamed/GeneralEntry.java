package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.General;

public class GeneralEntry {
    public final General general;
    public final GeneralBoostList stats;

    public GeneralEntry(General general, GeneralBoostList stats) {
        this.general = general;
        this.stats = stats;
    }

    public GeneralEntry(DatabaseAdapter db, int id) {
        this.general = HCBaseApplication.currentComponentRegistry().getGeneralById(db, id);
        this.stats = new GeneralBoostList(db, this.general.boostGroupId, this.general.startingRank);
    }
}
