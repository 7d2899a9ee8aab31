/*
 * Checks that both files are non-null, then leaves the copy to FileCopier and returns its boolean
 * result.
 */
package unnamed;

import java.io.File;

public abstract class FileCopyKt {
    public static final boolean copyFile(File file, File toFile) {
        ParameterChecks.checkNotNull(file, "<this>");
        ParameterChecks.checkNotNull(toFile, "toFile");
        return FileCopier.INSTANCE.copy(file, toFile);
    }
}
