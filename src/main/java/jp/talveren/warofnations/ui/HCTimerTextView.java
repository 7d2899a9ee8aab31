/*
 * A timer text view whose current time comes from the application's resource manager and whose
 * displayed text comes from a replaceable TimeFormatter. It starts with a fixed day, hour, minute
 * and second pattern, can be switched to a DurationFormatter with a chosen number of fields, and a
 * null formatter restores the pattern.
 */
package jp.talveren.warofnations.ui;

import android.content.Context;
import android.util.AttributeSet;

import jp.talveren.core.time.TimeFormatter;
import jp.talveren.uilib.text.TimerTextView;
import jp.talveren.warofnations.HCBaseApplication;

import unnamed.DurationFormatter;
import unnamed.PatternTimeFormatter;

public class HCTimerTextView extends TimerTextView {

    /**
     * setTimeFormatter falls back to this same pattern on null, so that setter never stores null.
     */
    public TimeFormatter formatter = new PatternTimeFormatter("%1$dd:%2$02dh:%3$02dm:%4$02ds");

    public HCTimerTextView(Context context) {
        super(context);
    }

    public HCTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HCTimerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    
    @Override
	public long getCurrentTime() {
	    // The timer's idea of now is whatever the resource manager reports; no clock is read
	    // directly here.
	    return HCBaseApplication.currentResourceManager().getCurrentTime();
	}

    @Override
    public String formatTime(long time) {
        return formatter.format(time);
    }
    
    
    /**
     * Same as the two-argument form with leading zeroes turned off.
     */
    public void setFixedFieldsNum(int maxFieldsNum) {
        setFixedFieldsNum(maxFieldsNum, false);
    }
    public void setFixedFieldsNum(int maxFieldsNum, boolean showLeadingZeroes) {
        // From here on formatTime uses this formatter until setTimeFormatter is called again.
        TimeFormatter formatter = new DurationFormatter(maxFieldsNum, showLeadingZeroes);
        setTimeFormatter(formatter);
    }
    
    
    public void setTimeFormatter(TimeFormatter formatter) {
        if(formatter != null) {
            this.formatter = formatter;
        } else {
            this.formatter = new PatternTimeFormatter("%1$dd:%2$02dh:%3$02dm:%4$02ds");
        }
    }
}
