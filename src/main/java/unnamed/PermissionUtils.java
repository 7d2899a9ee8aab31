/*
 * Static helpers for permission checks, deep JSON comparison and key normalisation.
 * hasLocationPermission accepts either the coarse or the fine location permission. hasPermission
 * calls Activity.checkSelfPermission through reflection and treats any failure as not granted.
 * jsonEquals compares two objects key by key, recursing into nested objects.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PermissionUtils {

    public static AmplitudeLogger instance = AmplitudeLogger.getInstance();

    public static boolean hasLocationPermission(Context context) {
        return hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) || hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean hasPermission(Context context, String permission) {
        boolean granted = false;
        try {
            Method check = Activity.class.getMethod("checkSelfPermission", String.class);
            // The reflected result is turned into text and parsed. Only 0, the granted value,
            // returns true. Any other value, or any exception (for example, a Context that is not
            // an Activity), returns false.
            int stat = Integer.parseInt(check.invoke(context, permission).toString());
            if (stat == 0) {
                granted = true;
            }
        } catch (Exception ignored) {
            granted = false;
        }
        return granted;
    }

    public static boolean jsonEquals(JSONObject json1, JSONObject json2) {
        if (json1 == json2)
            return true;

        // If exactly one side is null they are unequal. Two nulls were already caught by the
        // identity check above.
        if (json1 != null && json2 == null || json1 == null && json2 != null)
            return false;

        try {
            // Equal key counts, plus every key of json1 being present in json2, means both objects
            // have the same key set.
            if (json1.length() != json2.length())
                return false;

            Iterator<String> it = json1.keys();
            String key;
            Object json1Value;
            Object json2Value;
            while (it.hasNext()) {
                key = it.next();
                if (!json2.has(key))
                    return false;

                json1Value = json1.get(key);
                json2Value = json2.get(key);
                // Values must have exactly the same runtime class, so Integer 1 and Long 1 count
                // as different.
                if (!json1Value.getClass().equals(json2Value.getClass()))
                    return false;

                // Nested JSONObjects are compared recursively. All other values are compared with
                // equals.
                if (json1Value.getClass() == JSONObject.class) {
                    if (!jsonEquals((JSONObject) json1Value, (JSONObject) json2Value))
                        return false;
                } else if (!json1Value.equals(json2Value))
                    return false;
            }

            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public static String toLowerCaseKey(String key) {
        // A null or empty key becomes "$default_instance". Every key is lower-cased using the
        // default locale, so "Main" becomes "main".
        if (isEmpty(key))
            key = "$default_instance";

        return key.toLowerCase();
    }

    public static boolean isEmpty(String string) {
        return (string == null || string.length() == 0);
    }

}
