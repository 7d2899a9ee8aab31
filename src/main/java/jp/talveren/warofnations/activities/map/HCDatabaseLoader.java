package jp.talveren.warofnations.activities.map;

import java.util.Objects;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.LoginResult;

public class HCDatabaseLoader {

    final LoginResult loginResult;
    final HCDatabaseLoader$HCDatabaseLoaderListener listener;

    public HCDatabaseLoader(LoginResult loginResult, HCDatabaseLoader$HCDatabaseLoaderListener listener) {
        this.loginResult = loginResult;
        this.listener = listener;
    }

    public void start() {
        HCDatabaseLoader$1 task =
                new HCDatabaseLoader$1(this, Objects.requireNonNull(HCApplication.databaseAgent));
        task.execute();
    }
}
