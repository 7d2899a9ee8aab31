/*
 * Lays out a DisplayNode inside its parent ContainerNode from a set of public unit/value pairs.
 * Callers fill in the fields, then call apply. apply reads the component's position and size and
 * the parent's size, then derives new values from margins, fixed size, explicit width and height,
 * centering and explicit x/y, in that order. It writes back only what changed. A field whose unit
 * is UNSET takes no part, and PERCENT values are fractions of a parent or base dimension.
 */
package com.lorsarix.pure2D.ui;

import android.graphics.PointF;

import unnamed.ContainerNode;
import unnamed.DisplayNode;
import unnamed.FixedSizeNode;
import unnamed.HeightBasedNode;
import unnamed.WrappableNode;

public class UIConstraint {
    /**
     * PERCENT values are fractions, so 0.25 of a 200-wide parent gives 50; WRAP only acts on the
     * width and height of a WrappableNode.
     */
    public static enum UNIT {
        UNSET, PIXEL, PERCENT, WRAP
    }

    // position
    public UNIT xUnit;
    public float x;
    public UNIT yUnit;
    public float y;

    // margins
    public UNIT leftUnit;
    public float left;
    public UNIT rightUnit;
    public float right;

    public UNIT topUnit;
    public float top;
    public UNIT bottomUnit;
    public float bottom;

    // for width and height
    public UNIT widthUnit;
    public float width;
    public UNIT heightUnit;
    public float height;

    // for centering
    public UNIT centerXUnit;
    public float centerX;
    public UNIT centerYUnit;
    public float centerY;

    // fixed size, applied only to FixedSizeNode components
    public UNIT fixedSizeUnit;
    public float fixedSize;

    /**
     * When false, apply returns without touching the component.
     */
    private boolean enabled = true;

    /**
     * Each step may overwrite newX, newY, newW or newH set by an earlier one, so the last matching
     * step decides each value; returns early when parent is null.
     */
    public void apply(final DisplayNode component, ContainerNode parent) {
        if (parent == null || !enabled) {
            return;
        }

        final PointF position = component.getPosition();
        final PointF size = component.getSize();
        final PointF parentSize = parent.getSize();

        final float parentWidth = parentSize.x;
        final float parentHeight = parentSize.y;

        // current pos
        float newX = position.x;
        float newY = position.y;

        // default size
        float newW = size.x;
        float newH = size.y;

        // parent size
        float w = parentWidth;
        float h = parentHeight;

        // left, right, top, bottom
        float l = 0;
        float r = 0;
        float t = 0;
        float b = 0;

        // pixel and percent settings for left,right,top,bottom
        if (leftUnit == UNIT.PIXEL) {
            l = left;
            newX = l;

        } else if (leftUnit == UNIT.PERCENT) {
            l = left * parentWidth;
            newX = l;
        }

        if (rightUnit == UNIT.PIXEL) {
            r = right;

        } else if (rightUnit == UNIT.PERCENT) {
            r = right * parentWidth;
        }

        // Any unit other than UNSET counts here, even an unassigned null. Example: parent width
        // 200, left PERCENT 0.1 and right PIXEL 20 give l 20, r 20, newW 160 and newX 20.
        if (leftUnit != UNIT.UNSET && rightUnit != UNIT.UNSET) {
            newW = parentWidth - (l + r);
        }

        if (topUnit == UNIT.PIXEL) {
            t = top;

        } else if (topUnit == UNIT.PERCENT) {
            t = top * parentHeight;
        }

        if (bottomUnit == UNIT.PIXEL) {
            b = bottom;
            // A bottom margin is written straight into newY, the same way a left margin sets newX.
            newY = b;

        } else if (bottomUnit == UNIT.PERCENT) {
            b = bottom * parentHeight;
            newY = b;
        }

        if (topUnit != UNIT.UNSET && bottomUnit != UNIT.UNSET) {
            newH = parentHeight - (t + b);
        }

        // Fixed size?
        if (fixedSizeUnit != UNIT.UNSET && component instanceof FixedSizeNode) {
            float pixelSize = 0f;

            if (fixedSizeUnit == UNIT.PIXEL) {
                pixelSize = fixedSize;

            } else if (fixedSizeUnit == UNIT.PERCENT) {
                // Example: fixedSize 0.5 on a node that is not a HeightBasedNode, with base width
                // 40, gives a fixed size of 20.
                final float baseSize = component instanceof HeightBasedNode ? component.getBaseHeight() : component.getBaseWidth();
                pixelSize = fixedSize * baseSize;
            }

            ((FixedSizeNode) component).setFixedSize(pixelSize);
        }

        // Runs after the margin step, so an explicit width replaces the left-plus-right width.
        if (widthUnit == UNIT.PIXEL) {
            newW = width;

        } else if (widthUnit == UNIT.PERCENT) {
            newW = width * parentWidth;

        } else if (widthUnit == UNIT.WRAP && component instanceof WrappableNode) {
            ((WrappableNode) component).setWrapWidth(true);
        }

        if (heightUnit == UNIT.PIXEL) {
            newH = height;

        } else if (heightUnit == UNIT.PERCENT) {
            newH = height * parentHeight;

        } else if (heightUnit == UNIT.WRAP && component instanceof WrappableNode) {
            ((WrappableNode) component).setWrapHeight(true);
        }

        // centering X
        if (centerXUnit != UNIT.UNSET) {
            float cx = newX;

            if (centerXUnit == UNIT.PIXEL) {
                cx = centerX;

            } else if (centerXUnit == UNIT.PERCENT) {
                cx = centerX * parentWidth;
            }
            // Example: cx 0, parent width 200, newW 50 and offset 0 give newX 75.
            newX = cx + (w - newW) * .5f + component.getOffset().x;
        }

        // centering Y
        if (centerYUnit != UNIT.UNSET) {
            float cy = newY;

            if (centerYUnit == UNIT.PIXEL) {
                cy = centerY;

            } else if (centerYUnit == UNIT.PERCENT) {
                cy = centerY * parentHeight;
            }
            newY = cy + (h - newH) * .5f + component.getOffset().y;
        }

        // re-calculate when only right is set
        if (leftUnit == UNIT.UNSET && rightUnit != UNIT.UNSET) {
            // Anchors the box to the right edge. Example: parent width 200, r 10, newW 50 and
            // offset 0 give newX 140.
            newX = w - r - newW + component.getOffset().x * 2f;
        }

        // re-calculate when only top is set
        if (bottomUnit == UNIT.UNSET && topUnit != UNIT.UNSET) {
            // Measures the top margin from the far edge of the parent: parent height 100, t 10 and
            // newH 30 give newY 60 with zero offset.
            newY = h - t - newH + component.getOffset().y * 2f;
        }

        // apply custom x,y
        if (xUnit == UNIT.PIXEL) {
            // Applied last, so an explicit x or y overrides margins and centering.
            newX = x;

        } else if (xUnit == UNIT.PERCENT) {
            newX = x * parentWidth;
        }

        if (yUnit == UNIT.PIXEL) {
            newY = y;

        } else if (yUnit == UNIT.PERCENT) {
            newY = y * parentHeight;
        }

        // apply them now
        if (position.x != newX || position.y != newY) {
            // Setters run only when a value changed.
            component.setPosition(newX, newY);
        }

        if (size.x != newW || size.y != newH) {
            component.setSize(newW, newH);
        }
    }
}
