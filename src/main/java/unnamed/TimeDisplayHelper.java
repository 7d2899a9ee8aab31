/*
 * Adds time conversion and formatting to GameClock. Static helpers convert between hours, minutes,
 * seconds and milliseconds and build duration strings from string resources. Four formatters are
 * built once per instance: words, a short two-unit form, a clock form and hours:minutes:seconds.
 * Several getters return the same shared instance. isWithin and isWithinPeriod test the game
 * clock's currentTimeMillis against a range, and updateTime forwards to GameClock before calling
 * onTimeUpdated.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import jp.talveren.core.time.TimeFormatter;

public class TimeDisplayHelper extends GameClock {

    public final TimeFormatterBase hmsFormatter = new HmsFormatter();

    public final Context context;
    public final Handler handler;
    public final TimeFormatter longFormatter;
    public final TimeFormatter shortFormatter;
    public final TimeFormatter clockFormatter;

    public TimeDisplayHelper(Context context) {
        super();
        this.context = context;
        // Bound to the main looper, so runDelayed runnables run on the UI thread whichever thread
        // posts them.
        this.handler = new Handler(Looper.getMainLooper());
        longFormatter = new LongDurationFormatter(context);
        shortFormatter = new ShortDurationFormatter(context);
        clockFormatter = new ClockFormatter(context);
    }

    public boolean isSet(Date time) {
        // A zero timestamp counts as unset even when GameClock's isValidDate would accept it.
        return time.getTime() != 0 && isValidDate(time);
    }

    public void runDelayed(Runnable r, long delayMillis) {
        handler.postDelayed(r, delayMillis);
    }

    public static float millisToHours(long millis) {
        // Float division by 3,600,000 ms per hour, so 5,400,000 gives 1.5.
        return (float) millis / 3600000.0F;
    }

    public static float millisToMinutes(long millis) {
        return (float) millis / 60000.0F;
    }

    public static long fractionalMinutesToMillis(double minutes) {
        // Goes through seconds, and the cast in fractionalSecondsToMillis truncates toward zero:
        // 1.9999 s becomes 1999 ms.
        return fractionalSecondsToMillis(minutes * 60.0);
    }

    public static long minutesToMillis(long minutes) {
        return secondsToMillis(minutes * 60L);
    }

    public static long fractionalSecondsToMillis(double seconds) {
        return (long) (seconds * 1000.0);
    }

    public static long secondsToMillis(long seconds) {
        return seconds * 1000L;
    }

    /**
     * Format hours into correct number of days, hours, minutes and seconds.
     */
    public static String formatMinutes(float hours, Context context) {
        // The argument is hours: 1.5 becomes 5,400,000 ms, which formatDuration splits into 1 hour
        // and 30 minutes.
        return formatDuration(hoursToMillis(hours), context);
    }

    public static String formatDuration(long millis, Context context) {
        // round to the nearest second.
        long s = (millis + 500L) / 1000L;
        if (s <= 0L) {
            return null;
        }
        // Example: 90,061 s leaves 1 second, then 1501 minutes gives 1 minute, then 25 hours gives
        // 1 hour and 1 day.
        long seconds = s % 60L;
        long minutes = (s /= 60L) % 60L;
        long hours = (s /= 60L) % 24L;
        long days = s / 24L;
        StringBuilder sb = new StringBuilder();
        if (days > 0L) {
            // Locale.US keeps the digits ASCII while the template comes from resources; each
            // non-zero part is followed by a space, zero parts are skipped, and the result keeps
            // its trailing space.
            sb.append(String.format(Locale.US, context.getString(StringIds.string_days), days));
            sb.append(' ');
        }
        if (hours > 0L) {
            sb.append(String.format(Locale.US, context.getString(StringIds.string_hrs), hours));
            sb.append(' ');
        }
        if (minutes > 0L) {
            sb.append(String.format(Locale.US, context.getString(StringIds.string_15), minutes));
            sb.append(' ');
        }
        if (seconds > 0L) {
            sb.append(String.format(Locale.US, context.getString(StringIds.string_17), seconds));
            sb.append(' ');
        }

        return sb.toString();
    }

    public static String formatMinutesShort(float minutes, Context context) {
        // At 60 minutes or more the result is rounded hours, so 89 gives 1 and 90 gives 2; from 1
        // up to 60 it is rounded minutes, so 59.6 gives 60.
        if (minutes >= 60.0F) {
            int hours = Math.round(minutes / 60.0F);
            return String.format(Locale.US, context.getString(StringIds.string_hrs), hours);
        }
        if (minutes >= 1.0F) {
            int m = Math.round(minutes);
            return String.format(Locale.US, context.getString(StringIds.string_15), m);
        }
        // Under one minute, seconds are rounded up: 0.01 minutes is 0.6 s, shown as 1; zero gives
        // 0.
        int s = (int) Math.ceil(minutes * 60.0F);
        return String.format(Locale.US, context.getString(StringIds.string_17), s);
    }

    public static long hoursToMillis(double hours) {
        return fractionalMinutesToMillis(hours * 60.0);
    }

    public static long addHours(Date date, double hours) {
        long millis = date.getTime();
        // Fractional hours are allowed and the sum is rounded to the nearest millisecond; negative
        // hours move the date backwards.
        return Math.round(millis + hours * 3600000.0);
    }

    public static int getTimeZoneOffset() {
        TimeZone tz = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        // DST savings are added only if the default zone is in daylight time right now, e.g. raw
        // 3,600,000 plus 3,600,000 gives 7,200,000 ms.
        int daylightSavings = (tz.inDaylightTime(new Date(now))) ? tz.getDSTSavings() : 0;
        return tz.getRawOffset() + daylightSavings;
    }

    @Override
    public void updateTime(long timestamp) {
        // The clock is updated first so onTimeUpdated sees the new time.
        super.updateTime(timestamp);
        onTimeUpdated();
    }

    /**
     * Walks down from timeUnit through DAYS, HOURS, MINUTES and SECONDS, subtracting each non-zero
     * unit from the remainder and stopping at lastBoosterUnits or once two units are shown. Zero
     * units are skipped and not counted, so 86,460,000 ms from DAYS to SECONDS gives 1 day and 1
     * minute. A start unit other than those four returns an empty string.
     */
    public String formatUnitRange(final long millis, TimeUnit timeUnit, TimeUnit lastBoosterUnits) {
        TimeUnit curBoosterUnits = timeUnit;
        long currentTimeInAscertainMode = millis;
        StringBuilder sb = new StringBuilder();
        int unitsShown = 0;
        while (currentTimeInAscertainMode > 0) {
            long duration = curBoosterUnits.convert(currentTimeInAscertainMode, TimeUnit.MILLISECONDS);
            // The two-unit limit is checked before appending: 90,061,000 ms shows 1 day and 1
            // hour, then stops at minutes.
            if (unitsShown == 2) { // show 2 units only
                break;
            }
            if (duration > 0) {
                currentTimeInAscertainMode -= curBoosterUnits.toMillis(duration);
                if (curBoosterUnits == TimeUnit.DAYS) {
                    sb.append(context.getString(StringIds.string_778, duration));
                    sb.append(' ');
                } else if (curBoosterUnits == TimeUnit.HOURS) {
                    sb.append(context.getString(StringIds.string_11, duration));
                    sb.append(' ');
                } else if (curBoosterUnits == TimeUnit.MINUTES) {
                    sb.append(context.getString(StringIds.string_15, duration));
                    sb.append(' ');
                } else if (curBoosterUnits == TimeUnit.SECONDS) {
                    sb.append(context.getString(StringIds.string_17, duration));
                    sb.append(' ');
                } else {
                    return "";
                }
                unitsShown++;
            }
            if (curBoosterUnits == lastBoosterUnits) {
                break;
            }
            if (curBoosterUnits == TimeUnit.DAYS) {
                curBoosterUnits = TimeUnit.HOURS;
            } else if (curBoosterUnits == TimeUnit.HOURS) {
                curBoosterUnits = TimeUnit.MINUTES;
            } else if (curBoosterUnits == TimeUnit.MINUTES) {
                curBoosterUnits = TimeUnit.SECONDS;
            } else {
                // Reached after SECONDS has been handled without SECONDS being lastBoosterUnits,
                // which returns an empty string even if units were already appended.
                return "";
            }
        }
        // Nothing was appended when millis is zero or negative or every walked unit was zero, e.g.
        // 30,000 ms from HOURS to MINUTES; zero of lastBoosterUnits is then shown.
        if (sb.length() == 0) {
            switch (lastBoosterUnits) {
                case DAYS:
                    return context.getString(StringIds.string_30, context.getString(StringIds.string_778, 0));
                case HOURS:
                    return context.getString(StringIds.string_30, context.getString(StringIds.string_11, 0));
                case MINUTES:
                    return context.getString(StringIds.string_30, context.getString(StringIds.string_15, 0));
                default:
                    return context.getString(StringIds.string_30, context.getString(StringIds.string_17, 0));
            }
        } else {
            // Drops the trailing space left by the last appended unit before wrapping.
            sb.deleteCharAt(sb.length() - 1);
            return context.getString(StringIds.string_30, sb.toString());
        }
    }

    /**
     * @return A formatter that displays the two largest units (ie. Day + Hrs, Hrs + Min), or else just Min or just Sec
     */
    public final TimeFormatter getShortFormatter() {
        return shortFormatter;
    }

    /**
     * @return A formatter that displays the time as a clock
     */
    public final TimeFormatter getClockFormatter() {
        return clockFormatter;
    }

    /**
     * @return A formatter that display hours:minutes:seconds (ie. '1:00:04' for 1 hour and four seconds)
     */
    public final TimeFormatterBase getHmsFormatter() {
        return hmsFormatter;
    }

    /**
     * The formatter of timers and countdowns: the clock.
     */
    public final TimeFormatter getTimeFormatter() {
        // Timers and countdowns share the clock formatter instance with getClockFormatter.
        return clockFormatter;
    }

    public final TimeFormatter getCountdownFormatter() {
        return clockFormatter;
    }

    public final TimeFormatter getDurationFormatter() {
        return shortFormatter;
    }

    public final TimeFormatter getNumberFormatter() {
        // Returns the hours:minutes:seconds formatter, not a plain number format.
        return hmsFormatter;
    }

    /**
     * A new formatter in words (long units), for a view that keeps its own.
     */
    public TimeFormatter createTimeFormatter() {
        // A new instance on each call, unlike the shared formatters above.
        return new LongDurationFormatter(context);
    }

    /**
     * @param startTime Start of a period of time in unix timestamp.
     * @param endTime   End of a period of time in unix timestamp.
     *
     * @return True if the game clock is within the startTime and endTime (inclusive). Otherwise false.
     */
    public boolean isWithin(long startTime, long endTime) {
        // Game-clock milliseconds become whole seconds to match the unix-second bounds; both ends
        // are inclusive.
        long now = (currentTimeMillis() / 1000L);
        return now >= startTime && now <= endTime;
    }

    /**
     * @param start         Start of a period of time.
     * @param durationHours The overall duration of the period.
     *
     * @return True if the game clock is within the start time and duration hours. Otherwise false.
     */
    public boolean isWithinPeriod(Date start, int durationHours) {
        // Compared in milliseconds here, unlike isWithin, which works in seconds.
        long endTime = GameClock.getEndTime(start, durationHours);
        long now = currentTimeMillis();
        return now >= start.getTime() && now <= endTime;
    }

    public static class LongDurationFormatter implements TimeFormatter {

        public final Context context;

        public LongDurationFormatter(Context context) {
            this.context = context;
        }

        @Override
        public String format(long millis) {
            // Truncates rather than rounding as formatDuration does: 1999 ms is 1 s, and anything
            // under 1000 ms returns null.
            long totalSeconds = millis / 1000L;
            if (totalSeconds <= 0L) {
                return null;
            }
            long seconds = totalSeconds % 60L;
            long minutes = (totalSeconds /= 60L) % 60L;
            long hours = (totalSeconds /= 60L) % 24L;
            long days = totalSeconds / 24L;

            int resId;
            // Only the largest non-zero unit and the one below it are used, so 2 h 0 m 30 s uses
            // just the hours string; days with hours has a single template, while other cases pick
            // singular or plural by value 1.
            if (days > 0L) {
                if (hours > 0L) {
                    return context.getString(StringIds.string_782, days, hours);
                } else {
                    resId = days == 1L ? StringIds.string_778 : StringIds.string_781;
                    return context.getString(resId, days);
                }
            } else if (hours > 0L) {
                if (minutes > 0L) {
                    // Example: 3,660 s is 1 hour and 1 minute, so the singular-hour template gets
                    // (1, 1).
                    resId = hours == 1L ? StringIds.string_784 : StringIds.string_786;
                    return context.getString(resId, hours, minutes);
                } else {
                    resId = hours == 1L ? StringIds.string_783 : StringIds.string_785;
                    return context.getString(resId, hours);
                }
            } else if (minutes > 0L) {
                return context.getString(StringIds.string_787, minutes);
            } else {
                return context.getString(StringIds.string_788, seconds);
            }
        }
    }

    public static class ShortDurationFormatter implements TimeFormatter {

        public final Context context;

        public ShortDurationFormatter(Context context) {
            this.context = context;
        }

        @Override
        public String format(long millis) {
            long totalSeconds = millis / 1000L;
            if (totalSeconds <= 0L) {
                return null;
            }
            long seconds = totalSeconds % 60L;
            long minutes = (totalSeconds /= 60L) % 60L;
            long hours = (totalSeconds /= 60L) % 24L;
            long days = totalSeconds / 24L;
            int resID;
            // Same split as the long formatter, but with one template per case and no singular or
            // plural choice.
            if (days > 0L) {
                if (hours > 0L) {
                    return context.getString(StringIds.string_2, days, hours);
                } else {
                    resID = StringIds.string_days;
                    return context.getString(resID, days);
                }
            } else if (hours > 0L) {
                if (minutes > 0L) {
                    resID = StringIds.string_9;
                    return context.getString(resID, hours, minutes);
                } else {
                    resID = StringIds.string_hrs;
                    return context.getString(resID, hours);
                }
            } else if (minutes > 0L) {
                resID = StringIds.string_15;
                return context.getString(resID, minutes);
            } else {
                resID = StringIds.string_17;
                return context.getString(resID, seconds);
            }
        }
    }

    public static class ClockFormatter implements TimeFormatter {

        public final Context context;

        public ClockFormatter(Context context) {
            this.context = context;
        }

        @Override
        public String format(long millis) {
            long s = millis / 1000L;
            // Negative durations clamp to zero.
            if (s < 0L) {
                s = 0L;
            }
            long seconds = s % 60L;
            long minutes = (s /= 60L) % 60L;
            long hours = s /= 60L;

            // Hours are not wrapped at 24 until they reach 100; 360,000 s is 100 hours, shown as 4
            // days 4 hours with seconds dropped.
            if (hours >= 100L) {
                long days = hours / 24L;
                hours %= 24L;
                return String.format(Locale.US, context.getString(StringIds.string_52), days, hours, minutes);
            } else if (hours > 0L) {
                return String.format(Locale.US, context.getString(StringIds.string_53), hours, minutes, seconds);
            } else if (millis / 1000L == 0L) {
                return String.format(Locale.US, context.getString(StringIds.string_53), hours, minutes, seconds);
            } else {
                return String.format(Locale.US, context.getString(StringIds.string_54), minutes, seconds);
            }
        }
    }

    public static class HmsFormatter extends TimeFormatterBase {

        @Override
        public String formatDuration(int days, int hours, int minutes, int seconds) {
            // Days fold into hours: 1 day 2 h 3 m 4 s gives "26:03:04"; minutes and seconds are
            // zero-padded, hours are not.
            return String.format(Locale.US, "%d:%02d:%02d", hours + 24 * days, minutes, seconds);
        }
    }
}
