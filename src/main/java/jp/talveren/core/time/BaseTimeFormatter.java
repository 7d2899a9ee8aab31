package jp.talveren.core.time;

/**
* Base class for time formatter where subclasses only need to provide a format
* method which takes integer values for days, hours, minutes, seconds.
*/
public abstract class BaseTimeFormatter implements TimeFormatter {

	@Override
	public String format(long time) {
		// Negative input is clamped to zero and sub-second remainders are truncated. For example,
		// 90061000 ms gives 1 day, 1 h, 1 min and 1 s. Days are not wrapped.
		long seconds = time / 1000L;
		seconds = (seconds > 0) ? seconds : 0; // seconds must not be negative

		int secs = (int) (seconds % 60L);
		long totalMinutes = seconds / 60L;
		int minutes = (int) (totalMinutes % 60L);
		long totalHours = totalMinutes / 60L;
		int hours = (int) (totalHours % 24L);
		int days = (int) (totalHours / 24L);

		return format(days, hours, minutes, secs);
	}

	/**
	 * Format the given time in days, hours, minutes and seconds
	 */
	public abstract String format(int days, int hours, int minutes, int seconds);

}
