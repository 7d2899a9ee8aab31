/*
 * Holds a single mutable value, possibly null, in a Serializable type; serializing succeeds only
 * when the value is serializable too.
 */
package unnamed;

import java.io.Serializable;

public abstract class SerializableValue extends ValueBase implements Serializable {
    static final long serialVersionUID = 1;

    public Object value;

    public SerializableValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return this.value;
    }
}
