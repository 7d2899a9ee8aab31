package unnamed;

import java.util.Locale;

import jp.talveren.core.time.BaseTimeFormatter;

/**
 * Formats a duration with a format pattern that takes days, hours, minutes and seconds in that
 * order, e.g. "%1$dd:%2$02dh:%3$02dm:%4$02ds" gives "1d:01h:01m:01s".
 */
public class PatternTimeFormatter extends BaseTimeFormatter {

    public final String pattern;

    public PatternTimeFormatter(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public String format(int days, int hours, int minutes, int seconds) {
        return String.format(Locale.US, pattern, days, hours, minutes, seconds);
    }
}
