/*
 * Database task that reloads each given general through the adapter and then returns the owning
 * list's generals; on success that list is cleared, refilled from the result and refreshed.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;

public class ListRefreshLoader extends DatabaseAgent.ResultTask {
   public final GeneralsList outer;
   public final List list;

   public ListRefreshLoader(GeneralsList generalsList, DatabaseAgent agent, List generals) {
      agent.super();
      this.outer = generalsList;
      this.list = generals;
   }

   @Override
   public void onSuccess(Object result) {
      this.reloadResults((List)result);
   }

   @Override
   public List runOnDatabase(DatabaseAdapter adapter) {
      // Each general is reloaded in place before the list is returned.
      Iterator iterator = this.list.iterator();

      while(iterator.hasNext()) {
         ((PlayerGeneral)iterator.next()).reloadGeneral(adapter);
      }

      return GeneralsList.getGenerals(this.outer);
   }

   public void reloadResults(List results) {
      // Clearing comes before adding so the entries are not duplicated.
      GeneralsList.getGenerals(this.outer).clear();
      GeneralsList.addGenerals(this.outer, results);
      GeneralsList.refreshGenerals(this.outer);
   }
}
