/*
 * Immutable record of a key, four nullable Boolean flags, an owner value and a raw byte payload,
 * all set once in the constructor.
 */
package unnamed;

public class RawRecord {

        public final String key;

        public final Boolean enabled;
        public final Boolean valid;

        public final Boolean pinned;

        public final Boolean archived;

        public final TimestampedString owner;

        /**
         * The constructor stores the caller's array itself, so later writes to that array show
         * through this field.
         */
        public final byte[] payload;

        public RawRecord(
                String key,
                Boolean enabled,
                Boolean valid,
                Boolean pinned,
                Boolean archived,
                TimestampedString owner,
                byte[] payload) {
            this.key = key;
            this.enabled = enabled;
            this.valid = valid;
            this.pinned = pinned;
            this.archived = archived;
            this.owner = owner;
            this.payload = payload;
        }
    }
