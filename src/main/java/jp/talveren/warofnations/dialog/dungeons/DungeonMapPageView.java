/*
 * Base for dungeon maps split into horizontal pages in a ViewPager: subclasses report the active
 * page and fill each page layout from its list of items, while this class handles paging, the
 * arrow buttons and a coordinate scaler. setPageData gives the page lists to PageAdapter, and
 * refreshPages rebuilds every page, jumps to the active page and updates the arrows; size and
 * background changes run the same refresh. PageScaler maps coordinates from a space 900 units wide
 * per page and 300 units high into pixels centered on the page.
 */
package jp.talveren.warofnations.dialog.dungeons;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.ViewIds2;
import unnamed.StyleResources;

public abstract class DungeonMapPageView<T> extends BaseDungeonMapView {
    private ViewPager pager;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private PageAdapter pageAdapter;

    public DungeonMapPageView(Context context) {
        super(context);
    }

    public DungeonMapPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DungeonMapPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onBackgroundUpdated() {
        refreshPages();
    }

    public abstract int getCurrentActivePage();

    public abstract void bindPage(ViewGroup page, List<T> dungeons, int width, int height,
                                  int pageNumber);

    public int getMapWidth() {
        return getWidth();
    }

    public int getMapHeight() {
        return getHeight();
    }

    /**
     * Reads one dimension from a style resource through the theme, giving 0 when the style lacks
     * it; the TypedArray is recycled before returning.
     */
    private float readAttrDimension(int labelId, int propertyId) {
        TypedArray style = getContext().getTheme().obtainStyledAttributes(labelId,
                new int[]{propertyId});
        float value = style.getDimension(0, 0);
        style.recycle();
        return value;
    }

    private void scrollInDirection(boolean forward) {
        // Moves one page only when a page exists in that direction.
        if (forward && canScrollForward()) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else if (!forward && canScrollBack()) {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }

    public void setPage(int pageNumber) {
        // Out-of-range numbers are ignored, as is every number when there are no pages; the
        // adapter must already be set by onFinishInflate.
        if (pageNumber >= 0 && pageNumber <= pager.getAdapter().getCount() - 1) {
            pager.setCurrentItem(pageNumber);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        pager = findViewById(ViewIds2.pager);
        pageAdapter = new PageAdapter(getContext());
        pager.setAdapter(pageAdapter);
        leftArrow = findViewById(ViewIds2.hud_button_scroll_left_arrow);
        leftArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollInDirection(false);
            }
        });
        rightArrow = findViewById(ViewIds2.hud_button_scroll_right_arrow);
        rightArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollInDirection(true);
            }
        });

        // The arrows are refreshed on every page change, swipes included.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateArrows();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each page is bound with the view's current width and height, so a resize has to rebuild
        // the pages.
        refreshPages();
    }

    private boolean canScrollBack() {
        return pager.getCurrentItem() > 0;
    }

    private boolean canScrollForward() {
        return pager.getCurrentItem() < pager.getAdapter().getCount() - 1;
    }

    public void refreshPages() {
        // Because getItemPosition returns POSITION_NONE, this drops and re-creates every page
        // before jumping to the subclass's active page.
        pageAdapter.notifyDataSetChanged();
        pager.setCurrentItem(getCurrentActivePage());
        updateArrows();
    }

    public void setPageData(List<PageItem> pages) {
        // The adapter keeps this list itself, assigned rather than copied.
        pageAdapter.setPages(pages);
        refreshPages();
    }

    private void updateArrows() {
        if (canScrollForward()) {
            rightArrow.setVisibility(View.VISIBLE);
        } else {
            rightArrow.setVisibility(View.GONE);
        }
        if (canScrollBack()) {
            leftArrow.setVisibility(View.VISIBLE);
        } else {
            leftArrow.setVisibility(View.GONE);
        }
    }

    public class PageItem {
        public List<T> items = new ArrayList<>();

        public PageItem(List<T> items) {
            this.items = items;
        }
    }

    public class PageScaler {
        /**
         * These values are read from the outer view's theme when the scaler is built; scaleX and
         * scaleY keep whatever the last computePosition or scaleForHeight call set, starting at 1.
         */
        public final float halfWidth = readAttrDimension(StyleResources.MapPinLabel,
                android.R.attr.layout_width) / 2;
        public final float pinHeight = readAttrDimension(StyleResources.MapPin,
                android.R.attr.layout_height) * 0.9f;
        public final float halfPinHeight = readAttrDimension(StyleResources.MapPin,
                android.R.attr.layout_height) * 0.5f;
        private float scaleY = 1.0f;
        private float scaleX = 1.0f;

        public float positionForPage(int x, int pageNo, int width) {
            return computePosition(x, pageNo, pageNo, width);
        }

        public float computePosition(int val, int pageNo, int currentPageNo, int sourceWidth) {
            // Example: sourceWidth 1800 gives scaleX 2; val 1900 on page 2 seen from page 1
            // becomes 1900 - 2 * 900 = 100, then 200, plus half the width gives 1100, plus one
            // page width gives 2900.
            scaleX = (float) sourceWidth / 900.0f;
            int offset = pageNo - currentPageNo;
            val = offsetForPage(val, currentPageNo + offset);
            float result = toScaledX(val);
            result = addHalfOffsetX(result, sourceWidth);
            result += offset * sourceWidth;
            return result;
        }

        public float scaleForHeight(int val, int sourceHeight) {
            // Example: sourceHeight 600 gives scaleY 2, so val -50 becomes -100 and then 200 after
            // adding half the height.
            scaleY = (float) sourceHeight / 300.0f;
            float result = toScaledY(identityCoordinate(val));
            result = addHalfOffsetY(result, sourceHeight);
            return result;
        }

        private int identityCoordinate(int y) {
            return y;
        }

        private int offsetForPage(int edgeCoordinate, int pageNo) {
            return edgeCoordinate - pageNo * 900;
        }

        private float toScaledX(int nodeX) {
            return nodeX * scaleX;
        }

        private float addHalfOffsetX(float nodeX, int width) {
            // Integer division drops an odd pixel, so width 1801 adds 900.
            nodeX += width / 2;
            return nodeX;
        }

        protected float toScaledY(int nodeY) {
            // Uses the scaleY from the last scaleForHeight call, or 1 before any call.
            return nodeY * scaleY;
        }

        private float addHalfOffsetY(float nodeY, int height) {
            nodeY += height / 2;
            return nodeY;
        }
    }

    private class PageAdapter extends PagerAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<PageItem> pages = new ArrayList<>();

        public PageAdapter(Context context) {
            this.context = context;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as stale so notifyDataSetChanged rebuilds them all.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // A null or empty list counts as zero pages.
            return pages != null && pages.size() > 0 ? pages.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int pageNo) {
            List<T> page = pages.get(pageNo).items;

            // Each page gets a fresh RelativeLayout, added to the pager before the subclass binds
            // it; the layout itself is the key that isViewFromObject compares.
            RelativeLayout pageLayout = new RelativeLayout(getContext());
            container.addView(pageLayout);
            bindPage(pageLayout, page, getMapWidth(), getMapHeight(), pageNo);
            return pageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout)object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public void setPages(List<PageItem> pages) {
            this.pages = pages;
        }
    }
}
