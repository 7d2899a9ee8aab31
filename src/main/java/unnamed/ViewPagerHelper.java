/*
 * Keeps a ViewPager2, its ScrollEventAdapter and a RecyclerView together so callers can reach all
 * three from one object.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Holds a ViewPager2 together with its scroll helper and inner RecyclerView.
 */
public final class ViewPagerHelper {
    public final ViewPager2 viewPager;
    public final androidx.viewpager2.widget.ScrollEventAdapter pageCallback;
    public final RecyclerView recyclerView;

    public ViewPagerHelper(ViewPager2 viewPager, androidx.viewpager2.widget.ScrollEventAdapter pageCallback, RecyclerView recyclerView) {
        this.viewPager = viewPager;
        this.pageCallback = pageCallback;
        this.recyclerView = recyclerView;
    }

    public boolean isScrollIdle() {
        // Only the ScrollEventAdapter's state is consulted; the pager and RecyclerView are not
        // asked whether they are scrolling.
        return pageCallback.isIdle();
    }
}
