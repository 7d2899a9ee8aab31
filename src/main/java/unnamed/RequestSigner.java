/*
 * Signs HTTP requests with an HMAC over the timestamp, a prefix and the access token. Subclasses
 * supply the timestamp, key bytes, algorithm name and prefix. sign calls computeSignature and
 * attaches both the hex signature and the timestamp it used as request headers, so a receiver can
 * rebuild the same message.
 */
package unnamed;

import java.net.HttpURLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import jp.talveren.networksdk.messageexecutor.request.Hmac;

public abstract class RequestSigner implements Hmac {
    public static final char[] HEX_DIGITS = "0123456789abcdef"
            .toCharArray();

    /**
     * Each byte becomes two lowercase hex characters, high nibble first. For example, byte -85
     * (0xAB) gives (0xAB >>> 4) = 10, which is 'a', and 0xB = 11, which is 'b'.
     */
    public static String toHex(byte[] bytes) {
        char[] result = new char[bytes.length * 2];

        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];

            // Masking with 0xff before the shift stops a negative byte from sign-extending into an
            // index beyond 15.
            result[i * 2] = HEX_DIGITS[(b & 0xff) >>> 4];
            result[i * 2 + 1] = HEX_DIGITS[b & 0x0f];
        }

        return new String(result);
    }

    public static void wipe(byte[] bytes) {
        Arrays.fill(bytes, (byte) 0);
    }

    public abstract long getTimestamp();
    public abstract byte[] getSecretKey();
    public abstract String getAlgorithm();
    public abstract String getPrefix();

    @Override
    public void sign(HttpURLConnection connection, String accessToken) throws InvalidKeyException, NoSuchAlgorithmException {
        long timestamp = this.getTimestamp();
        String signature = this.computeSignature(accessToken, timestamp);
        connection.addRequestProperty("X-Signature", signature);
        connection.addRequestProperty("X-Timestamp", Long.toString(timestamp));
    }

    public String computeSignature(String accessToken, long timestamp) throws InvalidKeyException, NoSuchAlgorithmException {
        byte[] salt = this.getSecretKey();
        SecretKeySpec key = new SecretKeySpec(salt, this.getAlgorithm());
        // The key bytes are zeroed only after the spec has been built from them, so getSecretKey
        // must return a fresh array on every call.
        wipe(salt);

        // The message is the decimal timestamp, then the prefix, then the token, joined with no
        // separators.
        String message = timestamp + this.getPrefix() + accessToken;
        Mac mac = Mac.getInstance(this.getAlgorithm());
        mac.init(key);
        mac.update(message.getBytes());

        return toHex(mac.doFinal());
    }
}
