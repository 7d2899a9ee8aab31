package unnamed;

/**
 * Abstract base for the Teak SDK callback interface.
 */
public abstract class AbstractTeakListener implements io.teak.sdk.o.a_2 {
}
