package unnamed;

import java.util.Date;

import jp.talveren.core.time.TimeManager;

/**
 * The game's clock: the server's time, running on from the moment it was last set (TimeManager).
 * Until the server sends its time, the device's time is used. Callers read the same
 * server-corrected time under several names.
 */
public class GameClock extends TimeManager {

    public GameClock() {
        updateTime(System.currentTimeMillis());
    }

    /**
     * The server's time in ms, as of now.
     */
    public void updateTime(long serverTimeMillis) {
        setServerTimeInMillis(serverTimeMillis);
        markLocalStartTime();
    }

    public void setServerTime(long serverTimeMillis) {
        updateTime(serverTimeMillis);
    }

    /**
     * Called after the server time is set.
     */
    public void onTimeUpdated() {
    }

    public long currentTimeMillis() {
        return getCurrentTimeInMillis();
    }

    public long getCurrentTime() {
        return getCurrentTimeInMillis();
    }

    public long getCurrentTimeMillis() {
        return getCurrentTimeInMillis();
    }

    public long getServerTime() {
        return getCurrentTimeInMillis();
    }

    public long getServerTimeMillis() {
        return getCurrentTimeInMillis();
    }

    public long getNowMillis() {
        return getCurrentTimeInMillis();
    }

    public long now() {
        return getCurrentTimeInMillis();
    }

    public long currentConfig() {
        return getCurrentTimeInMillis();
    }

    public Date getNowDate() {
        return getCurrentDate();
    }

    public Date getServerDate() {
        return getCurrentDate();
    }

    /**
     * A date that was never set (null or 0) is not valid.
     */
    public boolean isValidDate(Date date) {
        return date != null && date.getTime() > 0;
    }

    public boolean isInFuture(Date date) {
        return isFuture(date);
    }

    public boolean isNotExpired(Date date) {
        return isFuture(date);
    }

    public boolean isImmune(Date immunityEnd) {
        return isFuture(immunityEnd);
    }

    public boolean hasPassed(Date date) {
        return isPast(date);
    }

    /**
     * Whether the clock has yet to reach the date (BuildingTimerFragment keeps its timer open while
     * the action's end is ahead).
     */
    public boolean isTimeReached(Date date) {
        return isFuture(date);
    }
}
