/*
 * Stand-in for the Teak SDK's internal event class (not served by any registry here): an event
 * with a type name, posted to the SDK's listeners, of which the stand-in SDK has none.
 */
package io.teak.sdk;

public class h {
    public final String a;

    public h(String type) {
        this.a = type;
    }

    public static void d(h event) {
    }
}
