package com.lorsarix.pure2D;

import android.graphics.PointF;

/** Stand-in of the Pure2D engine's Manipulatable: what an animator may change on its target. */
public interface Manipulatable {
    PointF getPosition();

    void setPosition(float x, float y);

    void move(float dx, float dy);

    void moveTo(float x, float y);

    PointF getScale();

    void setScale(float scale);

    void setScale(float sx, float sy);

    float getRotation();

    void setRotation(float degrees);

    void rotate(float degrees);

    float getAlpha();

    void setAlpha(float alpha);

    boolean addManipulator(Manipulator manipulator);

    boolean removeManipulator(Manipulator manipulator);
}
