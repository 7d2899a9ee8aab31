/*
 * Subclasses supply the file format through writeToFile and readFromFile, while get, put and
 * writeStream open and close the files. A failed write deletes its temp file, so contains and get
 * see only complete files, and clear empties the directory but keeps it.
 */
package jp.talveren.assetloader.cache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files under one directory, each stored at directory + resource address. A file is written under
 * address + "_tmp" and renamed when complete, so a partial file never shows under its address.
 */
public abstract class DiskCache<Result> {

    private final String directory;

    public DiskCache(String directory) {
        this.directory = directory;
    }

    public abstract void writeToFile(String resourceAddress, Object extParams, OutputStream writeToBuffer, Object valueToWrite);

    public abstract Result readFromFile(String resourceAddress, Object externalParams, InputStream readFromBuffer) throws IOException;

    public File getFile(String resourceAddress) {
        // The address is appended with no separator added, so the directory must end with one:
        // "/cache/" + "img/a.png" gives /cache/img/a.png.
        return new File(directory + resourceAddress);
    }

    public boolean contains(String resourceAddress) {
        // isFile is false for directories and missing paths, so an address whose write is still
        // under _tmp is not contained.
        return getFile(resourceAddress).isFile();
    }

    /** Null when the file is missing or unreadable. */
    public Result get(String resourceAddress, Object extParams) {
        if (!contains(resourceAddress)) {
            return null;
        }
        InputStream in = null;
        // An IOException from opening or reading turns into null; the finally closes the stream in
        // every case.
        try {
            in = openInputstream(resourceAddress);
            return readFromFile(resourceAddress, extParams, in);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    public void put(String resourceAddress, Object extParams, Object value) {
        OutputStream out = null;
        try {
            out = openOutputStream(resourceAddress + "_tmp");
            writeToFile(resourceAddress, extParams, out, value);
            // Closing and nulling the stream before the move flushes the file first and keeps the
            // finally from closing it twice.
            out.close();
            out = null;
            moveFile(resourceAddress + "_tmp", resourceAddress);
        } catch (IOException e) {
            remove(resourceAddress + "_tmp");
        } finally {
            close(out);
        }
    }

    /**
     * Copies the stream to the file of the address and calls the listener with the running byte
     * count after each byte. The caller closes the stream.
     */
    public File writeStream(String resourceAddress, InputStream in, ByteListener listener) throws IOException {
        String tmp = resourceAddress + "_tmp";
        OutputStream out = new BufferedOutputStream(openOutputStream(tmp));
        InputStream bufferedIn = new BufferedInputStream(in);
        long count = 0;
        try {
            int b;
            // One byte per read through the buffers; the listener hears 1, 2, 3 and so on, so a
            // 3-byte stream gives three calls ending at 3.
            while ((b = bufferedIn.read()) != -1) {
                out.write(b);
                if (listener != null) {
                    listener.onByte(++count);
                }
            }
        } catch (IOException e) {
            // The partial temp file is deleted and the error rethrown, so no partial file remains.
            close(out);
            remove(tmp);
            throw e;
        }
        out.close();
        // A failed rename also deletes the temp file and is reported as an IOException.
        if (!moveFile(tmp, resourceAddress)) {
            remove(tmp);
            throw new IOException("Could not store " + resourceAddress);
        }
        return getFile(resourceAddress);
    }

    public interface ByteListener {
        void onByte(long count);
    }

    public InputStream openInputstream(String resourceAddress) throws IOException {
        return new FileInputStream(getFile(resourceAddress));
    }

    public FileOutputStream openOutputStream(String resourceAddress) throws IOException {
        File file = getFile(resourceAddress);
        File parent = file.getParentFile();
        // Missing parent directories are created for nested addresses; failing that, the open
        // fails before any file is made.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Could not create " + parent);
        }
        return new FileOutputStream(file);
    }

    public boolean moveFile(String from, String to) {
        File target = getFile(to);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // File.renameTo's behaviour when the target exists depends on the platform, so any
        // existing file at the target is deleted first.
        target.delete();
        return getFile(from).renameTo(target);
    }

    public void remove(String resourceAddress) {
        getFile(resourceAddress).delete();
    }

    /** Deletes every file under the directory. */
    public void clear() {
        delete(new File(directory), false);
    }

    private static void delete(File file, boolean self) {
        // listFiles gives null for a plain file or an unreadable directory, which ends the
        // recursion there; self is false only for the root, which clear keeps.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
