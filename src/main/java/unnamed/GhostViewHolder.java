/*
 * Keeps ghost views in a FrameLayout placed in a host ViewGroup's overlay, ordered so that they
 * draw in the same order as the real views they mirror. The holder registers itself as a tag on
 * the host so getHolder can find it. addGhost builds each target's ancestor chain and
 * binary-searches the existing children, comparing chains through compareAncestorChains and
 * isDrawnAfter. When the last ghost is removed, the holder unregisters and leaves the overlay; any
 * later add throws.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.DoNotInline;
import androidx.transition.GhostViewPort;

import java.util.ArrayList;

public class GhostViewHolder extends FrameLayout {
    public ViewGroup host;
    public boolean attached;

    public GhostViewHolder(ViewGroup host) {
        super(host.getContext());
        setClipChildren(false);
        this.host = host;
        // The tag and the overlay membership are set here together and cleared together in
        // onViewRemoved.
        host.setTag(ViewTagIds.ghost_view_holder, this);
        this.host.getOverlay().add(this);
        attached = true;
    }

    public static GhostViewHolder getHolder(ViewGroup host) {
        // Returns null when no holder is registered on the host, including after the last ghost
        // has been removed.
        return (GhostViewHolder) host.getTag(ViewTagIds.ghost_view_holder);
    }

    /**
     * Recurses to the topmost ViewGroup parent first, so the list runs from the root down to the
     * view itself.
     */
    public static void collectAncestors(View view, ArrayList<View> ancestors) {
        final ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            collectAncestors((View) parent, ancestors);
        }
        ancestors.add(view);
    }

    public static boolean isDrawnAfter(View v1, View v2) {
        // Expects v1 and v2 to be siblings under v1's parent. A higher Z wins outright; on equal
        // Z, the children are walked in drawing order and whichever is met first draws earlier. If
        // neither is found, the result is true.
        final ViewGroup group = (ViewGroup) v1.getParent();
        final int count = group.getChildCount();
        if (ViewZCompat.getElevation(v1) != ViewZCompat.getElevation(v2)) {
            return ViewZCompat.getElevation(v1) > ViewZCompat.getElevation(v2);
        }
        for (int i = 0; i < count; ++i) {
            final View child = group.getChildAt(ChildDrawingOrderUtil.getChildIndex(group, i));
            if (child == v1) {
                return false;
            } else if (child == v2) {
                return true;
            }
        }
        return true;
    }

    public static boolean compareAncestorChains(ArrayList<View> chain1, ArrayList<View> chain2) {
        // Returns whether the view at the end of chain1 draws after the view at the end of chain2.
        // An empty chain or chains with different roots count as after. The first differing pair
        // are siblings and decide the result.
        if (!chain1.isEmpty() && !chain2.isEmpty()
                && chain1.get(0) == chain2.get(0)) {
            final int count = Math.min(chain1.size(), chain2.size());
            for (int i = 1; i < count; i++) {
                final View view1 = chain1.get(i);
                final View view2 = chain2.get(i);
                if (view1 != view2) {
                    return isDrawnAfter(view1, view2);
                }
            }
            // When one chain is a prefix of the other, the shorter chain's view is an ancestor of
            // the other. The result is true when chain2 is that ancestor or both chains are equal,
            // and false when chain1's view is the ancestor.
            return chain2.size() == count;
        } else {
            return true;
        }
    }

    public void addGhost(GhostViewPort ghostView) {
        final ArrayList<View> ancestors = new ArrayList<>();
        collectAncestors(ghostView.mView, ancestors);
        final int insertIndex = findInsertIndex(ancestors);
        // The search never yields a negative index; an index past the last child appends at the
        // end.
        if (insertIndex < 0 || insertIndex >= getChildCount()) {
            addView(ghostView);
        } else {
            addView(ghostView, insertIndex);
        }
    }

    // Binary search over the children ordered by drawing order of their target views.
    public final int findInsertIndex(ArrayList<View> ancestors) {
        // Requires the children to be in drawing order already, which holds because every add goes
        // through this search. A tie goes after the existing ghost. For example, with three
        // children where the new view draws after the first two but before the third, low ends at
        // 2.
        int low = 0;
        int high = getChildCount() - 1;

        final ArrayList<View> otherChain = new ArrayList<>();

        while (low <= high) {
            final int mid = (low + high) / 2;
            final GhostViewPort midGhostView = (GhostViewPort) getChildAt(mid);
            collectAncestors(midGhostView.mView, otherChain);
            final boolean ghostViewAfter = compareAncestorChains(ancestors, otherChain);
            // The chain list is reused across probes, so it must be cleared before the next one is
            // collected.
            otherChain.clear();
            if (ghostViewAfter) {
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }

        return low;
    }


    public void refreshOverlay() {
        if (!attached) {
            throw new IllegalStateException("This GhostViewHolder is detached!");
        }
        ViewGroupOverlay overlay = this.host.getOverlay();
        // Removing and re-adding moves the holder to the end of the host overlay's children, so it
        // draws after the other overlay content.
        overlay.remove(this);
        overlay.add(this);
    }

    @Override
    public void onViewAdded(View child) {
        if (!attached) {
            // After the last ghost has left, the holder is off the overlay and untagged, so
            // further adds are refused.
            throw new IllegalStateException("This GhostViewHolder is detached!");
        }
        super.onViewAdded(child);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // The removed child may or may not still be counted during this callback; both checks
        // treat the holder as empty.
        if (((getChildCount() == 1 && getChildAt(0) == child) || getChildCount() == 0)) {
            host.setTag(ViewTagIds.ghost_view_holder, null);
            host.getOverlay().remove(this);
            attached = false;
        }
    }

    public abstract static class ViewZCompat {
        @DoNotInline
        public static float getElevation(View v) {
            // getZ is elevation plus translationZ, so raising a view by either value makes it draw
            // after a sibling.
            return v.getZ();
        }
    }
}
