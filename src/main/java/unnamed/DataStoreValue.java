/*
 * Holds a data-store value together with the hash code it had when stored, so checkHashCode can
 * detect later mutation by recomputing the hash; the version is passed to the superclass along
 * with null.
 */
package unnamed;

public final class DataStoreValue extends DataStoreState {
    public final Object data;
    public final int hash;

    public DataStoreValue(Object obj, int hash, int version) {
        super(version, null);
        this.data = obj;
        this.hash = hash;
    }

    public final void checkHashCode() {
        Object obj = this.data;
        // Null data hashes as 0. Only changes that alter hashCode are detected.
        int hashCode = obj != null ? obj.hashCode() : 0;
        if (hashCode != this.hash) {
            throw new IllegalStateException("Data in DataStore was mutated but DataStore is only compatible with Immutable types.");
        }
    }

    public final Object getValue() {
        return this.data;
    }
}
