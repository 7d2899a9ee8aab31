/*
 * Equality needs a MatchingKey on both sides; hashing defers to the parent.
 */
package unnamed;

public final class MatchingKey extends TransitionOptionKey {
    @Override
    public boolean equals(Object other) {
        return other instanceof MatchingKey && super.equals(other);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
