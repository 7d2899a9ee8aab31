package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Helper that gives all items a manually specified pixel spacing
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Applied on all four sides, so neighbours end up 2 * space apart; space 8 gives 16 px between
     * items and 8 px at the edges.
     */
    public final int space;
    public final int left, right, top, bottom;

    /**
     * Simple creation method.
     *
     * @param space Size of space between items in pixels.
     */
    public SpaceItemDecoration(int space) {
        this(space, space, space, space);
    }

    /**
     * A spacing of its own for each side, in pixels; space is then the left one.
     */
    public SpaceItemDecoration(int left, int right, int top, int bottom) {
        this.space = left;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View aView, RecyclerView aParent, RecyclerView.State aState) {
        outRect.left = left;
        outRect.right = right;
        outRect.top = top;
        outRect.bottom = bottom;
    }
}
