/*
 * Gives callers a new, empty Android CustomAudience.Builder on each call.
 */
package unnamed;

import android.adservices.customaudience.CustomAudience;

public abstract class CustomAudienceBuilders {
	public static CustomAudience.Builder newBuilder() {
		return new CustomAudience.Builder();
	}
}
