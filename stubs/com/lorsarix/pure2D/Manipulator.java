package com.lorsarix.pure2D;

/** Stand-in of the Pure2D engine's Manipulator (an animator acting on a target): nothing is drawn. */
public interface Manipulator {
    Manipulatable getTarget();

    void setTarget(Manipulatable target);

    boolean update(int deltaTime);
}
