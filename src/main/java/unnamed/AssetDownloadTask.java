/*
 * Downloads one URL into an AssetCache. call() opens an instrumented connection, reads its content
 * stream and hands the stream to target.downloadToDisk, then disconnects and closes. A failure
 * returns false. When a task is set, it also publishes -1 if no stream could be obtained, or -2 if
 * the write threw an IOException. The connection field is shared state: openConnection sets it,
 * and openStream and release read it, so openConnection must run first.
 */
package unnamed;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;

import jp.talveren.assetloader.concurrent.Task;
import jp.talveren.assetloader.interfaces.ProgressListener;

/**
 * Task to download a single asset.
 */
public class AssetDownloadTask implements Callable<Boolean> {
	public final String url;
	public final String assetName;
	public final Object assetInfo;
	public final AssetCache target;
	public final Task task;
	public final ProgressListener listener;
	/**
	 * Stays null if openConnection fails; release casts it to HttpURLConnection.
	 */
	public URLConnection connection = null;

	public AssetDownloadTask(AssetCache target, String url, String name, Object assetInfo, Task task) {
		this(target, url, name, assetInfo, task, null);
	}

	public AssetDownloadTask(AssetCache target, String url, String name, Object assetInfo, Task task, ProgressListener listener) {
		this.url = url;
		assetName = name;
		this.assetInfo = assetInfo;
		this.target = target;
		this.task = task;
		this.listener = listener;
	}

	@Override
	public Boolean call() {
		InputStream stream = null;
		if (openConnection(url)) {
			stream = openStream();
		}
		if (stream != null) {
			try {
				target.downloadToDisk(assetName, assetInfo, stream, listener != null);
			} catch (IOException e) {
				release(stream);
				if (task != null)
					task.publishProgress(new Integer[]{-2});
				return false;
			} catch (Throwable e) {
				release(stream);
				// Other errors still disconnect and close the stream before propagating to the
				// caller.
				throw e;
			}
			release(stream);
			return true;
		} else {
			if (task != null)
				task.publishProgress(new Integer[]{-1});
			release(stream);
			return false;
		}
	}

	public void release(InputStream stream) {
		if (connection != null) {
			((HttpURLConnection) connection).disconnect();
		}
		if (stream != null) {
			try {
				stream.close();
			} catch (Exception e) {
				// Do Nothing Here
			}
		}
	}

	public InputStream openStream() {
		try {
			// An IOException yields null, which call() reports as -1.
			return (InputStream) connection.getContent();
		} catch (IOException e) {
			return null;
		}
	}

	public boolean openConnection(String url) {
		try {
			// A malformed URL throws MalformedURLException, which is an IOException, and a null
			// url throws NullPointerException; both make this return false. Timeouts are in
			// milliseconds: 30 s to connect and 60 s per read.
			connection = (URLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(60000);
			if (listener != null) {
				// The listener gets the Content-Length header as a long before any bytes are read,
				// -1 when the response has none.
				listener.onSizeKnown(connection.getContentLength());
			}
		} catch (IOException | NullPointerException e) {
			return false;
		}
		return true;
	}
}
