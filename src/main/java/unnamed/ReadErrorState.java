/*
 * Data state for a failed read, holding the thrown error and the version, with null passed as the
 * base state's other value.
 */
package unnamed;

public final class ReadErrorState extends DataState {

    public final Throwable readException;

    public ReadErrorState( Throwable th, int version) {
        super(version, null);
        this.readException = th;
    }

    public final Throwable getReadException() {
        return this.readException;
    }
}
