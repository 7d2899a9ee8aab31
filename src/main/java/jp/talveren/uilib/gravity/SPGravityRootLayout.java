/*
 * Top-level gravity layout that scales its whole child tree from a virtual screen size, read from
 * the virtual_device_width and virtual_device_height attributes, to the size it is measured at.
 * Each measure pass records the spec sizes, restores every descendant's original bounds, then
 * scales them again before AbsoluteLayout measures. scaleChildren and restoreChildren are static
 * and recursive, and SPGravityLayout also calls them for its reference-scale path.
 */
package jp.talveren.uilib.gravity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SPGravityRootLayout extends SPGravityLayout {
  public int virtualDeviceWidth;
  public int virtualDeviceHeight;
  public int measuredWidth;
  public int measuredHeight;

  public SPGravityRootLayout(Context context) {
    super(context);
    readVirtualDeviceSize(null);
  }

  public SPGravityRootLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    readVirtualDeviceSize(attrs);
  }

  public SPGravityRootLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    readVirtualDeviceSize(attrs);
  }

  /**
   * Without attributes the virtual size stays 0, and scaleToScreen then does nothing.
   */
  public final void readVirtualDeviceSize(AttributeSet attrs) {
    if (attrs == null) {
      return;
    }

    virtualDeviceWidth = GravityAttrs.getIntAttr(attrs, "virtual_device_width", 0);
    virtualDeviceHeight = GravityAttrs.getIntAttr(attrs, "virtual_device_height", 0);
  }

  public void scaleToScreen(int desiredWidth, int desiredHeight) {
    if (virtualDeviceWidth <= 0 || virtualDeviceHeight <= 0) {
      return;
    }
    // For example, a 720-wide virtual screen measured 1440 wide gives a horizontal scale of 2.
    float basescaleX = ((float) desiredWidth) / virtualDeviceWidth;
    float basescaleY = ((float) desiredHeight) / virtualDeviceHeight;

    if (basescaleX <= 0 || basescaleY <= 0) {
      return;
    }

    scaleChildren(this, basescaleX, basescaleY, desiredWidth, desiredHeight);
    forceLayout();
  }

  public static void scaleChildren(ViewGroup g, float sx, float sy, float panelWidth, float panelHeight) {
    for (int i = 0; i < g.getChildCount(); ++i) {
      View child = g.getChildAt(i);
      // ensureLayoutParams may replace the child's params, so they are read back only afterwards;
      // when layout is not null, childLayout is that same object.
      LayoutParams layout = GravityAttrs.ensureLayoutParams(child);
      ViewGroup.LayoutParams childLayout = child.getLayoutParams();
      float scaleX = sx;
      float scaleY = sy;
      if (layout != null) {
        // doNotScale skips both the child and its whole subtree, because the recursion below is
        // never reached.
        if (layout.attrs.doNotScale) {
          continue;
        }
        // keepAspectRatio uses the smaller scale on both axes, and that uniform scale is also
        // passed on to the child's descendants.
        if (layout.attrs.keepAspectRatio) {
          scaleX = scaleY = Math.min(sx, sy);
        }
        layout.scaleBounds(scaleX, scaleY, panelWidth, panelHeight);
        child.setLayoutParams(layout);
      }
      if (child instanceof ViewGroup) {
        // Descendants use this child's own width and height as their panel size; these are already
        // scaled when the child has gravity params.
        scaleChildren((ViewGroup) child, scaleX, scaleY, childLayout.width, childLayout.height);
      }
    }
  }

  public static void restoreChildren(ViewGroup g) {
    for (int i = 0; i < g.getChildCount(); ++i) {
      View child = g.getChildAt(i);
      LayoutParams layout = GravityAttrs.ensureLayoutParams(child);
      if (layout != null) {
        layout.restoreBounds();
        child.setLayoutParams(layout);
      }
      if (child instanceof ViewGroup) {
        restoreChildren((ViewGroup) child);
      }
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The spec size is taken whatever the measure mode.
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    measuredWidth = width;
    measuredHeight = height;
    // Restoring first makes the scaling start from the original bounds and drops the saved copy
    // from any earlier pass.
    restoreChildren(this);
    scaleToScreen(width, height);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    forceLayout();
  }

  @Override
  public String toString() {
    return String.format("SPGravityRootLayout{w:%d,h:%d}", virtualDeviceWidth, virtualDeviceHeight);
  }
}
