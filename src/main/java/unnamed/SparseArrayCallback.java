package unnamed;

import android.util.SparseArray;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCBaseApplication;

public class SparseArrayCallback extends DatabaseAgent.ResultTask<SparseArray> {
   /**
    * The object that started this task
    */
   private final LevelStore owner;

   public SparseArrayCallback(LevelStore owner, DatabaseAgent agent) {
      agent.super();
      this.owner = owner;
   }

   @Override
   public void onSuccess(SparseArray result) {
      handleResult(result);
   }

   @Override
   public SparseArray runOnDatabase(DatabaseAdapter adapter) {
      return HCBaseApplication.currentComponentRegistry().loadLevels(adapter);
   }

   /**
    * Receives the result of runOnDatabase
    * @param result Resultant SparseArray from the database query
    */
   public void handleResult(SparseArray result) {
      LevelStore.storeResults(result);
   }
}
