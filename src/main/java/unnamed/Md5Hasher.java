package unnamed;

import jp.talveren.warofnations.util.Md5Generator;

/**
 * Salted MD5: the hex digest of the value followed by the salt.
 */
public final class Md5Hasher {
    private static final Md5Hasher INSTANCE = new Md5Hasher();

    private Md5Hasher() {
    }

    public static Md5Hasher getInstance() {
        return INSTANCE;
    }

    public String generateMd5(String value, String salt) {
        return Md5Generator.generateMd5(value + salt);
    }
}
