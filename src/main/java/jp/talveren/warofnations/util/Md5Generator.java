/*
 * Produces lowercase hex MD5 digests, and a salted digest of a joined string array using a salt
 * that is built once and then kept in a static field.
 */
package jp.talveren.warofnations.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Generator {
    static String salt = null;

    public Md5Generator() {
    }

    /**
     * Hashes raw's bytes in the platform default charset. The BigInteger hex drops leading zeros,
     * so it is left-padded to 32 characters. Returns an empty string if MD5 is unavailable.
     */
    public static String generateMd5(String raw) {
        String rv = "";

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(raw.getBytes());

            // left-pad the hex digest to 32 characters
            for (rv = (new BigInteger(1, digest.digest())).toString(16); rv.length() < 32; rv = "0" + rv) {
                ;
            }
        } catch (NoSuchAlgorithmException ex) {
            ;
        }

        return rv;
    }

    /**
     * Joins args with no separator and appends the salt before hashing, so {"ab","c"} and
     * {"a","bc"} give the same digest.
     */
    public static String generateMd5HashForArray(String[] args) {
        StringBuilder sb = new StringBuilder();

        for (String arg : args) {
            sb.append(arg);
        }

        sb.append(getSalt());
        return generateMd5(sb.toString());
    }

    public static String generateSaltString() {
        char[] arr1 = {'0', '0', '0', '0', '0', '0', '0', '0'};
        char[] arr2 = {'0', '0', '0', '0', '0', '0', '0', '0'};
        String retVal = "SALT_PLACEHOLDER_";

        // interleave the two arrays onto the prefix
        for (int i = 0; i < arr2.length; ++i) {
            retVal = retVal + arr2[i] + arr1[i];
        }

        return retVal;
    }

    public static String getSalt() {
        // Built on first use, then the same string is reused.
        if (salt == null) {
            salt = generateSaltString();
        }

        return salt;
    }
}
