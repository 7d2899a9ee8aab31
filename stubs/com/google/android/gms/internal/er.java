/*
 * Stand-in for a minified Play Services internal class (served by no registry): the null check
 * the tree's MetadataField calls.
 */
package com.google.android.gms.internal;

public class er {
    public static <T> T b(T reference, Object name) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(name));
        }
        return reference;
    }
}
