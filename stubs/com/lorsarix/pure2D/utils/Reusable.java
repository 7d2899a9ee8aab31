package com.lorsarix.pure2D.utils;

/**
 * Stand-in of the Pure2D engine's Reusable: an object a pool hands out again. reset makes it ready
 * for its next use.
 */
public interface Reusable {
    default void reset(Object... params) {
    }
}
