/*
 * Database task that applies a DatabaseChecker to the adapter in doInBackground and stores the
 * boolean in a FutureResult; verifyDatabase starts it, waits on that result and throws when it is
 * false.
 */
package jp.talveren.warofnations.data;

import jp.talveren.core.utils.FutureResult;
import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;

final class DatabaseCurator$1 extends DatabaseAgent.DatabaseTask {
    final FutureResult result;
    final DatabaseCurator.DatabaseChecker checker;

    DatabaseCurator$1(DatabaseAgent agent, FutureResult result, DatabaseCurator.DatabaseChecker checker) {
        agent.super();
        this.result = result;
        this.checker = checker;
    }

    @Override
    protected void doInBackground(DatabaseAdapter adapter) {
        this.result.setResult(this.checker.isValid(adapter));
    }
}
