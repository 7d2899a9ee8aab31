/*
 * Collects the outcome of one database load: an id, the final state, which database succeeded, and
 * the failed databases and exceptions, all printed on one line by toString.
 */
package unnamed;

import java.util.ArrayList;
import java.util.UUID;

public class DatabaseLoadReport {
    public String loadId = "";
    public String finalState = "";
    public String successfulDb = "";
    public ArrayList failedDbs = new ArrayList();
    public ArrayList exceptions = new ArrayList();

    public void reset() {
        this.loadId = "";
        this.finalState = "";
        this.successfulDb = "";
        // Lists are cleared in place, so references held elsewhere see them empty.
        this.failedDbs.clear();
        this.exceptions.clear();
    }

    public void generateLoadId() {
        this.loadId = UUID.randomUUID().toString();
    }

    @Override
    public String toString() {
        return "DatabaseLoadReport - loadId:" + this.loadId + "; finalState:" + this.finalState + "; successfulDb:" + this.successfulDb + "; failedDbs:" + this.failedDbs + "; exceptions:" + this.exceptions + "; ";
    }
}
