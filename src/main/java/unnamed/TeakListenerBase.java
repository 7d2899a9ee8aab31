/*
 * Abstract base that implements an interface from the Teak SDK and adds no members.
 */
package unnamed;

public abstract class TeakListenerBase implements io.teak.sdk.o.a_2 {
}
