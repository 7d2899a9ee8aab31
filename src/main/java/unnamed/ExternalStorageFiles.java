/*
 * Reads and writes text files on external storage, but only after checking the write permission
 * and that storage is mounted writable. Reads return the file's first line, or null if it is empty
 * or unreadable. Writes report success as a boolean. Failures are logged under one tag rather than
 * thrown.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public abstract class ExternalStorageFiles {
    public static final String TAG = "ac1";

    public static String readExternalFile(Context context, String path) {
        // Reading also needs the write permission and a writable mount, so read-only media gives
        // null.
        if (isExternalStorageWritable(context)) {
            return readFirstLine(new File(path));
        }
        return null;
    }

    public static boolean writeExternalFile(Context context, String path, String content) {
        if (isExternalStorageWritable(context)) {
            File file = new File(path);
            try {
                // The file is prepared first, so the writer can open it.
                FileHelper.prepareFile(file);
                try (FileWriter fileWriter = new FileWriter(file)) {
                    fileWriter.write(content);
                }
                return true;
            } catch (IOException e) {
                // A failed write deletes the file, so no partial content is left for a later read.
                file.delete();
                Log.e(TAG, "Unable to save file '" + path + "' to external storage.", e);
                return false;
            }
        }
        return false;
    }

    public static boolean isExternalStorageWritable(Context context) {
        String str;
        // A nonzero result means the permission is not granted, since PERMISSION_GRANTED is 0.
        if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            str = TAG;
            Log.w(str, "The user has not given permission to access external storage");
            return false;
        }
        String externalStorageState = Environment.getExternalStorageState();
        // Only the exact state "mounted" passes; "mounted_ro" and every other state give false.
        if (externalStorageState.equals("mounted") && !externalStorageState.equals("mounted_ro")) {
            return true;
        }
        return false;
    }

    public static String readFirstLine(File file) {
        BufferedReader bufferedReader = null;
        if (!file.exists() || !file.canRead()) {
            return null;
        }
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String readLine = bufferedReader.readLine();
            // An empty first line or empty file gives null, the same as a missing or unreadable
            // file.
            if (readLine != null && readLine.length() > 0) {
                return readLine;
            }
            return null;
        } catch (IOException e) {
            Log.e(TAG, "Failed to read file '" + file.getAbsolutePath() + "'.", e);
            return null;
        } finally {
            // Runs after every return and failure; if the stream never opened the reader is still
            // null and closeQuietly skips it.
            closeQuietly(bufferedReader);
        }
    }

    /**
     * Close errors are swallowed so cleanup cannot replace the caller's result or exception.
     */
    public static void closeQuietly(Reader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException unused) {
            }
        }
    }
}
