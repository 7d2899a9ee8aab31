package jp.talveren.warofnations.activities.map;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import unnamed.CustomFile;
import jp.talveren.core.utils.FutureResult;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCAsyncSharedPreferences;
import jp.talveren.warofnations.util.AssetUtils;
import jp.talveren.warofnations.util.LocalizationHelper;

/**
 * Opens the newest dataset database that loads from the CDN and passes validation,
 * falling back to a fixed default dataset.
 */
public class DatabaseCurator {
    private static final String TAG = DatabaseCurator.class.getSimpleName();


    public static DatabaseAgent openNewestWorkingDatabase(Context context, String initialLocalDatabaseName) {
        DatabaseAgent agent = null;
        List<String> candidateDatabases = buildDatabaseCandidates(initialLocalDatabaseName);
        HCApplication.sDatabaseVersionInUse = null;

        languageCode = LocalizationHelper.getDeviceLanguageCode();

        while (agent == null && !candidateDatabases.isEmpty()) {
            agent = tryOpenDatabase(context, candidateDatabases);
        }

        // Fall back to the default dataset.
        if (agent == null) {
            candidateDatabases.clear();
            candidateDatabases.add("hc_20140715_35813");
            agent = tryOpenDatabase(context, candidateDatabases);
        }

        return agent;
    }

    private static String languageCode;

    private static DatabaseAgent tryOpenDatabase(Context context, List<String> candidates) {
        DatabaseAgent openedAgent = null;

        String targetDataset = null;
        if (!candidates.isEmpty()) {
            targetDataset = candidates.get(0);
        }

        final String databaseAssetCdnUrl = HCApplication.getConfiguration().getAssetNetworkCdnUrlString();
        final String databaseAssetName = AssetUtils.getSqliteNetworkAssetPath(targetDataset, languageCode);

        DatabaseAgent agent = null;
        try {
            final File sqliteFile = HCApplication.sAssetLoader.loadSync(CustomFile.class,
                    databaseAssetCdnUrl, databaseAssetName, null);
            agent = DatabaseAgent.newEncrypted(context, sqliteFile.getAbsolutePath(), interleaveChars(null));
            DatabaseCurator.verifyDatabase(agent);

            HCApplication.sDatabaseVersionInUse = targetDataset;
            openedAgent = agent;

        } catch (Exception e) {
            if (agent != null)
                agent.close();

            HCApplication.sAssetLoader.getParser(CustomFile.class).clear(databaseAssetName);
            HCApplication.sAssetLoader.getParser(CustomFile.class).clear(databaseAssetName + "_tmp");

            // Retry once without the language code before dropping the candidate.
            if (languageCode != null) {
                languageCode = null;
            } else {
                candidates.remove(targetDataset);
            }

            if (targetDataset.equals(HCApplication.preferences().getDownloadedDataset())) {
                // The downloaded dataset could not be opened, so forget it.
                HCApplication.preferences().updateDownloadedDataset("");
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
        HCAsyncSharedPreferences preferences = HCApplication.preferences();

        List<String> candidateDatabases = new ArrayList<String>(3);

        // Order of preference: the requested dataset, the downloaded dataset, the default dataset.
        candidateDatabases.add(initialLocalDatabaseName);
        candidateDatabases.add(preferences.getDownloadedDataset());
        candidateDatabases.add("hc_20140715_35813");

        candidateDatabases.remove("");

        return candidateDatabases;
    }

    private static void verifyDatabase(DatabaseAgent agent) throws Exception {
        FutureResult<Boolean> result = new FutureResult<Boolean>();

        DatabaseCurator$1 validityTest = new DatabaseCurator$1(Objects.requireNonNull(agent), result);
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
                continue;
            }
        }
    }

    private DatabaseCurator() {
    }
}
