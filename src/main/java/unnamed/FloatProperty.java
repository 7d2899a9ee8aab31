package unnamed;

/**
 * A property backed by a float value.
 *
 * @param <T> The class on which the Property is declared.
 */
public abstract class FloatProperty<T> {
    /**
     * The name only identifies the property. Subclasses define how values are read and written
     * through getValue and setValue.
     */
    public final String name;

    /**
     * A constructor that takes an identifying name for the Property
     */
    public FloatProperty(String name) {
        this.name = name;
    }

    /**
     * Returns the value of the property for the given object.
     *
     * @param object The object whose property value is returned.
     * @return float The value of the property being returned.
     */
    public abstract float getValue(T object);

    /**
     * Sets the value of the property for the given object.
     *
     * @param object The object whose property value will be set.
     *
     * @param value The value to set.
     */
    public abstract void setValue(T object, float value);

}
