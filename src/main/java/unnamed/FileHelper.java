package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * File system helpers for the external storage files.
 */
public abstract class FileHelper {

    /** Makes the file's missing parent folders and the file itself, so it can be written. */
    public static void prepareFile(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Unable to create folder " + parent);
        }
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("Unable to create file " + file);
        }
    }
}
