/*
 * Declares an abstract base type for io.teak.sdk.o.a_2 that adds no members.
 */
package unnamed;

public abstract class AbstractTeakCallback implements io.teak.sdk.o.a_2 {
}
