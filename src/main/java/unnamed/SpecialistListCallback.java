/*
 * Reloads each given general from the database in the background, then returns the upgrade
 * dialog's stored specialist list. On success, that list without wounded generals is stored back
 * on the dialog and its views are refreshed.
 */
package unnamed;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;

public class SpecialistListCallback extends DatabaseAgent.ResultTask<List> {
   /**
    * The object that started this task
    */
   private final WarroomUpgradeDialog owner;
   private final List generals;

   public SpecialistListCallback(WarroomUpgradeDialog owner, DatabaseAgent agent, List generals) {
      agent.super();
      this.owner = owner;
      this.generals = generals;
   }

   @Override
   public void onSuccess(List result) {
      handleResult(result);
   }

   @Override
   public List runOnDatabase(DatabaseAdapter adapter) {
      // Each element is cast to PlayerGeneral, so any other type throws.
      for (Object g:generals) {
         ((PlayerGeneral)g).reloadGeneral(adapter);
      }

      return WarroomUpgradeDialog.getSpecialists(owner);
   }

   /**
    * Receives the result of runOnDatabase
    * @param result Resultant list from the database query
    */
   public void handleResult(List result) {
      // The filtered list is stored before refreshViews runs, so the refresh sees it.
      WarroomUpgradeDialog.setSpecialists(owner, GeneralSlotUtils.filterWounded(result));
      WarroomUpgradeDialog.refreshViews(owner);
   }
}
