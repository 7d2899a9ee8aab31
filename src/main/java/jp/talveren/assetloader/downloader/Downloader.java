/*
 * Runs each download as a FutureTask on the given executor and blocks the caller until it
 * finishes. download streams the body into the parser's disk cache while an MD5 is computed over
 * the same bytes, then reads the stored file back through the parser; parseAtDownload hands the
 * body to parser.read and stores nothing. Both get their connection from open and report errors
 * through fail.
 */
package jp.talveren.assetloader.downloader;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import jp.talveren.assetloader.AssetLoader;
import jp.talveren.assetloader.Parser;
import jp.talveren.assetloader.cache.DiskCache;
import jp.talveren.assetloader.concurrent.ITaskExecutor;
import jp.talveren.assetloader.concurrent.Task;
import jp.talveren.assetloader.index.Indexer;
import jp.talveren.assetloader.interfaces.ProgressListener;

/**
 * Fetches one resource over HTTP on its own executor, which bounds the downloads running at once.
 * A failure is published to the task as progress -1 (no answer) or -2 (not stored) and gives null.
 * With an indexer, the MD5 of each file written to disk is pushed to it.
 */
public class Downloader {

    static final String TAG = Downloader.class.getSimpleName();

    /**
     * Published by fail when no 200 answer arrives, and by parseAtDownload on a read error.
     */
    public static final int ERROR_CONNECTION = -1;

    /**
     * Published when the body cannot be stored, or when parseAtDownload's parser returns null.
     */
    public static final int ERROR_WRITE = -2;

    private final ITaskExecutor mExecutor;

    private final Indexer mIndexer;

    public Downloader(ITaskExecutor executor) {
        this(executor, null);
    }

    public Downloader(ITaskExecutor executor, Indexer indexer) {
        mExecutor = executor;
        mIndexer = indexer;
    }

    /** Streams the resource into the parser's disk cache, then reads it from there. */
    public <Result> Result download(final Parser<Result> parser, final String url, final String resourceAddress,
            final Object extParams, final Task<String, Integer, Result> task) {
        return run(new Callable<Result>() {
            @Override
            public Result call() {
                HttpURLConnection connection = open(url, parser);
                if (connection == null) {
                    return fail(task, ERROR_CONNECTION);
                }
                InputStream in = null;
                try {
                    in = connection.getInputStream();
                    // The DigestInputStream updates the digest with each byte writeStream reads,
                    // so the hash covers exactly the stored file.
                    MessageDigest digest = MessageDigest.getInstance("MD5");
                    final ProgressListener listener = parser.getProgressListener();
                    parser.getDiskCache().writeStream(resourceAddress, new DigestInputStream(in, digest),
                            listener == null ? null : new DiskCache.ByteListener() {
                                @Override
                                public void onByte(long count) {
                                    listener.onProgress(count);
                                }
                            });
                    if (mIndexer != null) {
                        // Only reached after writeStream returned, that is, once the file was
                        // moved into place.
                        mIndexer.addToPushList(resourceAddress, toHex(digest.digest()));
                    }
                } catch (IOException e) {
                    Log.w(TAG, "Could not store " + url, e);
                    return fail(task, ERROR_WRITE);
                } catch (NoSuchAlgorithmException e) {
                    return fail(task, ERROR_WRITE);
                } finally {
                    close(in, connection);
                }
                // Parsing happens from the stored file; a failed read here gives null without any
                // progress code.
                return parser.getFromDiskCache(resourceAddress, extParams, task);
            }
        });
    }

    /** Parses the resource straight from the connection, leaving the disk alone. */
    public <Result> Result parseAtDownload(final Parser<Result> parser, final String url, final String resourceAddress,
            final Object extParams, final Task<String, Integer, Result> task) {
        return run(new Callable<Result>() {
            @Override
            public Result call() {
                HttpURLConnection connection = open(url, parser);
                if (connection == null) {
                    return fail(task, ERROR_CONNECTION);
                }
                InputStream in = null;
                try {
                    in = connection.getInputStream();
                    Result result = parser.read(AssetLoader.SOURCE_NETWORK, resourceAddress, extParams, in);
                    // A null parse is reported as a write error, while an IOException from opening
                    // or reading the body is reported as a connection error.
                    return result != null ? result : fail(task, ERROR_WRITE);
                } catch (IOException e) {
                    return fail(task, ERROR_CONNECTION);
                } finally {
                    close(in, connection);
                }
            }
        });
    }

    private <Result> Result run(Callable<Result> download) {
        FutureTask<Result> future = new FutureTask<Result>(download);
        mExecutor.execute(future);
        try {
            // get blocks the calling thread until the callable finishes on the executor.
            return future.get();
        } catch (InterruptedException e) {
            // cancel(true) interrupts the worker thread if it has started; the caller gets null.
            future.cancel(true);
            return null;
        } catch (ExecutionException e) {
            // An unchecked exception thrown inside the callable lands here; it is logged and gives
            // null with no progress code.
            Log.e(TAG, "Download failed", e.getCause());
            return null;
        }
    }

    /** Null unless the server answers 200. The parser's listener hears the length first. */
    private HttpURLConnection open(String url, Parser<?> parser) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(AssetLoader.CONNECT_TIMEOUT);
            connection.setReadTimeout(AssetLoader.READ_TIMEOUT);
            // getResponseCode sends the request; any status but 200, e.g. 206 or 404, disconnects
            // and gives null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return null;
            }
            if (parser.getProgressListener() != null) {
                // getContentLength is -1 when the server sends no length, and the listener
                // receives that value as is.
                parser.getProgressListener().onSizeKnown(connection.getContentLength());
            }
            return connection;
        } catch (IOException e) {
            Log.w(TAG, "Could not reach " + url);
            if (connection != null) {
                connection.disconnect();
            }
            return null;
        }
    }

    private static <Result> Result fail(Task<String, Integer, Result> task, int code) {
        // Returning null lets callers write return fail(...); a null task just skips the progress
        // update.
        if (task != null) {
            task.publishProgress(code);
        }
        return null;
    }

    private static void close(InputStream in, HttpURLConnection connection) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        // Both call sites have already checked the connection for null.
        connection.disconnect();
    }

    static String toHex(byte[] digest) {
        // Signum 1 reads the bytes as unsigned, and toString(16) drops leading zeros, so an MD5
        // starting with byte 0x0a gives 31 digits and one 0 is added back to make 32.
        String hex = new BigInteger(1, digest).toString(16);
        while (hex.length() < 32) {
            hex = "0" + hex;
        }
        return hex;
    }
}
