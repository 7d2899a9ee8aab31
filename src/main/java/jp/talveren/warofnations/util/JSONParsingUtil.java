package jp.talveren.warofnations.util;

import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;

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

/**
 * Lenient helpers for reading values out of JSON objects and map-like JSON strings.
 * Dates are read either as "yyyy-MM-dd HH:mm:ss" strings or as numeric timestamps.
 */
public class JSONParsingUtil {

    /**
     * a regex pattern used to match the key/value pairs of map objects
     */
    private static final Pattern entryPattern = Pattern.compile("\"(\\d+)\":\\{(.*?)\\}");
    /**
     * a simple date format to parse date strings
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    static {
        // Formatted date strings are read as Los Angeles local time, including daylight saving
        // shifts.
        dateFormat.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
    }

    /**
     * Returns null when the object is null, the key is absent, or the lookup fails.
     */
    public static Object get(JSONObject object, String key) {
        Object value = null;

        if (object != null) {
            if (object.has(key)) {
                try {
                    value = object.get(key);
                } catch (JSONException ignored) {
                }
            }
        }

        return value;
    }

    /**
     * Returns false for a missing key. For a numeric flag, 0 means false and any other integer
     * means true.
     */
    public static boolean getBoolean(JSONObject object, String key) {
        boolean value = false;

        if (object != null) {
            if (object.has(key)) {
                try {
                    // try a boolean value first
                    value = object.getBoolean(key);
                } catch (JSONException ignored) {
                    // fall back to a numeric flag
                    try {
                        value = object.getInt(key) != 0;
                    } catch (JSONException e) {
                    }

                }
            }
        }
        return value;
    }

    /**
     * Synchronized because the shared static SimpleDateFormat is not thread-safe.
     */
    public static synchronized Date getDate(JSONObject object, String key) {
        Date value = null;
        if (object != null) {
            String dateString = getString(object, key);
            if (dateString != null) {
                // Any string containing '-' is treated as a formatted date. If parsing fails, the
                // result is null.
                if (dateString.contains("-")) {
                    try {
                        value = dateFormat.parse(dateString);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (!"null".equalsIgnoreCase(dateString)) {
                    // numeric timestamps in seconds or milliseconds
                    long seconds = Long.valueOf(dateString);
                    // A timestamp of 0 gives null rather than the epoch.
                    if (seconds != 0) {
                        long milliseconds;
                        // Values below 10^12 are taken as seconds. For example, 1400000000 becomes
                        // 1400000000000 ms. Larger values are already milliseconds. Non-numeric
                        // text throws NumberFormatException.
                        if (seconds < 1000000000000L) {
                            milliseconds = seconds * 1000L;
                        } else {
                            milliseconds = seconds;
                        }
                        value = new Date(milliseconds);
                    }
                }
            }
        }
        return value;
    }

    /**
     * Returns 0 for a null object, a missing key, or a value that cannot be converted.
     */
    public static double getDouble(JSONObject object, String key) {
        double value = 0;

        if (object != null) {
            if (object.has(key)) {
                try {
                    value = object.getDouble(key);
                } catch (JSONException ignored) {
                }
            }
        }

        return value;
    }

    public static int getInt(JSONObject object, String key) {
        int value = 0;

        if (object != null) {
            if (object.has(key)) {
                try {
                    value = object.getInt(key);
                } catch (JSONException ignored) {
                }
            }
        }

        return value;
    }

    /**
     * Parses a JSON map string of integer keys and values, for example {"4":3,"2":1.0},
     * into a list of key/value pairs. Fractional parts of the values are cut off.
     * @param jsonIntArray a JSON map string
     * @return the list of parsed pairs, or null if the string is not a map
     */
    public static List<Pair<Integer, Integer>> getIntArray(String jsonIntArray) {
        List<Pair<Integer, Integer>> value = null;
        if (jsonIntArray != null) {
            // All whitespace and every quote are removed, including any inside keys or values.
            String sref = jsonIntArray.replaceAll("\\s", "").replaceAll("\"", "");
            int l = sref.length();
            // Input not wrapped in braces gives null. "{}" gives an empty list.
            if (l >= 2 && sref.indexOf("{") == 0 && sref.lastIndexOf("}") == l - 1) {
                String[] tokens = sref.substring(1, l - 1).split(",");
                value = new ArrayList<Pair<Integer, Integer>>();
                for (String token : tokens) {
                    String[] part = token.split(":");
                    if (part.length >= 2) {
                        String rhs = part[1];
                        // "1.0" becomes "1". Keys and values that are not integers throw
                        // NumberFormatException, which is not caught here.
                        int dotIndex = rhs.indexOf('.');
                        if (dotIndex > 0) {
                            rhs = rhs.substring(0, dotIndex);
                        }
                        value.add(new Pair<Integer, Integer>(Integer.valueOf(part[0]), Integer.valueOf(rhs)));
                    }
                }
            }
        }
        return value;
    }

    public static Map<Integer, Integer> getIntegerMap(String text) {
        // Never returns null. Malformed entries, including fractional values, are skipped. An
        // empty or "_empty_" key is stored as 0. A repeated key keeps the last value.
        Map<Integer, Integer> value = new ConcurrentHashMap<Integer, Integer>();
        if (text != null) {
            String sref = text.replaceAll("\\s", "").replaceAll("\"", "");
            int l = sref.length();
            if (l >= 2 && sref.indexOf("{") == 0 && sref.lastIndexOf("}") == l - 1) {
                String[] tokens = sref.substring(1, l - 1).split(",");
                for (String token : tokens) {
                    String[] part = token.split(":");
                    try {
                        if (part.length >= 2) {
                            value.put("".equals(part[0]) || "_empty_".equals(part[0]) ? 0 : Integer.valueOf(part[0]), 
                                    Integer.valueOf(part[1]));
                        }
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        return value;
    }

    public static JSONArray getJSONArray(JSONObject object, String key) {
        JSONArray jsonArray = null;

        if (object != null) {
            if (object.has(key)) {
                try {
                    // A single object stored under the key is wrapped in a one-element array. Any
                    // other type gives null.
                    jsonArray = object.getJSONArray(key);
                } catch (JSONException ignored) {
                    try {
                        // a single object is wrapped into an array
                        JSONObject jsonObject = object.getJSONObject(key);
                        jsonArray = new JSONArray();
                        jsonArray.put(jsonObject);
                    } catch (JSONException ignored0) {
                    }
                }
            }
        }

        return jsonArray;
    }

    public static JSONObject getJSONObject(JSONObject object, String key) {
        JSONObject jsonObject = null;

        if (object != null) {
            if (object.has(key)) {
                try {
                    jsonObject = object.getJSONObject(key);
                } catch (JSONException ignored) {
                }
            }
        }

        return jsonObject;
    }

    public static long getLong(JSONObject object, String key) {
        long value = 0;

        if (object != null) {
            if (object.has(key)) {
                try {
                    value = object.getLong(key);
                } catch (JSONException ignored) {

                }
            }
        }

        return value;
    }

    /**
     * A method used to parse a string representing a java.util.Map object.
     * @param text the String to be parsed that will be transformed to a Java Map object
     * @return the parsed map in form of a SparseArray
     */
    public static SparseArray<JSONObject> getSparseArray(String text) {
        // Keys must be digits and each value a flat object, because the lazy match stops at the
        // first '}'. {"1":{"a":2},"3":{"b":4}} yields keys 1 and 3. Whitespace inside string
        // values is stripped too.
        SparseArray<JSONObject> value = null;
        if (text != null) {
            String sRef = text.replaceAll("\\s", "");
            int len = sRef.length();
            if (len >= 2 && sRef.indexOf('{') == 0 && sRef.lastIndexOf('}') == len - 1) {
                sRef = sRef.substring(1, len - 1);
                Matcher m = entryPattern.matcher(sRef);
                value = new SparseArray<JSONObject>();
                while (m.find()) {
                    try {
                        value.put(Integer.valueOf(m.group(1)), new JSONObject("{" + m.group(2) + "}"));
                    } catch (NumberFormatException ignored) {
                        ignored.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return value;
    }

    /**
     * Parses a JSON map string of integer keys and values, for example {"4":3,"2":1.0},
     * into a SparseIntArray. Fractional parts of the values are cut off.
     * @param jsonIntArray a JSON map string
     * @return the parsed map, or null if the string is not a map
     */
    public static SparseIntArray getSparseIntArray(String jsonIntArray) {
        SparseIntArray value = null;
        if (jsonIntArray != null) {
            // Same rules as getIntArray. A repeated key keeps the last value.
            String sref = jsonIntArray.replaceAll("\\s", "").replaceAll("\"", "");
            int l = sref.length();
            if (l >= 2 && sref.indexOf("{") == 0 && sref.lastIndexOf("}") == l - 1) {
                String[] tokens = sref.substring(1, l - 1).split(",");
                value = new SparseIntArray();
                for (String token : tokens) {
                    String[] part = token.split(":");
                    if (part.length >= 2) {
                        String rhs = part[1];
                        int dotIndex = rhs.indexOf('.');
                        if (dotIndex > 0) {
                            rhs = rhs.substring(0, dotIndex);
                        }
                        value.put(Integer.valueOf(part[0]), Integer.valueOf(rhs));
                    }
                }
            }
        }
        return value;
    }

    /**
     * Parses a JSON map string of integer keys and long values, for example {"4":3,"2":1},
     * into a SparseArray of longs.
     * @param jsonArrayOfLongs a JSON map string
     * @return the parsed map, or null if the string is not a map
     */
    public static SparseArray<Long> getSparseLongArray(String jsonArrayOfLongs) {
        SparseArray<Long> value = null;
        if (jsonArrayOfLongs != null) {
            String sref = jsonArrayOfLongs.replaceAll("\\s", "").replaceAll("\"", "");
            int l = sref.length();
            if (l >= 2 && sref.indexOf("{") == 0 && sref.lastIndexOf("}") == l - 1) {
                String[] tokens = sref.substring(1, l - 1).split(",");
                value = new SparseArray<Long>();
                for (String token : tokens) {
                    String[] part = token.split(":");
                    if (part.length >= 2) {
                        // Unlike the int variants, fractional values are not cut, so "1.0" throws
                        // NumberFormatException.
                        value.put(Integer.valueOf(part[0]), Long.valueOf(part[1]));
                    }
                }
            }
        }
        return value;
    }

    public static String getString(JSONObject object, String key) {
        String value = null;
        if (object != null) {

            if (object.has(key)) {
                try {
                    String tmpValue = object.getString(key);
                    // A JSON null is returned by getString as the text "null". Any casing of that
                    // text is therefore reported as null.
                    if (!"NULL".equalsIgnoreCase(tmpValue)) {
                        value = tmpValue;
                    }
                } catch (JSONException ignored) {

                }
            }
        }
        return value;
    }

    /**
     * {1,2,3} becomes "[1,2,3]". Null or empty input gives "[]".
     */
    public static String toString(Long[] values) {
        StringBuilder result = new StringBuilder();
        result.append('[');
        if (values != null && values.length > 0) {
            result.append(values[0].longValue());
            for (int i = 1; i < values.length; i++) {
                result.append(',').append(values[i].longValue());
            }
        }
        result.append(']');
        return result.toString();
    }

    /**
     * a private log tag
     */
    private static final String logTag = JSONParsingUtil.class.getSimpleName();
}
