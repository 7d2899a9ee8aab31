/*
 * Turns a millisecond count into text; implementations choose the format.
 */
package jp.talveren.core.time;

public interface TimeFormatter {

    public String format(long millis);

}
