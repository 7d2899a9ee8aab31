/*
 * Builds the file for a named preferences store by appending .preferences_pb to the name and
 * passing it to DataStoreFiles.create; for example, "settings" becomes settings.preferences_pb.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public abstract class PreferenceFilesKt {

    public static final File preferencesFile(Context context, String name) {
        String fileName = name + ".preferences_pb";
        File file = DataStoreFiles.create(context, fileName);
        return file;
    }
}
