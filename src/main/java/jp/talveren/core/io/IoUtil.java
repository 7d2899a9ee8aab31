package jp.talveren.core.io;

import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Small file helpers: quiet close, whole-file text reads and writes on external storage.
 */
public final class IoUtil {

    private IoUtil() {
    }

    public static void close(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (final IOException e) {
            }
        }
    }

    public static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** @return the file's text, or null when it is missing or unreadable */
    public static String readFile(final String path) {
        final File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (final IOException e) {
            return null;
        }
    }

    /** Writes the text to the path, making its folders; false when storage is absent or the write fails. */
    public static boolean saveToExternalStorage(final String path, final String text) {
        if (!hasExternalStorage()) {
            return false;
        }
        final File file = new File(path);
        final File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (final IOException e) {
            return false;
        } finally {
            close(out);
        }
    }
}
