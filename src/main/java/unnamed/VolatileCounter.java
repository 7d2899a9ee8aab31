/*
 * Int holder whose volatile field makes writes visible across threads.
 */
package unnamed;

public final class VolatileCounter {
    public volatile int count;
}
