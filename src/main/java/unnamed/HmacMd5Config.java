/*
 * Supplies signing settings for HmacMD5: the prefix given at construction, a key built from string
 * pieces, and the resource manager's server time as the timestamp.
 */
package unnamed;

import jp.talveren.warofnations.HCBaseApplication;

public class HmacMd5Config extends RequestSigner {

    public final String name;

    public HmacMd5Config(String name) {
        super();
        this.name = name;
    }
    @Override
    public String getPrefix() {
        return name;
    }

    @Override
    public String getAlgorithm() {
        return "HmacMD5";
    }

    @Override
    public byte[] getSecretKey() {
        // Takes the first 8 characters of each of the first two pieces in turn, then appends the
        // third whole; getBytes uses the platform default charset.
        StringBuilder sb = new StringBuilder();
        final String s1 = "KEYPART1";
        final String s2 = "KEYPART2";
        // the first two parts are interleaved character by character
        for (int i = 0; i < 8; i++) {
            sb.append(s1.charAt(i));
            sb.append(s2.charAt(i));
        }
        final String s3 = "SECRET_KEY_PLACEHOLDER";
        sb.append(s3);
        return sb.toString().getBytes();
    }

    @Override
    public long getTimestamp() {
        return HCBaseApplication.getInstance().getResourceManager().getServerTime();
    }
}
