/*
 * Splits a millisecond duration, rounded to whole seconds and floored at zero, into days, hours,
 * minutes and seconds, and passes them to the subclass's formatDuration.
 */
package unnamed;

import jp.talveren.core.time.TimeFormatter;

public abstract class TimeFormatterBase implements TimeFormatter {
    public abstract String formatDuration(int days, int hours, int minutes, int seconds);

    @Override
    public String format(long milliseconds) {
        // e.g. 90061500 ms rounds to 90062 s, which gives 1 day, 1 hour, 1 minute and 2 seconds.
        long totalSeconds = Math.round(milliseconds / 1000d);
        if (totalSeconds < 0) {
            totalSeconds = 0;
        }
        long seconds = totalSeconds % 60;
        long totalMinutes = totalSeconds / 60;
        long minutes = totalMinutes % 60;
        long totalHour = totalMinutes / 60;
        long hour = totalHour % 24;
        long totalDays = totalHour / 24;

        return formatDuration((int) totalDays, (int) hour, (int) minutes, (int) seconds);
    }
}
