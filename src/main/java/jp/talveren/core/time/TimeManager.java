package jp.talveren.core.time;

import android.os.SystemClock;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A utility class for manage the time usage.<br/>
 * Currently the following conversions supported<br/>
 * <ul>
 * <li>Server time <-> Local time (the app's internal time)</li>
 * <li>Dates <-> Milliseconds / Long</li>
 * </ul>
 */
public class TimeManager {

	/**
	 * Template in Pacific time. SimpleDateFormat is not thread-safe, so formatDate and parseDate
	 * each use a per-thread clone held in threadDateFormat.
	 */
	private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private final ThreadLocal<DateFormat> threadDateFormat = new ThreadLocal<DateFormat>();

	static public long getEndTime(Date startDate, long duration) {
		// Duration is in hours: 2 gives a time 7,200,000 ms after the start.
		return startDate.getTime() + (duration * 60 * 60 * 1000);
	}

	private volatile long serverTimeMillis;
	private volatile long localStartMillis;

	/**
	 * Create a new time manager
	 */
	public TimeManager() {
		dateFormat.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
	}

	/**
	 * Return the current time as date. The Date object represents a fixed point in time.
	 */
	public Date getCurrentDate() {
		return new Date(getCurrentTimeInMillis());
	}

	/**
	 * Return the time in milliseconds(long) that represents the current time
	 * adjusted by the stored server time.
	 */
	public long getCurrentTimeInMillis() {
		// The stored server time plus the time since markLocalStartTime(). This is correct only if
		// both were recorded at the same moment.
		return serverTimeMillis + getElapsedTimeInMillis();
	}

	public long getCurrentTimeInSeconds() {
		return getCurrentTimeInMillis() / 1000;
	}

	/**
	 * Return the time in milliseconds(long) since the app was started.
	 */
	public long getElapsedTimeInMillis() {
		// elapsedRealtime() is monotonic and counts deep sleep, so changing the device clock does
		// not shift the result.
		return SystemClock.elapsedRealtime() - localStartMillis;
	}

	public long getElapsedTimeInSeconds() {
		return getElapsedTimeInMillis() / 1000;
	}

	public boolean isAvailable(Date startDate, long duration) {
		// A missing or non-positive start means no restriction. Both bounds are inclusive.
		if (startDate == null || startDate.getTime() <= 0)
			return true;
		long endTime = getEndTime(startDate, duration);
		long current = getCurrentTimeInMillis();
		return current >= startDate.getTime() && current <= endTime;
	}

	public boolean isAvailable(Date startDate, Date endDate) {
		// A missing or non-positive start or end means no restriction. Both bounds are inclusive.
		if (startDate == null || startDate.getTime() <= 0 || endDate == null || endDate.getTime() <= 0)
			return true;
		long endTime = endDate.getTime();
		long current = getCurrentTimeInMillis();
		return current >= startDate.getTime() && current <= endTime;
	}

	public boolean isFuture(Date date) {
		return date != null && date.getTime() >= getCurrentTimeInMillis();
	}

	public boolean isPast(Date date) {
		return date != null && date.getTime() < getCurrentTimeInMillis();
	}

	/**
	 * Format a date with the default date format (yyyy-MM-dd HH:mm:ss)
	 */
	public String formatDate(Date date) {
		DateFormat tlDateFormat = this.threadDateFormat.get();

		if (tlDateFormat == null) {
			tlDateFormat = (DateFormat) this.dateFormat.clone();
			this.threadDateFormat.set(tlDateFormat);
		}

		return tlDateFormat.format(date);
	}

	/**
	 * Parse a date string that was formatted in the format yyyy-MM-dd HH:mm:ss
	 * <p/>
	 * If null is passed as string or the string could not be parsed
	 * you'll get back the UNIX Epoch (January 1, 1970)
	 */
	public Date parseDate(String dateString) {

		Date date;

		if (dateString == null) {
			date = new Date(0);
		} else {
			DateFormat tlDateFormat = this.threadDateFormat.get();

			if (tlDateFormat == null) {
				tlDateFormat = (DateFormat) this.dateFormat.clone();
				this.threadDateFormat.set(tlDateFormat);
			}

			try {
				date = tlDateFormat.parse(dateString);
			} catch (ParseException ex) {
				// Unparsable input gives the epoch, the same as null. isAvailable treats that as
				// unrestricted.
				date = new Date(0);
			}
		}

		return date;
	}

	/**
	 * Parse a RFC3339 date string to {@link java.util.Date}.<br/>
	 * <p/>
	 * All date and time values are on the same <tt>"T"</tt> line.<br/>
	 * All numbers, including year, month, day, hour, minute, and second, consist of the exact number of digits specified.<br/>
	 * Times expressed in UTC (Zulu Time), with the time offset of Z.<br/>
	 * Times expressed in local time, with the time offset of ±hh:mm.<br/>
	 * 
	 * @param datestring String containing the date as RFC3339 format.
	 * @return A client date of the server date. If datestring is null you'll get back the UNIX Epoch (January 1, 1970)
	 * @throws ParseException
	 *             This typically occurs when the server date string does not match the expected format.
	 */
	public Date parseRFC3339Date(String datestring) throws ParseException {
		Date date;
		if (datestring == null) {
			date = new Date(0);
		} else {
			Date d = new Date();
			// Whole seconds are tried first, then six fractional digits. If the second attempt
			// fails, its ParseException propagates.
			if (datestring.endsWith("Z")) {
				try {
					SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
					s.setTimeZone(TimeZone.getTimeZone("UTC"));
					d = s.parse(datestring);
				} catch (java.text.ParseException pe) {
					SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", Locale.US);
					s.setTimeZone(TimeZone.getTimeZone("UTC"));
					s.setLenient(true);
					d = s.parse(datestring.replaceFirst("(\\.\\d{3})\\d*Z$", "$1Z"));
				}
				date = d;
			} else if (!datestring.contains("T")) {
				date = parseDate(datestring);
			} else {
				String[] datestringarray = datestring.split("T");

				SimpleDateFormat s = null;
				// Fractional seconds are dropped.
				String rightPart = datestringarray[1].split("\\.")[0];
				String datestringoriginal = datestringarray[0] + " " + rightPart;
				String patternString = "yyyy-MM-dd HH:mm:ss";

				if (datestring.matches(".*[-+][\\d]{2}:[\\d]{2}$")) {
					int mark = datestring.lastIndexOf(':');
					// The offset loses its colon so pattern Z accepts it. For example,
					// "...T03:04:05.123+09:00" becomes "... 03:04:05+0900".
					String tzPart = datestring.substring(mark - 3, mark) + datestring.substring(mark + 1);
					datestringoriginal = datestringoriginal + tzPart;
					patternString += 'Z';
				}
				s = new SimpleDateFormat(patternString, Locale.US);
				d = s.parse(datestringoriginal);
				date = d;
			}
		}
		return date;
	}

	/**
	 * Set the server time of this manager to the given server time.
	 */
	public void setServerTimeInMillis(long serverTimeMillis) {
		this.serverTimeMillis = serverTimeMillis;
	}

	/**
	 * Update the local start time of the app
	 */
	public void markLocalStartTime() {
		this.localStartMillis = SystemClock.elapsedRealtime();
	}

	/**
	 * Convert a given server timestamp to a local app time stamp
	 */
	public Date serverTimeToLocalTime(Date serverDate) {
		return new Date(serverTimeToLocalTime(serverDate.getTime()));
	}

	/**
	 * Convert a given server timestamp to a local app time stamp
	 */
	public long serverTimeToLocalTime(long serverTimeMillis) {
		// Adds the elapsed app time, as getCurrentTimeInMillis() does for the stored server time.
		return serverTimeMillis + getElapsedTimeInMillis();
	}
}
