/*
 * Looks up app resources by name in the app's own package: a reads a bool and b reads a string.
 * Each returns null instead of throwing when the lookup or read fails, for example because
 * getIdentifier returns 0 for an unknown name.
 */
package unnamed;

import android.content.Context;

public class ResourceSettingsSource implements io.teak.sdk.l.g {

	public final Context context;

	public ResourceSettingsSource(Context context) {
		this.context = context;
	}

	@Override
	public Boolean a(String key) {
		try {
			return context.getResources().getBoolean(
				context.getResources().getIdentifier(key, "bool", context.getPackageName())
			);
		} catch (Exception exception) {
			return null;
		}
	}

	@Override
	public String b(String key) {
		try {
			return context.getString(
				context.getResources().getIdentifier(key, "string", context.getPackageName())
			);
		} catch (Exception exception) {
			return null;
		}
	}
}
