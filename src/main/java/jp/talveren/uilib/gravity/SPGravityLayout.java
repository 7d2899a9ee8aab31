/*
 * AbsoluteLayout whose children are moved and resized against a panel size, here a 1024x768
 * reference and in the root subclass a virtual screen. Each child carries LayoutParams holding
 * LayoutAttrs, and scaleChildren calls scaleBounds on each child. scaleBounds first saves the
 * original bounds and always computes from that saved copy. restoreBounds puts the originals back
 * and clears the copy, so a measure pass restores before it scales.
 */
package jp.talveren.uilib.gravity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

/**
 * 端末の解像度に応じた可変に対応するレイアウト。
 */
public class SPGravityLayout extends AbsoluteLayout {

  /**
   * Per-child settings: placement is a fraction of the panel, anchor is a fraction of the child's
   * own size, and offsets are reference-panel pixels that are multiplied by the scale.
   */
  public static class LayoutAttrs {
    public float placementX;
    public float placementY;
    public float anchorX;
    public float anchorY;
    public float offsetX;
    public float offsetY;
    public boolean keepAspectRatio;
    public boolean doNotScale;
    /**
     * useSizing replaces the plainly scaled width and height with a size stretched between the
     * placement point and a second sizing point.
     */
    public boolean useSizing;
    public float sizingAnchorX;
    public float sizingAnchorY;
    public float sizingPlacementX;
    public float sizingPlacementY;
    public float sizingOffsetX;
    public float sizingOffsetY;

    @Override
    public String toString() {
      return String.format("SPGravityLayoutAttrParams{placement(%.2f,%.2f),anchor(%.2f,%.2f),offset(%.2f,%.2f),keepAspectRatio(%b)}", placementX, placementY, anchorX, anchorY, offsetX,
          offsetY, keepAspectRatio);
    }
  }

  public static class LayoutParams extends AbsoluteLayout.LayoutParams {
    public View view;
    public LayoutAttrs attrs = new LayoutAttrs();

    public int savedX;
    public int savedY;
    public int savedWidth;
    public int savedHeight;
    public boolean hasSavedBounds = false;


    /**
     * Built from XML. Every setting defaults to 0 or false except the sizing anchors, which
     * default to 1.
     */
    public LayoutParams(Context context, AttributeSet cfg) {
      super(context, cfg);
      attrs.placementX = GravityAttrs.getFloatAttr(cfg, "location_placementX", 0);
      attrs.placementY = GravityAttrs.getFloatAttr(cfg, "location_placementY", 0);
      attrs.anchorX = GravityAttrs.getFloatAttr(cfg, "location_anchorX", 0);
      attrs.anchorY = GravityAttrs.getFloatAttr(cfg, "location_anchorY", 0);
      attrs.offsetX = GravityAttrs.getFloatAttr(cfg, "location_offsetX", 0);
      attrs.offsetY = GravityAttrs.getFloatAttr(cfg, "location_offsetY", 0);
      attrs.keepAspectRatio = GravityAttrs.getBooleanAttr(cfg, "keepAspectRatio", false);
      attrs.doNotScale = GravityAttrs.getBooleanAttr(cfg, "doNotScale", false);

      attrs.useSizing = GravityAttrs.getBooleanAttr(cfg, "use_sizing", false);
      attrs.sizingAnchorX = GravityAttrs.getFloatAttr(cfg, "sizing_anchorX", 1f);
      attrs.sizingAnchorY = GravityAttrs.getFloatAttr(cfg, "sizing_anchorY", 1f);
      attrs.sizingPlacementX = GravityAttrs.getFloatAttr(cfg, "sizing_placementX", 0f);
      attrs.sizingPlacementY = GravityAttrs.getFloatAttr(cfg, "sizing_placementY", 0f);
      attrs.sizingOffsetX = GravityAttrs.getFloatAttr(cfg, "sizing_offsetX", 0f);
      attrs.sizingOffsetY = GravityAttrs.getFloatAttr(cfg, "sizing_offsetY", 0f);
    }

    public LayoutParams(ViewGroup.LayoutParams source) {
      super(source);

      attrs = new LayoutAttrs();
      // Converting from another params of this type copies position and size and shares the same
      // LayoutAttrs object, so attribute changes on one show in the other. Saved bounds are not
      // copied.
      if (source instanceof LayoutParams) {
        LayoutParams src = (LayoutParams) source;
        x = src.x;
        y = src.y;
        width = src.width;
        height = src.height;
        attrs = src.attrs;
      }
    }

    /**
     * Saves only the first time, so repeated scaleBounds calls keep computing from the unscaled
     * bounds instead of compounding the scale.
     */
    public AbsoluteLayout.LayoutParams saveBounds() {
      if (!hasSavedBounds) {
        savedX = x;
        savedY = y;
        savedWidth = width;
        savedHeight = height;
        hasSavedBounds = true;
      }
      return this;
    }

    /**
     * Puts the unscaled bounds back and clears the flag, so the next saveBounds captures whatever
     * bounds are current at that point.
     */
    public void restoreBounds() {
      if (hasSavedBounds) {
        x = savedX;
        y = savedY;
        width = savedWidth;
        height = savedHeight;
        hasSavedBounds = false;
      }
    }

    /**
     * スケーリング
     */
    public void scaleBounds(float sx, float sy, float panelWidth, float panelHeight) {
      // 元の情報を保存
      saveBounds();

      // AbsoluteLayout.LayoutParams用に値を調整
      boolean ignoreLeft = (savedWidth == FILL_PARENT);
      // An axis whose saved size is FILL_PARENT keeps its position and size; only the other axis
      // is rescaled.
      boolean ignoreTop = (savedHeight == FILL_PARENT);

      // placement等を元にして配置　placementとanchorは1=親のパネルサイズ
      float placementLeft = attrs.placementX * panelWidth + attrs.offsetX * sx;
      float placementTop = attrs.placementY * panelHeight + attrs.offsetY * sy;
      float currentLeft = savedWidth * sx + placementLeft;
      float currentTop = savedHeight * sy + placementTop;
      float anchorLeft = attrs.anchorX;
      float anchorTop = attrs.anchorY;
      float anchorRight = anchorLeft + 1f;
      float anchorDown = anchorTop + 1f;

      // With sizing, width = (sizing point - placement point) / (sizingAnchorX - anchorX). For
      // example, placementX 0, anchorX 0, sizingPlacementX 1 and sizingAnchorX 1 on a 1024-wide
      // panel give a width of 1024.
      if (attrs.useSizing) {
        currentLeft = attrs.sizingPlacementX * panelWidth + attrs.sizingOffsetX * sx;
        currentTop = attrs.sizingPlacementY * panelHeight + attrs.sizingOffsetY * sy;
        anchorRight = attrs.sizingAnchorX;
        anchorDown = attrs.sizingAnchorY;
      }

      // The saved position plus the offset is scaled and added as a further shift on top of the
      // placement point.
      float resultLeft = savedX + attrs.offsetX;
      float resultTop = savedY + attrs.offsetY;
      int ratioX = (int) (resultLeft * sx);
      int ratioY = (int) (resultTop * sy);

      // Without sizing the anchor span is 1, so width = savedWidth * sx, e.g. 200 * 0.5 = 100; a
      // WRAP_CONTENT size is kept, not scaled.
      int resultWidth = savedWidth == WRAP_CONTENT && !attrs.useSizing ? WRAP_CONTENT : (int) ((1f / (anchorRight - anchorLeft)) * (currentLeft - placementLeft));
      int resultHeight = savedHeight == WRAP_CONTENT && !attrs.useSizing ? WRAP_CONTENT : (int) ((1f / (anchorDown - anchorTop)) * (currentTop - placementTop));
      // Subtracting the anchor fraction of the new size puts that point of the child on the
      // placement point. For example, panel 512, scale 0.5, placementX 0.5, anchorX 0.5, savedX 0
      // and saved width 200 give width 100 and x = 256 - 50 = 206, which centres the child.
      int resultX = (int) (attrs.placementX * panelWidth - resultWidth * anchorLeft + ratioX);
      int resultY = (int) (attrs.placementY * panelHeight - resultHeight * anchorTop + ratioY);

      if (!ignoreLeft) {
        x = resultX;
        width = resultWidth;
      }
      if (!ignoreTop) {
        y = resultY;
        height = resultHeight;
      }
    }
  }

  public SPGravityLayout(Context context) {
    super(context);
    readAttributes(null);
  }

  /**
   * checkLayoutParams rejects any other params type, so ViewGroup converts it here and each added
   * child ends up with these LayoutParams.
   */
  @Override
  public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
    return new LayoutParams(p);
  }

  @Override
  public LayoutParams generateLayoutParams(AttributeSet p) {
    return new LayoutParams(getContext(), p);
  }

  @Override
  public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
    return p instanceof LayoutParams;
  }

  public SPGravityLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(attrs);
  }

  public SPGravityLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    readAttributes(attrs);
  }

  private void readAttributes(AttributeSet attrs) {


  }

  /**
   * The scale is the panel size over the 1024x768 reference; for example, 512x384 gives 0.5 on
   * both axes. A zero or negative panel size leaves the children untouched.
   */
  public void applyReferenceScale(int panelWidth, int panelHeight) {
    float basescaleX = panelWidth / 1024f;
    float basescaleY = panelHeight / 768f;

    if (basescaleX <= 0 || basescaleY <= 0) {
      return;
    }

    SPGravityRootLayout.scaleChildren(this, basescaleX, basescaleY, panelWidth, panelHeight);
    forceLayout();
  }

  /**
   * Layout画面のプレビュー用のリサイズに対応
   */
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // This branch runs only in the layout editor, only for this exact class and not its
    // subclasses, and only under a FrameLayout. It restores the children and rescales them to the
    // measure spec size, so the preview follows its resizing.
    if (isInEditMode() && getClass().equals(SPGravityLayout.class) && getParent() instanceof FrameLayout) {
      int width = MeasureSpec.getSize(widthMeasureSpec);
      int height = MeasureSpec.getSize(heightMeasureSpec);
      SPGravityRootLayout.restoreChildren(this);
      applyReferenceScale(width, height);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    forceLayout();
  }

  @Override
  public String toString() {
    return String.format("SPGravityLayout-%d", hashCode());
  }
}
