/*
 * Stand-in for Play Games' loaded data wrapper.
 */
package com.google.android.gms.games;

public class AnnotatedData<T> {
    public final T data;

    public AnnotatedData(final T data) {
        this.data = data;
    }

    public T get() {
        return data;
    }
}
