package jp.talveren.core.uuid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

import jp.talveren.core.io.IoUtil;

import unnamed.Md5Hasher;

/**
 * One method of obtaining the legacy UUID. See the source of getUuid to find which methods these are.
 *
 */
public class UuidGenerator {

    /**
     * Tag for logging
     */
    private static final String LOG_TAG = UuidGenerator.class.getSimpleName();

    /**
     * Path to the SD card file whose content salts the UUID hash.
     */
    private static final String crimecityUuidPath = Environment.getExternalStorageDirectory()
            + "/lorsarix/crimecity/uuid";

    /**
     * Path to the SD card file holding the current udid.
     */
    private static final String uuidPath = Environment.getExternalStorageDirectory()
            + "/lorsarix/uuid";

    private UuidGenerator() {
        // Don't make instances of this class.
    }

    /**
     * Writes the specified UUID to the SharedPreferences file. Retries on failure.
     *
     * @param suppliedUUID UUID to save
     * @param prefs        Shared preferences object to use
     */
    private static void saveUuidWithRetry(final String suppliedUUID,
                                          final SharedPreferences prefs) {
        // Makes up to 5 commits and sleeps 10 ms after each failed one, so there is at most 50 ms
        // of sleep. An interrupt is re-asserted on the thread and the loop carries on. A final failure is only
        // logged, and callers still use the value.
        boolean success = false;
        for (int i = 0; i < 5 && success == false; ++i) {
            success = writePreferencesUuid(suppliedUUID, prefs);
            if (success == false) {
                try {
                    Thread.sleep(10);
                } catch (final InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }

        if (success == false) {
            Log.e(LOG_TAG, "Failed to save the UUID to shared preferences.");
        }
    }

    /**
     * Returns the current legacy device UUID
     *
     * @param context Android Context
     * @return UUID or null.
     */
    public static String getUuid(final Context context) {
        // The prefs value wins. The file is rewritten when it is missing or differs. The file
        // value is used only when prefs are empty, and is then copied into prefs. When both are
        // empty, a new value is derived from ANDROID_ID and written to both.
        final SharedPreferences prefs = context.getSharedPreferences("jp.talveren.core.sharedpreferences",
                UuidPreferencesConfig.getSharedPrefsMode());
        final String prefSavedUuid = readPreferencesUuid(prefs);
        // Unlike the prefs value, empty file content is not treated as absent.
        final String fileSavedUuid = readUuidFile();

        String suppliedUUID = null;

        if (prefSavedUuid != null) {
            if (fileSavedUuid == null || fileSavedUuid.equals(prefSavedUuid) == false) {
                writeUuidFile(prefSavedUuid);
            }
            suppliedUUID = prefSavedUuid;
        } else if (fileSavedUuid != null) {
            saveUuidWithRetry(fileSavedUuid, prefs);
            suppliedUUID = fileSavedUuid;
        } else { // Generate new UUID
            suppliedUUID = hashUuid(Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            writeUuidFile(suppliedUUID);
            saveUuidWithRetry(suppliedUUID, prefs);
        }

        return suppliedUUID;
    }

    /**
     * Determines whether the UUID has been saved in the filesystem, in shared prefs or both.
     *
     * @param context Android Context
     * @return True if and only if this class has saved the UUID at some point in the past.
     */
    public static boolean isUuidGenerated(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("jp.talveren.core.sharedpreferences",
                UuidPreferencesConfig.getSharedPrefsMode());
        final String prefSavedUuid = readPreferencesUuid(prefs);
        final String fileSavedUuid = readUuidFile();

        // Only checks the stores and never generates a value. It is true if either store has one.
        return prefSavedUuid != null || fileSavedUuid != null;
    }

    /**
     * Hashes the UUID when external storage is available.
     *
     * @param baseUuid The base UUID to hash
     * @return The hashed String
     */
    private static String hashUuid(final String baseUuid) {
        String suppliedUUID = baseUuid;

        // Without external storage the raw ANDROID_ID is returned unhashed. The random fallback
        // salt is not stored, so a later regeneration gives a different value.
        if (IoUtil.hasExternalStorage() == true) {
            final Md5Hasher hasher = Md5Hasher.getInstance();

            String salt = IoUtil.readFile(crimecityUuidPath);

            if (salt == null) {
                salt = UUID.randomUUID().toString();
            }

            suppliedUUID = hasher.generateMd5(suppliedUUID, salt);
        }

        return suppliedUUID;
    }

    /**
     * Reads the current UUID from SharedPreferences
     *
     * @param prefs The SharedPreferences
     * @return The UUID
     */
    private static String readPreferencesUuid(final SharedPreferences prefs) {
        // An empty string under "udidOld" counts as no value.
        String result = prefs.getString("udidOld", null);

        if (result != null && result.length() == 0) {
            result = null;
        }

        return result;
    }

    /**
     * Reads the current UUID from the file on disk
     *
     * @return UUID
     */
    private static String readUuidFile() {
        return IoUtil.readFile(uuidPath);
    }

    /**
     * Writes the current uuid to the Shared Preferences file.
     *
     * @param uuid Current UUID
     * @param prefs Shared preferences object to write to.
     * @return True if successful
     */
    private static boolean writePreferencesUuid(final String uuid,
                                                final SharedPreferences prefs) {
        // Write to preferences
        final SharedPreferences.Editor editor = prefs.edit();

        editor.putString("udidOld", uuid);

        // commit is synchronous and returns false on failure, which the retry loop depends on.
        // apply would report nothing.
        return editor.commit();
    }

    /**
     * Writes the current uuid to the uuid file.
     *
     * @param uuid Current UUID
     * @return True if successful
     */
    private static boolean writeUuidFile(final String uuid) {
        return IoUtil.saveToExternalStorage(uuidPath, uuid);
    }

    /**
     * Set the UUID to the specified value
     *
     * @param context The current context
     * @param uuid String representation of the UUID that is used for uniquely identifying this
     *             user.
     */
    public static void setUuid(final Context context, final String uuid) {
        final SharedPreferences prefs = context.getSharedPreferences("jp.talveren.core.sharedpreferences",
                UuidPreferencesConfig.getSharedPrefsMode());

        // The file is written before prefs and its result is ignored. The next getUuid call makes
        // the file match prefs again.
        writeUuidFile(uuid);
        saveUuidWithRetry(uuid, prefs);
    }
}
