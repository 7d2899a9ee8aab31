package unnamed;

/**
 * Lazily attaches one fresh, empty ClassData to each class the first time it is asked for.
 */
public final class PerClassCache extends ClassValue<ClassData> {
    @Override
    public ClassData computeValue(Class type) {
        return new ClassData();
    }
}
