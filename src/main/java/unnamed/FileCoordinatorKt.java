/*
 * Creates an inter-process coordinator keyed by the canonical absolute path of a file, so
 * different paths that name the same file map to one key.
 */
package unnamed;

import androidx.datastore.core.InterProcessCoordinator;

import java.io.File;

public abstract class FileCoordinatorKt {
    public static final InterProcessCoordinator createCoordinator(File file) {
        try {
            Intrinsics.checkNotNullParameter(file, "file");
            String lockFilePath = file.getCanonicalFile().getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(lockFilePath, "file.canonicalFile.absolutePath");
            return CoordinatorFactory.create(lockFilePath);
        } catch (Throwable throwable) {
            // An IOException from resolving the canonical path leaves here unchanged and
            // undeclared.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
