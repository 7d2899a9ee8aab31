/*
 * Downloads an asset while computing an MD5 of the bytes read, and records that hash in a second
 * cache under the asset name. openConnection2 appends the hash from the previous download as a
 * "cb" query value, so a changed asset gets a different URL. openStream installs the digest and
 * release reads and stores it, so openStream must run before release for a hash to be saved.
 */
package unnamed;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import jp.talveren.assetloader.concurrent.Task;
import jp.talveren.assetloader.interfaces.ProgressListener;

public class HashedDownloadTask extends AssetDownloadTask{
    public final AssetCache2 cache2;

    public MessageDigest digest = null;

    public HashedDownloadTask(AssetCache2 assetCache2, AssetCache assetCache, String assetURL, String assetName, Object tag, Task parentTask) {
        this(assetCache2, assetCache, assetURL, assetName, tag, parentTask, null);
    }

    public HashedDownloadTask(
        AssetCache2 assetCache2,
        AssetCache assetCache,
        String assetURL,
        String assetName,
        Object tag,
        Task parentTask,
        ProgressListener progressListener
    ) {
        super(assetCache, assetURL, assetName, tag, parentTask, progressListener);
        this.cache2 = assetCache2;
    }

    @Override
    public void release(InputStream inputStream) {
        if (this.digest != null) {
            // The digest is read as an unsigned number, which drops leading zero digits. A hash
            // starting with byte 0x0f gives 31 hex digits, so one "0" is prepended to reach MD5's
            // 32.
            String hex = new BigInteger(1, this.digest.digest()).toString(16);
            // Ensure that the hex string is exactly 32 characters long
            while (hex.length() < 32) {
                hex = "0" + hex;
            }

            // Stored together with the current device time.
            this.cache2.put(
                this.assetName,
                hex,
                System.currentTimeMillis()
            );
        }

        super.release(inputStream);
    }

    @Override
    public InputStream openStream() {
        InputStream inputStream = super.openStream();

        if (inputStream != null) {
            try {
                this.digest = MessageDigest.getInstance("MD5");
                return new DigestInputStream(inputStream, digest);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        return inputStream;
    }

    @Override
    public boolean openConnection2(String assetURL) {
        // With no record, or a record without a stored value, the URL is used unchanged.
        AssetRecord record = this.cache2.get(this.assetName);

        return super.openConnection2(
            record != null && record.value != null
                ? assetURL + "?cb=" + record.value
                : assetURL
        );
    }
}
