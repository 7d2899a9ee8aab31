/*
 * Static helpers for a file cache kept under a configured folder, on external storage when it is
 * mounted writable and otherwise in the app's internal cache directory. Writes go through
 * getCacheFile, so the location is chosen on each call and can differ between a write and a later
 * read if storage state changes. Lookups and deletes therefore check both locations. createFileDir
 * makes parent directories, with a .nomedia file, before each write. There are also stream and
 * channel copy helpers and a zip extractor that reads one entry.
 */
package jp.talveren.warofnations.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.Environment;
import android.os.Process;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jp.talveren.core.io.IoUtil;
import jp.talveren.warofnations.Config;
import jp.talveren.warofnations.HCApplication;

public class FileCache {
    public static final int ZIP_BUFFER_SIZE = 8192;

    /**
     * Copies all of from into to with one channel transfer from position 0 for src.size() bytes.
     * The nested finally still closes dst even if closing src throws.
     */
    public static void copyFile(FileInputStream from, FileOutputStream to) throws IOException {
        FileChannel src = null;
        FileChannel dst = null;
        try {
            src = from.getChannel();
            dst = to.getChannel();
            src.transferTo(0L, src.size(), dst);
        } finally {
            try {
                if (src != null) {
                    src.close();
                }
            } finally {
                if (dst != null) {
                    dst.close();
                }
            }
        }
    }

    /**
     * Copies in 4096-byte chunks until read returns -1; neither stream is closed or flushed here,
     * so that is left to the caller.
     */
    public static void copyFile(InputStream from, OutputStream to) throws IOException {
        byte[] buf = new byte[4096];

        int n;
        while ((n = from.read(buf)) != -1) {
            to.write(buf, 0, n);
        }
    }

    /**
     * Copies only the first entry of the zip into dest; an archive with no entries writes nothing.
     * The thread priority is set to -2 for the copy and back to 0 in finally, and closing
     * zipStream also closes src.
     */
    public static void copyFromZip(InputStream src, OutputStream dest) throws IOException {
        Process.setThreadPriority(-2);
        ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(src));

        try {
            ZipEntry entry = zipStream.getNextEntry();
            if (entry != null) {
                byte[] buf = new byte[4096];

                int len;
                while ((len = zipStream.read(buf)) != -1) {
                    dest.write(buf, 0, len);
                }
            }
        } finally {
            Process.setThreadPriority(0);
            IoUtil.close(zipStream);
        }

    }

    /**
     * Synchronized on the class so concurrent writers don't race to create the same directories.
     * mkdirs is tried up to three times with 200 ms pauses, and an interruption is printed while
     * the retries go on. The .nomedia file is made only when the parent was missing, and
     * createNewFile throws IOException if the directory still does not exist.
     */
    public static synchronized void createFileDir(File file) throws IOException {
        if (file != null && !file.exists()) {
            File parentDir = file.getParentFile();
            if (parentDir != null && !parentDir.exists()) {
                File noMedia = new File(parentDir, ".nomedia");

                for (int i = 0; i < 3; ++i) {
                    if (parentDir.mkdirs()) {
                        break;
                    }

                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }

                noMedia.createNewFile();
            }

        }
    }

    /**
     * Removes the name from both locations, since it may have been written to either.
     */
    public static void deleteFileFromCache(Context context, String filename) {
        deleteFromExternalCache(context, filename);
        deleteFromInternalCache(context, filename);
    }

    /**
     * Returns null rather than throwing when the file is missing or unreadable; the IOException is
     * only for storage that is not mounted writable.
     */
    public static FileInputStream getExternalCachedFile(String filename) throws IOException {
        if (!isExternalStorageOnline()) {
            throw new IOException("SD Card Offline");
        } else {
            File file = getExternalCacheFile(filename);
            return file.exists() && file.canRead() ? new FileInputStream(file) : null;
        }
    }

    /**
     * Returns the path a write would use now, with its parent directories made; the file itself is
     * not created.
     */
    public static File getFile(Context context, String filename) throws IOException {
        File file = getCacheFile(context, filename);
        createFileDir(file);
        return file;
    }

    public static FileInputStream getInternalCachedFile(Context context, String filename) throws FileNotFoundException {
        File file = getInternalCacheFile(context, filename);
        return file.exists() && file.canRead() ? new FileInputStream(file) : null;
    }

    public static boolean isExternalStorageOnline() {
        String state = Environment.getExternalStorageState();
        // True only for "mounted"; read-only media report "mounted_ro" and already fail the first
        // test.
        return state.equals("mounted") && !state.equals("mounted_ro");
    }

    public static boolean isFileStoredInCache(Context context, String filename) {
        if (isExternalStorageOnline()) {
            File externalFile = getExternalCacheFile(filename);
            // True for anything that exists at the path, including a directory.
            if (externalFile.exists() || externalFile.isFile()) {
                return true;
            }
        }
        File internalFile = getInternalCacheFile(context, filename);
        return internalFile.exists() || internalFile.isFile();
    }

    /**
     * Writes the bitmap as PNG, and the stream is closed even if compress throws.
     */
    public static void saveBitmapToCache(Context context, String filename, Bitmap bitmap)
            throws IOException {
        File file = getCacheFile(context, filename);
        createFileDir(file);
        FileOutputStream os = new FileOutputStream(file);
        try {
            bitmap.compress(CompressFormat.PNG, 100, os);
        } finally {
            os.close();
        }
    }

    /**
     * Drains is into the cache file, closes both streams, then reopens the written file and
     * returns it for the caller to read and close. If the copy fails, the exception propagates
     * after both closes.
     */
    public static InputStream saveFileToCache(Context context, String filename, InputStream is) throws IOException {
        File file = getCacheFile(context, filename);
        createFileDir(file);
        FileOutputStream os = new FileOutputStream(file);
        byte[] buffer = new byte[2048];

        try {
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        } finally {
            try {
                is.close();
            } finally {
                os.close();
            }
        }
        return new FileInputStream(file);
    }

    /**
     * Deletes depth-first, recursing on filename/child for each entry before deleting the path
     * itself, because File.delete fails on a non-empty directory.
     */
    private static void deleteFromExternalCache(Context context, String filename) {
        if (isExternalStorageOnline()) {
            File file = getExternalCacheFile(filename);
            if (file.exists()) {
                if (file.isDirectory()) {
                    File[] subFiles = file.listFiles();
                    int count = subFiles.length;

                    for (int i = 0; i < count; ++i) {
                        File subFile = subFiles[i];
                        deleteFromExternalCache(context, filename + "/" + subFile.getName());
                    }
                }

                file.delete();
            }
        }

    }

    private static void deleteFromInternalCache(Context context, String filename) {
        File file = getInternalCacheFile(context, filename);
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] subFiles = file.listFiles();
                int count = subFiles.length;

                for (int i = 0; i < count; ++i) {
                    File subFile = subFiles[i];
                    deleteFromInternalCache(context, filename + "/" + subFile.getName());
                }
            }

            file.delete();
        }

    }

    /**
     * The path is built by plain string concatenation, so any separators must come from the
     * configured folder and the filename.
     */
    private static File getExternalCacheFile(String filename) {
        Config config = HCApplication.getConfiguration();
        return new File(Environment.getExternalStorageDirectory() + config.getAssetFileCacheFolder() + filename);
    }

    /**
     * Writes go to external storage whenever it is mounted writable.
     */
    private static File getCacheFile(Context context, String filename) {
        return isExternalStorageOnline() ? getExternalCacheFile(filename) : getInternalCacheFile(context, filename);
    }

    private static File getInternalCacheFile(Context context, String filename) {
        Config config = HCApplication.getConfiguration();
        return new File(context.getCacheDir() + config.getAssetFileCacheFolder() + filename);
    }

    /**
     * Private constructor, because every member is static.
     */
    private FileCache() {
    }
}
