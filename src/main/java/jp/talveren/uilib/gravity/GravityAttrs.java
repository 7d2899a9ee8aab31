/*
 * Reads typed values out of a raw AttributeSet by attribute name, and attaches
 * SPGravityLayout.LayoutParams to views. Each getter scans the attributes in order and returns the
 * first one whose name equals the key, using the matching AttributeSet getter. If no name matches,
 * it returns the default. The layout classes in this package use these getters for placement,
 * sizing, gradient and virtual screen settings.
 */
package jp.talveren.uilib.gravity;

import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * アトリビュート定義
 *
 */
public abstract class GravityAttrs {
  /**
   * 指定されたパラメータのアトリビュートを取得する。
   */
  public static float getFloatAttr(AttributeSet cfg, String key, float defaultValue) {
    int count = cfg.getAttributeCount();
    // Names are compared exactly, so the key must equal the attribute name as the AttributeSet
    // reports it.
    for (int i = 0; i < count; ++i) {
      String name = cfg.getAttributeName(i);
      if (name.equals(key)) {
        return cfg.getAttributeFloatValue(i, defaultValue);
      }
    }
    return defaultValue;
  }

  public static boolean getBooleanAttr(AttributeSet cfg, String key, boolean defaultValue) {
    int count = cfg.getAttributeCount();
    for (int i = 0; i < count; ++i) {
      String name = cfg.getAttributeName(i);
      if (name.equals(key)) {
        return cfg.getAttributeBooleanValue(i, defaultValue);
      }
    }
    return defaultValue;
  }

  public static int getUnsignedIntAttr(AttributeSet cfg, String key, int defaultValue) {
    int count = cfg.getAttributeCount();
    for (int i = 0; i < count; ++i) {
      String name = cfg.getAttributeName(i);
      if (name.equals(key)) {
        return cfg.getAttributeUnsignedIntValue(i, defaultValue);
      }
    }
    return defaultValue;
  }

  public static int getIntAttr(AttributeSet cfg, String key, int defaultValue) {
    int count = cfg.getAttributeCount();
    for (int i = 0; i < count; ++i) {
      String name = cfg.getAttributeName(i);
      if (name.equals(key)) {
        return cfg.getAttributeIntValue(i, defaultValue);
      }
    }
    return defaultValue;
  }

  /**
   * ビューのLayoutParamsをSPGravityLayout.LayoutParamsとして取得する。未設定なら作成し、別の種類ならnullを返す。
   */
  public static SPGravityLayout.LayoutParams ensureLayoutParams(View v) {
    ViewGroup.LayoutParams src = v.getLayoutParams();
    SPGravityLayout.LayoutParams layout = null;
    // A view whose params are of another type gets null, and the scaling and restoring passes then
    // leave its bounds alone.
    if (src instanceof SPGravityLayout.LayoutParams) {
      layout = (SPGravityLayout.LayoutParams) src;
    } else if (src == null) {
      // A view with no params yet gets new ones sized from its current width and height, with
      // every LayoutAttrs value 0 or false.
      layout = new SPGravityLayout.LayoutParams(new ViewGroup.LayoutParams(v.getWidth(), v.getHeight()));
    } else {
      return null;
    }
    layout.view = v;
    v.setLayoutParams(layout);
    return layout;
  }
}
