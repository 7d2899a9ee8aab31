/*
 * Wraps one GenerationalId, which is passed to Intrinsics.checkNotNullParameter under the name
 * "id" before it is stored.
 */
package unnamed;

public final class IdHolder {
    public final GenerationalId id;

    public IdHolder(GenerationalId id) {
        Intrinsics.checkNotNullParameter(id, "id");
        this.id = id;
    }
    
    public final GenerationalId getId() {
        return this.id;
    }
}
