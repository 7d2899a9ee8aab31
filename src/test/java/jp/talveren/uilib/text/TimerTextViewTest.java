/*
 * Runs a TimerTextView against both Robolectric's main looper clock and the real clock, using pass
 * to advance both. One test sets an end time 600 past getCurrentTime and checks that the reported
 * times fall to zero without rising, that time-up fires once, and that the done text is shown. The
 * other test starts without an end time and checks that no callback fires and the text reads 0.
 */
package jp.talveren.uilib.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimerTextViewTest {

    /** Lets both the main looper's clock and the wall clock move on by the step. */
    private static void pass(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(millis);
    }

    @Test
    public void countsDownToZeroThenCallsBackOnceAndShowsTheDoneText() throws InterruptedException {
        TimerTextView timer = new TimerTextView(RuntimeEnvironment.getApplication());
        final List<Long> timesLeft = new ArrayList<Long>();
        final int[] timeUps = {0};
        timer.setOnTimeChangedListener(new TimerTextView.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(long timeLeft) {
                timesLeft.add(timeLeft);
            }
        });
        timer.setOnTimeUpListener(new TimerTextView.OnTimeUpListener() {
            @Override
            public void onTimeUp() {
                timeUps[0]++;
            }
        });
        timer.setDoneText("Done");
        // The end time is derived from the timer's own getCurrentTime, so it is measured on the
        // same clock the timer counts with.
        timer.setEndTime(timer.getCurrentTime() + 600);
        timer.startTimer(100);

        // Steps at most 40 times and stops as soon as time-up has fired, so a timer that never
        // ends fails the count below instead of hanging.
        for (int i = 0; i < 40 && timeUps[0] == 0; i++) {
            pass(100);
        }
        // A further 300 gives any extra tick the chance to call time-up again, which the count of
        // 1 would catch.
        pass(300);

        assertEquals(1, timeUps[0]);
        assertEquals("Done", timer.getText().toString());
        assertTrue(timesLeft.size() >= 2);
        assertTrue(timesLeft.get(0) > 0);
        // Each reported time may equal the previous one but never exceed it.
        for (int i = 1; i < timesLeft.size(); i++) {
            assertTrue(timesLeft.get(i) <= timesLeft.get(i - 1));
        }
        assertEquals(0L, (long) timesLeft.get(timesLeft.size() - 1));
    }

    @Test
    public void withoutAnEndTimeTheTimerStopsWithoutCallingBack() throws InterruptedException {
        TimerTextView timer = new TimerTextView(RuntimeEnvironment.getApplication());
        final int[] timeUps = {0};
        timer.setOnTimeUpListener(new TimerTextView.OnTimeUpListener() {
            @Override
            public void onTimeUp() {
                timeUps[0]++;
            }
        });
        timer.setDoneText("Done");
        timer.startTimer(100);
        pass(300);

        assertEquals(0, timeUps[0]);
        // Without an end time the text ends at 0 rather than showing the done text.
        assertEquals("0", timer.getText().toString());
    }
}
