package unnamed;

import java.util.Locale;

public class DurationFormatter extends TimeFormatterBase {
    /**
     * Positional indices fix %1 to days through %4 to seconds, so any run of units can be joined
     * and formatted with all four arguments.
     */
    public final String[] longFormats = new String[] {"%1$dd", "%2$02dh", "%3$02dm", "%4$02ds"};
    public final String[] shortFormats = new String[] {"%1$d", "%2$02d", "%3$02d", "%4$02d"};

    public final boolean shortForm;
    public final StringBuilder builder;

    // Minimum number of units to display.
    public int minUnits;
    
    // Maximum number of units to display.
    public final int maxUnits;

    public final int unitCount;

    /**
     * Configures the formatter to use the provided number of units ({@code minUnits}).
     *
     * @param minUnits
     *      The number of units (days, hours, minutes, seconds) for the formatted duration. The ordering remains the same.
     *
     * @param shortForm
     *      Indicates whether to use format specifier combinations that are ':' delimited instead of letter suffixed (day, hours ...).
     */
    public DurationFormatter(int minUnits, boolean shortForm) {
        this(minUnits, minUnits, shortForm);
    }

    /**
     * Configures the formatter to use the number of units based on the specified minimum and maximum number of units.
     *
     * @param minUnits
     *      The minimum number of units in the formatted string.
     * @param maxUnits
     *      The maximum number of units in the formatted string. A larger minUnits is lowered to this value.
     * @param shortForm
     *      Indicates whether to use format specifier combinations that are ':' delimited instead of letter suffixed (day, hours ...).
     */
    public DurationFormatter(int minUnits, int maxUnits, boolean shortForm) {
        this.shortForm = shortForm;
        builder = new StringBuilder();

        unitCount = longFormats.length;
        // Negative counts become 1 and counts above 4 become 4; zero is kept.
        this.minUnits = (minUnits < 0) ? 1 : (minUnits > unitCount) ? unitCount : minUnits;
        this.maxUnits = (maxUnits < 0) ? 1 : (maxUnits > unitCount) ? unitCount : maxUnits;

        // Adjust the units to focus on if the min is greater than the max.
        if (this.minUnits > this.maxUnits) {
            // Example: min 3 and max 2 give min 2.
            this.minUnits = this.maxUnits;
        }
    }

    /**
     * Constructs a formatted time string that starts at the largest non-zero unit, least of which is seconds.
     *
     * @param days Number of days
     * @param hours Number of hours
     * @param minutes Number of minutes
     * @param seconds Number of seconds
     *
     * @return
     *      A formatted time string spanning the configured number of units.
     *      If all parameters are 0, the last minUnits units are shown.
     */
    @Override public String formatDuration(int days, int hours, int minutes, int seconds) {
        int[] times = new int[] {days, hours, minutes, seconds};
        String[] units = (shortForm) ? shortFormats : longFormats;

        int startIndex = -1;  // The first non-zero index, or -1 if all are 0.
        int endIndex = -1;  // The last index that will be sent to the formatter.

        // Only positive values count, so negative ones are skipped like zeros.
        for(int i = 0; i < times.length; i++) {
            // Stop when the first non-zero value is discovered.
            if (times[i] > 0) {
                startIndex = i;
                break;
            }
        }

        // Example with minUnits 2 and maxUnits 3: 0d 5h 3m 7s starts at hours and ends at seconds,
        // "05h:03m:07s"; 0d 0h 0m 7s moves the start back to minutes, "00m:07s".
        if(startIndex < 0){
            // All arguments are 0: show the last minUnits units.
            startIndex = unitCount - minUnits;
            endIndex = unitCount - 1;
        } else if(startIndex + minUnits >= unitCount){
            // Too close to the end: move the start back so that minUnits units are shown.
            startIndex = unitCount - minUnits;
            endIndex = unitCount - 1;
        } else if(startIndex + maxUnits < unitCount) {
            // Limit the string to maxUnits units.
            endIndex = startIndex + maxUnits - 1;
        } else {
            // Everything from the start index to the end fits within maxUnits.
            endIndex = unitCount - 1;
        }

        // The builder is reused across calls, so it is cleared first.
        builder.delete(0, builder.length());
        for(int i = startIndex; i <= endIndex; i++){
            if (builder.length() > 0) {
                builder.append(':');
            }
            builder.append(units[i]);
        }

        // It can be empty only when minUnits is 0, e.g. all zeros; then seconds alone are shown.
        if (builder.length() > 0) {
            // Locale.US keeps the digits ASCII whatever the default locale.
            return String.format(Locale.US, builder.toString(), days, hours, minutes, seconds);
        } else {
            // No units selected: display seconds only.
            return String.format(Locale.US, (shortForm)? "%4$02d" : "%4$02ds", days, hours, minutes, seconds);
        }
    }
}
