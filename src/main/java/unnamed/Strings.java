/*
 * Returns true for null or zero length, so a whitespace-only string returns false.
 */
package unnamed;

public abstract class Strings {

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}
}
