package com.lorsarix.pure2D.utils;

/**
 * Stand-in of the Pure2D engine's Reusable: an object a pool hands out again. reset (short name a)
 * makes it ready for its next use.
 */
public interface Reusable {
    default void a(Object... params) {
    }

    default void reset(Object... params) {
        a(params);
    }
}
