package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public abstract class ViewTransformUtils {
  public static final ThreadLocal<Matrix> matrixThreadLocal = new ThreadLocal<>();
  public static final ThreadLocal<RectF> rectFThreadLocal = new ThreadLocal<>();

  /**
   * Retrieve the transformed bounding rect of an view, relative to an ancestor ViewGroup.
   * @param descendant view defining the original coordinate system of rect
   * @param ancestor ancestor group defining the new coordinate system of rect
   * @param out rect in which transformed coordinates will be returned
   */
  public static void getDescendantRect(ViewGroup ancestor, View descendant, Rect out) {
    out.set(0, 0, descendant.getWidth(), descendant.getHeight());
    mapRectToGroup(ancestor, descendant, out);
  }

  /**
   * Builds the mapping from view coordinates to parent coordinates. It recurses up to just below
   * parent, then prepends on the way back so the innermost view's offset and matrix apply first.
   * Each ancestor passed through has its scroll subtracted. The walk also stops at the first
   * parent that is not a View.
   */
  public static void prependParentTransforms(ViewParent parent, View view, Matrix dst) {
    ViewParent grandParent = view.getParent();

    // 查找到当前 view 的 parent 是否是顶级 parent
    if (grandParent instanceof View && grandParent != parent) {
      View v = (View) grandParent;

      prependParentTransforms(parent, v, dst);
      dst.preTranslate(-v.getScrollX(), -v.getScrollY());
    }

    dst.preTranslate(view.getLeft(), view.getTop());

    if (!view.getMatrix().isIdentity()) {
      dst.preConcat(view.getMatrix());
    }
  }

  /**
   * Reuses one Matrix and one RectF per thread, so nothing is allocated after the first call on a
   * thread.
   */
  public static void mapRectToGroup(ViewGroup parent, View view, Rect dst) {
    Matrix matrix = matrixThreadLocal.get();
    if (matrix == null) {
      matrix = new Matrix();
      matrixThreadLocal.set(matrix);
    } else {
      matrix.reset();
    }

    prependParentTransforms(parent, view, matrix);

    RectF rectF = rectFThreadLocal.get();
    if (rectF == null) {
      rectF = new RectF();
      rectFThreadLocal.set(rectF);
    }

    // set(dst) overwrites all four edges, so the reused RectF needs no reset. For non-negative
    // edges the conversion back rounds to nearest: 10.5 becomes 11 and 10.4 becomes 10.
    rectF.set(dst);
    matrix.mapRect(rectF);

    dst.set((int) (rectF.left + 0.5f), (int) (rectF.top + 0.5f), (int) (rectF.right + 0.5f),
        (int) (rectF.bottom + 0.5f));
  }
}
