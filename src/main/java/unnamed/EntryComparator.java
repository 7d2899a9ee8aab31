package unnamed;

import java.util.Comparator;

/**
 * Sorts Event Entries
 */

public class EntryComparator implements Comparator<SeenEventsTabAdapter.EventEntry> {

    public final LocalEventLoadTask loadTask;

    public EntryComparator(LocalEventLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public int compare(SeenEventsTabAdapter.EventEntry lhs, SeenEventsTabAdapter.EventEntry rhs) {
        // Running events come before upcoming ones
        if (lhs.isPreEvent() && rhs.isDuringEvent()) {
            return 1;
        }

        if (lhs.isDuringEvent() && rhs.isPreEvent()) {
            return -1;
        }

        if (lhs.isPreEvent() && rhs.isPreEvent()) {
            // If both are pre-event, the one with the next upcoming event should be first.
            return lhs.getStartDate().compareTo(rhs.getStartDate());
        }

        // If they both ended, the one that ended most recently should be first.
        if (lhs.isEnded() && rhs.isEnded()) {
            return (lhs.getEndDate().compareTo(rhs.getEndDate()) * -1);
        }

        // Otherwise compare by end date.
        return lhs.getEndDate().compareTo(rhs.getEndDate());
    }
}
