/*
 * Keeps one device identifier in two places, the shared preferences key udidOld and a file on
 * external storage, and keeps them in step. getUuid prefers the preferences value and rewrites the
 * file when the file is missing or holds something else. If preferences have no value, the file's
 * value is copied into them. When both are missing, a new identifier is built and stored in both
 * places. The new identifier comes from UuidEncryptor's md5Hex, applied to the platform's Android
 * ID and a second value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

public abstract class UuidManager {
    public static final String TAG = "ls3";
    public static final String crimeCityUuidFile =
            Environment.getExternalStorageDirectory() + "/lorsarix/crimecity/uuid";
    public static final String uuidFile =
            Environment.getExternalStorageDirectory() + "/lorsarix/uuid";

    public UuidManager() {
    }

    public static String getUuid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("jp.talveren.core.sharedpreferences",
                DefaultSizeProvider.getDefaultSize());
        String oldUuid = readOldUuid(preferences);
        String storedUuid = readUuidFile(context);
        if (oldUuid != null) {
            if (storedUuid == null) {
                writeUuidFile(context, oldUuid);
            } else if (!storedUuid.equals(oldUuid)) {
                writeUuidFile(context, oldUuid);
            }

            return oldUuid;
        } else {
            if (storedUuid != null) {
                saveUuidWithRetry(storedUuid, preferences);
            } else {
                storedUuid = createUuid(context, Settings.Secure.getString(context.getContentResolver(), "android_id"));
                writeUuidFile(context, storedUuid);
                saveUuidWithRetry(storedUuid, preferences);
            }

            return storedUuid;
        }
    }

    public static String createUuid(Context context, String androidId) {
        SaltedMd5Key encryptor = UuidManager.UuidEncryptor.getInstance();
        String externalUuid = null;
        // The second value is read from the other external file when storage is writable and the
        // read gives a value; otherwise a random UUID is used, so the result then differs on each
        // call.
        if (ExternalStorageFiles.isExternalStorageWritable(context)) {
            externalUuid = ExternalStorageFiles.readExternalFile(context, crimeCityUuidFile);
        }

        return encryptor.md5Hex(androidId, externalUuid == null ? UUID.randomUUID().toString() : externalUuid);
    }

    public static boolean writeUuidFile(Context context, String uuid) {
        return ExternalStorageFiles.writeExternalFile(context, uuidFile, uuid);
    }

    public static String readUuidFile(Context context) {
        return ExternalStorageFiles.readExternalFile(context, uuidFile);
    }

    public static String readOldUuid(SharedPreferences preferences) {
        String uuid = preferences.getString("udidOld", null);
        // An empty stored value counts as absent, so getUuid treats it the same as a missing key.
        return uuid != null && uuid.length() != 0 ? uuid : null;
    }

    public static boolean saveUuidToPrefs(String uuid, SharedPreferences preferences) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("udidOld", uuid);
        return editor.commit();
    }

    public static void saveUuidWithRetry(String uuid, SharedPreferences preferences) {
        // The commit is tried up to five times, with a 10 ms sleep after each failed try. An
        // interrupt only cuts a sleep short. After five failures the error is logged and the
        // identifier stays unsaved in preferences.
        for(int attempt = 0; attempt < 5; ++attempt) {
            if (saveUuidToPrefs(uuid, preferences)) {
                return;
            }

            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
            }
        }

        Log.e(TAG, "Failed to save the UUID to shared preferences.");
    }

    /**
     * A single shared instance, created when the class loads, passes fixed constants to the
     * SaltedMd5Key constructor; createUuid always uses this instance.
     */
    public static class UuidEncryptor extends SaltedMd5Key {
        public static final char[] encryptionKey = new char[]{'0', '0', '0', '0', '0', '0', '0', '0'};
        public static final char[] initVector = new char[]{'0', '0', '0', '0', '0', '0', '0', '0'};
        public static final UuidManager.UuidEncryptor instance = new UuidManager.UuidEncryptor();

        public UuidEncryptor() {
            super(encryptionKey, initVector, "0000000000000000");
        }

        public static UuidManager.UuidEncryptor getInstance() {
            return instance;
        }
    }
}
