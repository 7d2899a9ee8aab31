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

    /**
     * Simple creation method.
     *
     * @param space Size of space between items in pixels.
     */
    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View aView, RecyclerView aParent, RecyclerView.State aState) {
        // Apply the same offset on every side of the item.
        outRect.left = space;
        outRect.right = space;
        outRect.top = space;
        outRect.bottom = space;
    }
}
