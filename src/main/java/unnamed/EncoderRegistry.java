/*
 * Maps data classes to Glide encoders. Entries are searched in registration order, and the first
 * whose type is the same as or a supertype of the requested class wins, so an earlier broad entry
 * hides a later specific one. getEncoder returns null when nothing matches.
 */
package unnamed;

import com.bumptech.glide.load.Encoder;

import java.util.ArrayList;
import java.util.List;

public class EncoderRegistry {
    public final List encoders = new ArrayList();

    public synchronized void register(Class dataClass, Encoder encoder) {
        this.encoders.add(new EncoderEntry(dataClass, encoder));
    }

    public synchronized Encoder getEncoder(Class dataClass) {
        EncoderEntry entry;
        int size = this.encoders.size();
        for (int i = 0; i < size; i++) {
            entry = (EncoderEntry) this.encoders.get(i);
            if (entry.handles(dataClass)) {
                return entry.encoder;
            }
        }
        return null;
    }

    public static final class EncoderEntry {
        public final Class entryType;
        public final Encoder encoder;

        public EncoderEntry(Class entryType, Encoder encoder) {
            this.entryType = entryType;
            this.encoder = encoder;
        }

        public boolean handles(Class dataClass) {
            // Matches subclasses too: an entry for Object handles String.
            return this.entryType.isAssignableFrom(dataClass);
        }
    }
}
