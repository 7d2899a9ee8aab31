/*
 * Decides whether it is currently night, preferring sun times at the device's last known location
 * and falling back to a fixed clock rule. A lazily created process-wide instance holds the
 * application context and the location service. isNightTime returns the cached answer while it is
 * unexpired. Otherwise it takes the freshest network or GPS fix the app has permission for,
 * recomputes through the sun-time calculator and caches the answer until the next sunrise or
 * sunset. Without any location it uses the local hour, counting before 06:00 or from 22:00 as
 * night, and caches nothing.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.PermissionChecker;

import java.util.Calendar;

public class NightModeHelper {
	public static NightModeHelper instance;
	public final CachedNightState cache;
	public final Context context;
	public final LocationManager locationManager;

	public static class CachedNightState {
		public long expiryTime;
		public boolean isNight;
	}

	public NightModeHelper(Context context, LocationManager manager) {
		this.cache = new CachedNightState();
		this.context = context;
		this.locationManager = manager;
	}

	public static NightModeHelper getInstance(Context context) {
		if (instance == null) {
			// Uses the application context, so the singleton never holds on to the activity that
			// first asked for it.
			Context appContext = context.getApplicationContext();
			instance = new NightModeHelper(appContext, (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE));
		}
		return instance;
	}

	public final Location getLastKnownLocation() {
		Location networkLocation = null;
		// 0 is PERMISSION_GRANTED, and each provider is queried only when its matching permission
		// is granted.
		if (PermissionChecker.checkSelfPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
			networkLocation = getProviderLocation("network");
		}
		Location gpsLocation = null;
		if (PermissionChecker.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
			gpsLocation = getProviderLocation("gps");
		}
		// With both fixes, the newer one wins by timestamp and a tie goes to network. With one
		// fix, that one is used, and with none the result is null.
		if (gpsLocation == null || networkLocation == null) {
			if (gpsLocation != null) {
				return gpsLocation;
			}
			return networkLocation;
		} else if (gpsLocation.getTime() > networkLocation.getTime()) {
			return gpsLocation;
		} else {
			return networkLocation;
		}
	}

	public final Location getProviderLocation(String provider) {
		try {
			if (this.locationManager.isProviderEnabled(provider)) {
				return this.locationManager.getLastKnownLocation(provider);
			}
		} catch (Exception ignored) {
		}
		// A disabled provider, or a lookup that throws such as a SecurityException, counts as no
		// location.
		return null;
	}

	public boolean isNightTime() {
		CachedNightState state = this.cache;
		// An unexpired cache skips both the location lookup and the sun calculation.
		if (isCacheValid()) {
			return state.isNight;
		}
		Location location = getLastKnownLocation();
		if (location != null) {
			updateCache(location);
			return state.isNight;
		}
		int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Fallback window: hours 0 to 5 are night, 6 to 21 are day, and 22 and 23 are night.
		if (hourOfDay < 6 || hourOfDay >= 22) {
			return true;
		}
		return false;
	}

	public final boolean isCacheValid() {
		return this.cache.expiryTime > System.currentTimeMillis();
	}

	public final void updateCache(Location location) {
		CachedNightState state = this.cache;
		long currentTime = System.currentTimeMillis();
		SunTimeCalculator calculator = SunTimeCalculator.getInstance();
		// Each field is read right after the call it belongs to. The night state, sunset and
		// sunrise come from today's update, and the next sunrise from tomorrow's; 86400000 ms is
		// one day.
		calculator.update(currentTime - 86400000L, location.getLatitude(), location.getLongitude());
		calculator.update(currentTime, location.getLatitude(), location.getLongitude());
		boolean night = calculator.state == 1;
		long sunset = calculator.sunset;
		long sunrise = calculator.sunrise;
		calculator.update(currentTime + 86400000L, location.getLatitude(), location.getLongitude());
		long nextSunrise = calculator.sunrise;
		// without sun times the cached state is kept for half a day
		long expiryTime = sunset == -1 || sunrise == -1 ? currentTime + 43200000L : (currentTime > sunset ? nextSunrise : currentTime > sunrise ? sunset : sunrise) + 60000L;
		state.isNight = night;
		state.expiryTime = expiryTime;
	}
}
