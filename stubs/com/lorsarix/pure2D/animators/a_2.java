package com.lorsarix.pure2D.animators;

/**
 * Stand-in of the Pure2D engine's timeline animator (short name a_2): counts its elapsed time (f)
 * while started, for subclasses that act on it. Nothing is drawn.
 */
public class a_2 extends Animator {
}
