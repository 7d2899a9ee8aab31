/*
 * Keeps Glide ResourceEncoders in registration order. getEncoder returns the encoder of the first
 * entry whose class is the given class or a supertype of it, or null if none matches. Both methods
 * synchronize on the store, so a lookup never runs during a register.
 */
package unnamed;

import com.bumptech.glide.load.ResourceEncoder;

import java.util.ArrayList;
import java.util.List;

public class ResourceEncoderStore {
    public final List<EncoderEntry> encoders = new ArrayList<>();

    public synchronized void register(Class dataClasses, ResourceEncoder encoder) {
        // Duplicates are kept, and the earlier registration wins a lookup.
        encoders.add(new EncoderEntry(dataClasses, encoder));
    }

    public synchronized ResourceEncoder getEncoder(Class dataClasses) {
        for (EncoderEntry entry : encoders) {
            if (entry.handles(dataClasses)) {
                return entry.encoder;
            }
        }
        return null;
    }

    public static final class EncoderEntry {
        public final Class resourceClass;
        public final ResourceEncoder encoder;

        public EncoderEntry(Class resourceClass, ResourceEncoder encoder) {
            this.resourceClass = resourceClass;
            this.encoder = encoder;
        }

        public boolean handles(Class resourceClass) {
            // An entry registered for Object would match every class passed in.
            return this.resourceClass.isAssignableFrom(resourceClass);
        }
    }
}
