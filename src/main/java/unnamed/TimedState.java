package unnamed;

import java.util.Date;

/**
 * A period the server opens and closes (the delta worlds' join period): active while switched on,
 * finished once closed; either date may be absent.
 */
public class TimedState {
    public boolean active;
    public boolean finished;
    public Date startDate;
    public Date endDate;

    public boolean isActive() {
        return active;
    }

    public boolean isFinished() {
        return finished;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }
}
