/*
 * Mutable holder for a label, a long timestamp and an active flag, with plain getters and setters.
 */
package unnamed;

public class TimedLabel {
    public String label;
    public long timestamp;
    public boolean active;

    /**
     * The Boolean argument is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public TimedLabel(Boolean active, long timestamp, String label) {
        this.active = active;
        this.timestamp = timestamp;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isActive() {
        return active;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTimestamp(long timeStamp) {
        this.timestamp = timeStamp;
    }

    /**
     * Unboxed like the constructor argument; null throws NullPointerException.
     */
    public void setActive(Boolean active) {
        this.active = active;
    }
}
