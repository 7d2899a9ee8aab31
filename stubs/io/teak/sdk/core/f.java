/*
 * Stand-in for the Teak SDK's session class and its states (not served by any registry here).
 */
package io.teak.sdk.core;

public class f {
    public static class c {
    }
}
