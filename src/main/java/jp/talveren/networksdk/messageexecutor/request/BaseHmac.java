package jp.talveren.networksdk.messageexecutor.request;

import java.net.HttpURLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Basis for an implementation of Request {@link Hmac}.
 *
 * @see Hmac
 * @see Request
 */
public abstract class BaseHmac implements Hmac {
    private static final String TAG = BaseHmac.class.getSimpleName();

    /**
     * Clear the internal data of an array, reduces the chances of data compromise through malicious debugging.
     */
    public static void clearByteArray(byte[] byteArray) {
        Arrays.fill(byteArray, (byte) 0);
    }

    /**
     * @see {@link #clearByteArray(byte[])}
     */
    public static void clearCharArray(char[] charArray) {
        Arrays.fill(charArray, '\u0000');
    }

    protected static final char[] hexArray = "0123456789abcdef".toCharArray();

    /**
     * Return a signature to be sent inside a Request; requires elements defined by an implementing class.
     *
     * @param message the message being sent to the Request endpoint
     * @return a signature describing the message
     */
    public String getSignature(String message)
            throws InvalidKeyException, NoSuchAlgorithmException {
        byte[] keyBytes = this.getHmacKey();
        SecretKeySpec hmacKey = new SecretKeySpec(keyBytes, this.getHmacAlgorithm());
	    BaseHmac.clearByteArray(keyBytes);

        String signedMessage = getServerTime() + this.getEndpoint() + message;

        Mac mac = Mac.getInstance(this.getHmacAlgorithm());
        mac.init(hmacKey);
        mac.update(signedMessage.getBytes());

        return toHex(mac.doFinal());
    }

    /**
     * Add in any custom properties for the param HttpURLConnection that are used for authenticating
     * the Request. I.e. the signature of the message and a timestamp.
     *
     * @param conn the HttpURLConnection being prepared for execution
     * @param message the message that is being sent
     */
    @Override
    public void sign(HttpURLConnection conn, String message)
            throws InvalidKeyException, NoSuchAlgorithmException {
        conn.addRequestProperty("X-Signature", getSignature(message));
        conn.addRequestProperty("X-Timestamp", Long.toString(getServerTime()));
    }

    private static String toHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * @return platform endpoint associated w/ the implementing Hmac
     */
    public abstract String getEndpoint();

    /**
     * @return Mac algorithm (to be implemented) to be used in generating a signature
     */
    public abstract String getHmacAlgorithm();

    /**
     * @return the key bytes; the returned array is cleared after use
     */
    public abstract byte[] getHmacKey();

    /**
     * @return time of server
     */
    public abstract long getServerTime();

}
