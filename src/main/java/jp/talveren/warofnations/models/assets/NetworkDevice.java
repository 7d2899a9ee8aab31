package jp.talveren.warofnations.models.assets;

import android.net.http.AndroidHttpClient;
import android.os.Process;
import android.util.Pair;

import java.io.OutputStream;

import jp.talveren.warofnations.HCApplication;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;

/**
 * Wrapper around an HTTP client used for downloading assets. This class encapsulates all the logic required to read
 * assets from the network and write them to device storage.
 */
public class NetworkDevice {
    private final AndroidHttpClient httpClient;
    private final PhoneDevice phoneDevice;

    /**
     * Read once per instance, so a later change to cdnUrl does not affect this device.
     */
    private final String cdnBaseUrl = HCApplication.gameModel().cdnUrl;

    public NetworkDevice(final PhoneDevice phone) {
        phoneDevice = phone;
        httpClient = AndroidHttpClient.newInstance("android");
        // Redirects are followed, so only the final response's status is checked.
        HttpClientParams.setRedirecting(httpClient.getParams(), true);
    }

    /**
     * Download an asset from the network and write it to device storage.
     *
     * @param relativePath the relative path for an asset, e.g. "map/background.jpg"
     * @return descriptor for the new asset, or null on failure
     */
    public AssetDescriptor download(final String relativePath) {
        boolean write = false;
        try {
            // The relative path is appended as is, query string included. PhoneDevice strips the
            // query when it names the file.
            final HttpResponse response = httpClient.execute(new HttpGet(cdnBaseUrl + relativePath));
            // Any status other than 200 returns null before storage is touched, so nothing needs
            // deleting.
            if (response.getStatusLine().getStatusCode() != 200) {
                if (response.getEntity() != null) {
                    response.getEntity().consumeContent();
                }
                return null; // download failed
            }
            final Pair<AssetDescriptor, OutputStream> candidate = phoneDevice.getStorage(relativePath);
            final OutputStream resultStream = candidate.second;
            write = true; // data will now be put into device storage: a failure from now on leaves a partial file
            // Set only for the transfer. The finally block always restores the default
            // priority.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_MORE_FAVORABLE);
            final HttpEntity entity = response.getEntity();
            try {
                entity.writeTo(resultStream);
                if (resultStream != null) {
                    resultStream.flush();
                }
            } finally {
                if (resultStream != null) {
                    resultStream.close();
                }
            }
            return candidate.first;
        } catch (final Exception e) {
            if (write) {
                // Removes the partial file so a later find does not return it.
                phoneDevice.delete(relativePath);
            }
        } finally {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        }
        // Reached only after an exception.
        return null;
    }

    /**
     * Close the underlying HTTP client.
     */
    public void stop() {
        // download must not be called after this.
        httpClient.close();
    }
}
