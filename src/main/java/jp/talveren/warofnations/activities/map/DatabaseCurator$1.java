package jp.talveren.warofnations.activities.map;

import jp.talveren.core.utils.FutureResult;
import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent$DatabaseTask;
import jp.talveren.warofnations.HCApplication;

final class DatabaseCurator$1 extends DatabaseAgent$DatabaseTask {
    final FutureResult result;

    DatabaseCurator$1(DatabaseAgent agent, FutureResult result) {
        super(agent);
        this.result = result;
    }

    @Override
    protected void doInBackground(DatabaseAdapter adapter) {
        this.result.returnSuccess(HCApplication.database().isDatabaseValid(adapter));
    }
}
