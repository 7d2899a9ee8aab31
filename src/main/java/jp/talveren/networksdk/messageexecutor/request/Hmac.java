/*
 * Contract for signing an outgoing HTTP connection with a secret; implementations may fail with
 * key or algorithm errors.
 */
package jp.talveren.networksdk.messageexecutor.request;

import java.net.HttpURLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public interface Hmac {
	
	void sign(HttpURLConnection connection, String secret) throws InvalidKeyException, NoSuchAlgorithmException;
}
