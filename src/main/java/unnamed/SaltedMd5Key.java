package unnamed;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Builds a key from a prefix followed by character pairs taken from two arrays,
 * and provides an MD5 hex digest helper.
 */
public abstract class SaltedMd5Key {

	public final char[] firstChars;
	public final char[] secondChars;

	public final String prefix;

	public final String key;

	
	/**
	 * The key is built once from the arrays as they are now; buildKey is final, so a subclass
	 * cannot override it during construction.
	 */
	public SaltedMd5Key(char [] first, char [] second, String prefix) {
		firstChars = first;
		secondChars = second;
		this.prefix = prefix;
		key = buildKey();
	}
	
    
	public String md5Hex(String bagOHash, String message) {
		
		String s = bagOHash + message;
		String hex;
		
		MessageDigest digest;
		
		try {
			digest = MessageDigest.getInstance("MD5");
		    digest.update(s.getBytes());
		} catch (NoSuchAlgorithmException e) {
			return "";
		}

		// Leading zero digits are dropped here and restored below.
		hex = new BigInteger(1, digest.digest()).toString(16);
		
		// Pad to 32 hex digits.
		while(hex.length() < 32) hex = "0" + hex;
		
		return hex;
	}

	
	/*
	 * Appends, for each index, the character of the second array followed by
	 * the character of the first array to the prefix.
	 */
	public final String buildKey() {
		// Example: prefix "k", second {a,b}, first {x,y} gives "kaxby"; first needs at least the
		// length of second.
		int n = secondChars.length;
		
		String key = prefix;
		
		for (int i = 0; i < n; i++) {
			key = key + secondChars[i] + firstChars[i];
		}
		
		return key;
	}
}
