package jp.talveren.warofnations.activities.map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent$DatabaseTask;
import jp.talveren.warofnations.HCApplication;

class HCDatabaseLoader$1 extends DatabaseAgent$DatabaseTask {
        final HCDatabaseLoader loader;

        HCDatabaseLoader$1(HCDatabaseLoader loader, DatabaseAgent agent) {
            super(agent);
            this.loader = loader;
        }

        @Override
        protected void doInBackground(DatabaseAdapter database) {
            HCApplication.database().cacheData(database);
        }

        @Override
        protected void onPostExecute() {
            super.onPostExecute();
            this.loader.listener.onDatabaseCached(this.loader.loginResult);
        }
    }
