/*
 * Overrides seven TransitionVisibilityCompat methods, each by calling the View method of the same
 * name on the given view with its arguments unchanged, so transition alpha and visibility, the
 * animation matrix, frame bounds and matrix mapping all go straight to the platform View.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;

public class AnimationMatrixBridge extends TransitionVisibilityCompat {
    @Override public float getTransitionAlpha(View view) {
        return view.getTransitionAlpha();
    }
    @Override public void setAnimationMatrix(View view, Matrix matrix) {
        view.setAnimationMatrix(matrix);
    }
    @Override public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeftTopRightBottom(left, top, right, bottom);
    }
    @Override public void setTransitionAlpha(View view, float alpha) {
        view.setTransitionAlpha(alpha);
    }
    @Override public void setTransitionVisibility(View view, int visibility) {
        view.setTransitionVisibility(visibility);
    }
    /**
     * The passed Matrix is changed in place, and no new Matrix is returned.
     */
    @Override public void transformMatrixToGlobal(View view, Matrix matrix) {
        view.transformMatrixToGlobal(matrix);
    }
    @Override public void transformMatrixToLocal(View view, Matrix matrix) {
        view.transformMatrixToLocal(matrix);
    }
}
