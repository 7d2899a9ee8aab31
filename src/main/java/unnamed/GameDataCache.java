package unnamed;

import jp.talveren.warofnations.data.databasetable.CustomWarOfNationsDatabaseTable;

/**
 * The game data held for the application (HCBaseApplication.currentComponentRegistry(), and
 * HCApplication.database() for the older code): the tables and lookups of the downloaded database.
 */
public class GameDataCache extends CustomWarOfNationsDatabaseTable {

    // state lookups

    // army lookups

    // commander lookups

    // map lookups

    // build lookups

    // store lookups

    // social lookups

    // cmd lookups

}
