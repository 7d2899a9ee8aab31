package jp.talveren.warofnations.activities.map;

import jp.talveren.warofnations.data.json.LoginResult;

public interface HCDatabaseLoader$HCDatabaseLoaderListener {
        public void onDatabaseCached(LoginResult loginResult);

        public void onDatabaseFailed();
    }
