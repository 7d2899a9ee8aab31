package unnamed;

import java.io.Serializable;

import org.slf4j.Logger;

/**
 * A serializable logger. Instances are serialized simply by saving the log's name.
 *
 */
public abstract class SerializableLogger implements Logger, Serializable {

    /**
     * A fixed serialVersionUID keeps older serialized loggers readable.
     */
    private static final long serialVersionUID = 7535258609338176893L;

    @Override
    public abstract String getName();

    /**
     * After deserialization, the read object is replaced by the registry's logger for the same
     * name. getName must therefore return the saved name.
     */
    public Object readResolve() {
        return LoggerRegistry.lookup(getName());
    }

}
