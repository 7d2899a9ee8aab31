package jp.talveren.warofnations.data;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import jp.talveren.core.utils.FutureResult;
import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.util.AssetUtils;
import jp.talveren.warofnations.util.LocalizationHelper;

import unnamed.AssetLoaderManager;
import unnamed.CustomFile;
import unnamed.WarcomPreferences;

/**
 * Opens the newest dataset database that loads from the CDN and passes validation,
 * falling back to a fixed default dataset.
 */
public class DatabaseCurator {
    private static final String TAG = DatabaseCurator.class.getSimpleName();
    // The preference holding the dataset version last downloaded.
    private static final String DOWNLOADED_DATASET = "downloadedDatabaseVersion";

    /**
     * Tells whether an opened database holds what the game reads.
     */
    public interface DatabaseChecker {
        boolean isValid(DatabaseAdapter adapter);
    }

    /**
     * The database in use: its dataset version (null until one opens) and its file.
     */
    public static final DatabaseCurator instance = new DatabaseCurator();

    public volatile String version;
    public volatile String path;

    // The device language the database in use was opened for.
    private static String openedLanguageCode;

    /**
     * True while the device language is still the one the database in use was opened for.
     */
    public static boolean isLocalizationMatch() {
        return Objects.equals(openedLanguageCode, LocalizationHelper.getDeviceLanguageCode());
    }

    /**
     * True while a database is in use and its downloaded file is still on disk.
     */
    public static boolean isCacheValid() {
        final String databasePath = instance.path;
        return databasePath != null && new File(databasePath).exists();
    }


    public static DatabaseAgent openDatabase(String initialLocalDatabaseName, DatabaseChecker checker) {
        Context context = HCBaseApplication.currentContext();
        DatabaseAgent agent = null;
        List<String> candidateDatabases = buildDatabaseCandidates(initialLocalDatabaseName);
        instance.version = null;
        instance.path = null;

        languageCode = LocalizationHelper.getDeviceLanguageCode();
        openedLanguageCode = languageCode;

        while (agent == null && !candidateDatabases.isEmpty()) {
            agent = tryOpenDatabase(context, candidateDatabases, checker);
        }

        // Fall back to the default dataset.
        if (agent == null) {
            candidateDatabases.clear();
            candidateDatabases.add("hc_20140715_35813");
            agent = tryOpenDatabase(context, candidateDatabases, checker);
        }

        return agent;
    }

    private static String languageCode;

    private static DatabaseAgent tryOpenDatabase(Context context, List<String> candidates, DatabaseChecker checker) {
        DatabaseAgent openedAgent = null;

        String targetDataset = null;
        if (!candidates.isEmpty()) {
            targetDataset = candidates.get(0);
        }

        final String databaseAssetCdnUrl = HCApplication.getDataStore().getLoginResult().cdnUrl;
        final AssetLoaderManager assetLoader = HCBaseApplication.currentUserPrefs();
        final String databaseAssetName = AssetUtils.getSqliteNetworkAssetPath(targetDataset, languageCode);

        DatabaseAgent agent = null;
        try {
            final File sqliteFile = assetLoader.loadSync(CustomFile.class,
                    databaseAssetCdnUrl, databaseAssetName, null);
            agent = DatabaseAgent.newEncrypted(context, sqliteFile.getAbsolutePath(), interleaveChars(null));
            DatabaseCurator.verifyDatabase(agent, checker);

            instance.version = targetDataset;
            instance.path = sqliteFile.getAbsolutePath();
            openedAgent = agent;

        } catch (Exception e) {
            if (agent != null)
                agent.close();

            assetLoader.getParser(CustomFile.class).clear(databaseAssetName);
            assetLoader.getParser(CustomFile.class).clear(databaseAssetName + "_tmp");

            // Retry once without the language code before dropping the candidate.
            if (languageCode != null) {
                languageCode = null;
            } else {
                candidates.remove(targetDataset);
            }

            if (targetDataset.equals(HCBaseApplication.currentConnectionManager().getString(DOWNLOADED_DATASET, ""))) {
                // The downloaded dataset could not be opened, so forget it.
                HCBaseApplication.currentConnectionManager().setString(DOWNLOADED_DATASET, "");
            }

        }

        return openedAgent;
    }

    // Builds the database key by interleaving two character arrays.
    private static String interleaveChars(String s) {
        final char[] keys = {'K', 'E', 'Y', '_', 'P', 'A', 'R', 'T', '_', '1'};
        final char[] values = {'K', 'E', 'Y', '_', 'P', 'A', 'R', 'T', '_', '2'};

        final StringBuilder sb = new StringBuilder();

        for (int i = 0; i < keys.length; i++) {
            sb.append(keys[i]).append(values[i]);
        }

        return sb.toString();
    }

    private static List<String> buildDatabaseCandidates(String initialLocalDatabaseName) {
        WarcomPreferences preferences = HCBaseApplication.currentConnectionManager();

        List<String> candidateDatabases = new ArrayList<String>(3);

        // Order of preference: the requested dataset, the downloaded dataset, the default dataset.
        candidateDatabases.add(initialLocalDatabaseName);
        candidateDatabases.add(preferences.getString(DOWNLOADED_DATASET, ""));
        candidateDatabases.add("hc_20140715_35813");

        candidateDatabases.remove("");

        return candidateDatabases;
    }

    private static void verifyDatabase(DatabaseAgent agent, DatabaseChecker checker) throws Exception {
        FutureResult<Boolean> result = new FutureResult<Boolean>();

        DatabaseCurator$1 validityTest = new DatabaseCurator$1(Objects.requireNonNull(agent), result, checker);
        validityTest.execute();

        while (true) {
            try {
                if (!result.get()) {
                    throw new Exception("Database invalid!");
                } else {
                    return;
                }
            } catch (InterruptedException e) {
                continue;
            } catch (ExecutionException e) {
                throw e;
            }
        }
    }

    private DatabaseCurator() {
    }
}
