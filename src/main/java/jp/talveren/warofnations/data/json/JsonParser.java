/*
 * Reads fields out of org.json objects leniently and parses a few hand-formatted string shapes
 * into dates, lists, maps and sparse arrays. Most opt* accessors swallow JSON errors and fall back
 * to zero, false, null or an empty collection, so callers get a value rather than an exception.
 * Dates go through parseDate, which uses either the shared dateFormat, guarded by the synchronized
 * parseDateTime, or a numeric timestamp. Objects are built by reflection on a public constructor
 * that takes one JSONObject. The string map parsers share the same steps: strip whitespace and
 * quotes, check the braces, then split on commas and colons.
 */
package jp.talveren.warofnations.data.json;

import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.lang.reflect.Constructor;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	public static final String tag = JsonParser.class.getSimpleName();
	/**
	 * SimpleDateFormat keeps mutable state, so this shared instance is only used through the
	 * synchronized parseDateTime. Text is read as US-locale clock time in the America/Los_Angeles
	 * zone.
	 */
	public static final SimpleDateFormat dateFormat;
	static {
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		dateFormat.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
	}
	/**
	 * Captures a quoted numeric key and the object body after it. The lazy body stops at the first
	 * closing brace, so only flat object bodies come through whole.
	 */
	public static final Pattern keyedObjectPattern = Pattern.compile("\"(\\d+)\":\\{(.*?)\\}");
	public static final Date epochDate = new Date(0l);

	/**
	 * Tries a JSON boolean first, then any integer, where non-zero means true. A missing key or an
	 * unreadable value gives false.
	 */
	public static boolean optBoolean(JSONObject json, String key) {
		if (json != null && json.has(key)) {
			try {
				return json.getBoolean(key);
			} catch (JSONException e1) {
				try {
					return json.getInt(key) != 0;
				} catch (JSONException e2) {}
			}
		}
		return false;
	}
	
	/**
	 * The default applies only when json is null or the key is absent. A present value that is
	 * neither boolean nor integer gives false, not the default.
	 */
	public static boolean optBooleanWithDefault(JSONObject json, String key, boolean defaultValue) {
		if (json != null && json.has(key)) {
			try {
				return json.getBoolean(key);
			} catch (JSONException e1) {
				try {
					return json.getInt(key) != 0;
				} catch (JSONException e2) {
					return false;
				}
			}
		}
		return defaultValue;
	}

	/**
	 * Text with a dash goes to the date-time format, and other text must be a number or the word
	 * null. A negative number such as -5 also contains a dash, so it fails format parsing and ends
	 * as null or the epoch.
	 */
	public static Date parseDate(String raw, boolean allowNullDate) {
		Date date = null;
		if (raw != null) {
			if (raw.contains("-")) {
				try {
					date = parseDateTime(raw);
				} catch (ParseException e) {
					e.printStackTrace();
					if (!allowNullDate) {
						date = epochDate;
					}
				}
			} else {
				if ("null".equalsIgnoreCase(raw)) {
					if (allowNullDate) {
						date = null;
					} else {
						date = epochDate;
					}
				} else {
					long millis = Long.valueOf(raw);
					if (millis == 0l) {
						if (allowNullDate) {
							date = null;
						} else {
							date = epochDate;
						}
					} else {
						// Values below 10^12 are scaled by 1000, so 1500000000 becomes
						// 1500000000000 ms, while 1500000000000 stays as it is.
						if (millis < 1000000000000l) {
							millis *= 1000;
						}
						date = new Date(millis);
					}
				}
			}
		} else {
			if (allowNullDate) {
				date = null;
			} else {
				date = epochDate;
			}
		}
		return date;
	}

	public static synchronized Date parseDateTime(String dateTime) throws ParseException {
		return dateFormat.parse(dateTime);
	}

	public static Date optDate(JSONObject json, String key) {
		return optDateNullable(json, key, true);
	}

	/**
	 * A missing, null or zero value gives null when allowNullDate is true, else the epoch date.
	 */
	public static Date optDateNullable(JSONObject json, String key, boolean allowNullDate) {
		if (json == null) {
			return allowNullDate ? null : epochDate;
		}
		// optString turns a missing key, JSON null and the text NULL into null, and parseDate
		// treats that like zero. Non-numeric text makes Long.valueOf throw NumberFormatException,
		// which is caught here.
		String rawString = optString(json, key);
		try {
			return parseDate(rawString, allowNullDate);
		} catch (NumberFormatException e) {
			return allowNullDate ? null : epochDate;
		}
	}

	public static double optDouble(JSONObject json, String key) {
		if (json != null && json.has(key)) {
			try {
				return json.getDouble(key);
			} catch (JSONException e) {}
		}
		return 0;
	}

	/**
	 * org.json coerces numeric strings and doubles, so "7" or 7.9 give 7. Anything else falls
	 * through to 0, which cannot be told apart from a missing key.
	 */
	public static int optInt(JSONObject json, String key) {
		if (json != null && json.has(key)) {
			try {
				return json.getInt(key);
			} catch (JSONException e) {
				e.getMessage();
			} catch (ClassCastException e) {
				e.getMessage();
			}
		}
		return 0;
	}

	public static List optIntList(JSONObject json, String key) {
		return toIntList(optJSONArray(json, key));
	}

	/**
	 * Turns text like {"3":"7.5","4":2} into the ordered pairs (3,7) and (4,2), keeping duplicate
	 * keys. Null or unbraced input gives null, and a part without a colon is skipped. A
	 * non-numeric key or value throws NumberFormatException, and so does a value such as .5, whose
	 * dot at index 0 is not cut off.
	 */
	public static List<Pair<Integer, Integer>> parseIntPairs(String keyIntPairs) {
		if (keyIntPairs == null) {
			return null;
		}

		// Stripping whitespace and quotes lets quoted JSON and bare key:value text parse alike, so
		// values cannot hold commas or colons.
		final String keyIntPairsCleaned = keyIntPairs.replaceAll("\\s", "").replaceAll("\"", "");
		final int length = keyIntPairsCleaned.length();

		if (length < 2 || keyIntPairsCleaned.indexOf("{") != 0 || keyIntPairsCleaned.lastIndexOf("}") != length - 1) {
			// Not of the expected format. Could log or throw an exception here
			return null;
		}

		// Remove the { and }
		final String mapString = keyIntPairsCleaned.substring(1, length - 1);
		// Split on commas
		final String[] keyIntStrings = mapString.split(",");
		final List<Pair<Integer, Integer>> intIntPairs = new ArrayList<Pair<Integer, Integer>>();

		for (String keyIntPair : keyIntStrings) {
			// Split on :
			final String[] keyIntPairValues = keyIntPair.split(":");
			if (keyIntPairValues.length < 2) {
				// Not of the expected format. Could log or throw an exception here
				continue;
			}

			final int decimalPointIndex = keyIntPairValues[1].indexOf('.');

			Pair<Integer, Integer> intPair = new Pair<Integer, Integer>(Integer.valueOf(keyIntPairValues[0]),
					Integer.valueOf(decimalPointIndex > 0 ? keyIntPairValues[1].substring(0, decimalPointIndex)
							: keyIntPairValues[1]));

			intIntPairs.add(intPair);
		}

		return intIntPairs;
	}

	/**
	 * Parses the same shape as parseIntPairs, but never returns null. A repeated key keeps its
	 * last value, and bad pairs are logged and skipped instead of thrown.
	 */
	public static Map<Integer, Integer> parseIntMap(String intMapString) {
		final Map<Integer, Integer> intMap = new ConcurrentHashMap<Integer, Integer>();

		if (intMapString == null) {
			return intMap;
		}

		final String intMapCleaned = intMapString.replaceAll("\\s", "").replaceAll("\"", "");
		final int length = intMapCleaned.length();

		if (length < 2 || intMapCleaned.indexOf("{") != 0 || intMapCleaned.lastIndexOf("}") != length - 1) {
			// Not of the expected format. Could log or throw an exception here
			return intMap;
		}

		// Remove the { and }
		final String mapString = intMapCleaned.substring(1, length - 1);
		// Split on commas
		final String[] mapStrings = mapString.split(",");

		for (String keyIntPair : mapStrings) {
			// Split on :
			final String[] keyIntPairValues = keyIntPair.split(":");
			if (keyIntPairValues.length < 2) {
				// Not of the expected format. Could log or throw an exception here
				continue;
			}

			try {
				// An empty key or the marker _empty_ is stored under key 0, so {"_empty_":4} maps
				// 0 to 4.
				final int key = "".equals(keyIntPairValues[0]) || "_empty_".equals(keyIntPairValues[0]) ? 0
						: Integer.valueOf(keyIntPairValues[0]);
				// Going through Double accepts fractions and exponents: "7.9" gives 7 and "1e3"
				// gives 1000.
				final int value = Double.valueOf(keyIntPairValues[1]).intValue();

				intMap.put(key, value);
			} catch (NumberFormatException e) {
				// Not of the expected format
				Log.e(tag, "Failed at parsing key-value pair: " + keyIntPair);
			}
		}

		return intMap;
	}

	/**
	 * Get the specified key as a JSONArray. A single JSONObject is wrapped in a new array.
	 * If the key is missing or there is an issue with it, return an empty JSONArray.
	 */
	public static JSONArray optJSONArray(JSONObject json, String key) {
		// JSON null counts as missing. A string or number value prints a stack trace and gives an
		// empty array.
		if (json != null && json.has(key) && !json.isNull(key)) {
			try {
				return json.getJSONArray(key);
			} catch (JSONException e1) {
				try {
					final JSONObject object = json.getJSONObject(key);
					final JSONArray fauxArray = new JSONArray();
					fauxArray.put(object);
					return fauxArray;
				} catch (JSONException e2) {
					e1.printStackTrace();
				}
			}
		}
		return new JSONArray();
	}

	public static JSONObject optJSONObject(JSONObject json, String key) {
		if (json != null && json.has(key)) {
			try {
				return json.getJSONObject(key);
			} catch (JSONException e) {}
		}
		return null;
	}

	public static long optLong(JSONObject json, String key) {
		if (json != null && json.has(key)) {
			try {
				return json.getLong(key);
			} catch (JSONException e1) {
			} catch (ClassCastException e) {}
		}
		return 0;
	}

	/**
	 * The first element that cannot be read as a long stops the loop, and the longs read before it
	 * are returned.
	 */
	public static List optLongList(JSONObject json, String key) {
		JSONArray jsonArray = optJSONArray(json, key);
		List list = new ArrayList();
		try {
			for (int i = 0; i < jsonArray.length(); ++i) {
				list.add(jsonArray.getLong(i));
			}
		} catch (Exception e) {
			Log.e(tag, "Could not get Long value from JSON.", e);
		}

		return list;
	}

	public static <T> T optObject(JSONObject json, String key, Class<T> clazz) {
		return createObject(json, key, clazz, false);
	}

	/**
	 * With allowNull false, a missing key still calls the constructor with a null JSONObject, so
	 * that constructor must cope with null. A failed lookup or construction is logged and returns
	 * null.
	 */
	public static <T> T createObject(JSONObject json, String key, Class<T> clazz, boolean allowNull) {
		final JSONObject objJson = optJSONObject(json, key);
		if (objJson == null && allowNull) {
			return null;
		}

		T obj = null;
		try {
			Constructor<T> constructor = clazz.getConstructor(JSONObject.class);
			obj = constructor.newInstance(objJson);
		} catch (Exception e) {
			Log.e(tag, "Class " + clazz.getSimpleName()
					+ " needs to provide a public constructor with a JSONObject as the single parameter.", e);
		}
		return obj;
	}

	/** Will not return null. If json is null, will return empty list. */
	public static List<Integer> toIntList(JSONArray jsonArray) {
		List<Integer> integerList = new ArrayList<Integer>();
		try {
			for (int i = 0; i < jsonArray.length(); ++i) {
				integerList.add(Integer.valueOf(jsonArray.getInt(i)));
			}
		} catch (Exception e) {
			Log.e(tag, "Could not get Integer value from JSON.", e);
		}
		return integerList;
	}

	/**
	 * getJSONObject throws on the first element that is not an object, which ends the loop and
	 * returns what was built so far. A missing constructor gives an empty list.
	 */
	public static List toObjectList(JSONArray json, Class clazz) {
		Constructor constructor = null;
		List objList = new ArrayList();
		try {
			constructor = clazz.getConstructor(JSONObject.class);
			for (int i = 0; i < json.length(); ++i) {
				JSONObject jsonObj = json.getJSONObject(i);
				if (jsonObj != null) {
					objList.add(constructor.newInstance(jsonObj));
				}
			}
		} catch (Exception e) {
			Log.e(tag, "Class " + clazz.getSimpleName()
					+ " needs to provide a public constructor with a JSONObject as the single parameter.", e);
		}

		return objList;
	}

	public static List optObjectList(JSONObject json, String key, Class clazz) {
		return toObjectList(optJSONArray(json, key), clazz);
	}

	/**
	 * Turns text like {"5":{"a":1},"9":{"b":2}} into a SparseArray keyed 5 and 9. Null or unbraced
	 * input gives null. A body that is not valid JSON is printed and skipped, and a repeated key
	 * keeps the last object.
	 */
	public static SparseArray<JSONObject> parseSparseJsonObjects(String keyObjectPairs) {
		if (keyObjectPairs == null) {
			return null;
		}

		// Quotes stay because keyedObjectPattern needs them, but all whitespace goes, including
		// spaces inside nested string values.
		final String keyObjectPairsCleaned = keyObjectPairs.replaceAll("\\s", "");
		final int length = keyObjectPairsCleaned.length();

		if (length < 2 || keyObjectPairsCleaned.indexOf("{") != 0 || keyObjectPairsCleaned.lastIndexOf("}") != length - 1) {
			// Not of the expected format. Could log or throw an exception here
			return null;
		}

		// Remove the { and }
		final String mapString = keyObjectPairsCleaned.substring(1, length - 1);
		final Matcher matcher = keyedObjectPattern.matcher(mapString);

		final SparseArray<JSONObject> sparseArray = new SparseArray<JSONObject>();

		while (matcher.find()) {
			try {
				sparseArray.put(Integer.valueOf(matcher.group(1)), new JSONObject("{" + matcher.group(2) + "}"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return sparseArray;
	}

	/**
	 * Parses the same shape into a SparseIntArray, and null or unbraced input gives an empty
	 * array. Unlike parseIntMap, a non-numeric key or value throws NumberFormatException to the
	 * caller.
	 */
	public static SparseIntArray parseSparseIntArray(String intMapString) {
		final SparseIntArray intMap = new SparseIntArray();

		if (intMapString == null) {
			return intMap;
		}

		final String intMapCleaned = intMapString.replaceAll("\\s", "").replaceAll("\"", "");
		final int length = intMapCleaned.length();

		if (length < 2 || intMapCleaned.indexOf("{") != 0 || intMapCleaned.lastIndexOf("}") != length - 1) {
			// Not of the expected format. Could log or throw an exception here
			return intMap;
		}

		// Remove the { and }
		final String mapString = intMapCleaned.substring(1, length - 1);
		// Split on commas
		final String[] mapStrings = mapString.split(",");

		for (String keyIntPair : mapStrings) {
			// Split on :
			final String[] keyIntPairValues = keyIntPair.split(":");
			if (keyIntPairValues.length < 2) {
				// Not of the expected format. Could log or throw an exception here
				continue;
			}

			final int key = Integer.valueOf(keyIntPairValues[0]);
			final int decimalPointIndex = keyIntPairValues[1].indexOf('.');
			final int value = Integer.valueOf(decimalPointIndex > 0 ? keyIntPairValues[1].substring(0, decimalPointIndex)
					: keyIntPairValues[1]);

			intMap.put(key, value);
		}

		return intMap;
	}

	public static String optString(JSONObject json, String key) {
		if (json != null && json.has(key)) {
			try {
				String value = json.getString(key);
				// getString returns JSON null as the text null, so this check maps it, and a
				// literal NULL in any case, to null.
				return "NULL".equalsIgnoreCase(value) ? null : value;
			} catch (JSONException e) {}
		}
		return null;
	}

	public static List optStringList(JSONObject json, String key) {
		JSONArray jsonArray = optJSONArray(json, key);
		List list = new ArrayList();
		try {
			// getString turns numbers and booleans into their text.
			for (int i = 0; i < jsonArray.length(); ++i) {
				list.add(jsonArray.getString(i));
			}
		} catch (Exception e) {
			Log.e(tag, "Could not get Sring list from JSON.", e);
		}

		return list;
	}
}
