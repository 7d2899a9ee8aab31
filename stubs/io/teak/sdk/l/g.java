/*
 * Stand-in for the Teak SDK's settings source interface (not served by any registry here).
 */
package io.teak.sdk.l;

public interface g {
    Boolean a(String key);

    String b(String key);
}
