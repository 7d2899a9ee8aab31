/*
 * Singleton that returns the context's no-backup files directory, which the platform leaves out of
 * app backups, with Kotlin null checks on both the argument and the result.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import java.io.File;

public final class NoBackupDirProvider {
    public static final NoBackupDirProvider INSTANCE = new NoBackupDirProvider();

    public final File getNoBackupDir(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        File noBackupFilesDir = context.getNoBackupFilesDir();
        Intrinsics.checkNotNullExpressionValue(noBackupFilesDir, "context.noBackupFilesDir");
        return noBackupFilesDir;
    }
}
