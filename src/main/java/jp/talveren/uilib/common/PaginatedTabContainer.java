package jp.talveren.uilib.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TabWidget;

import unnamed.ViewUtils;

/**
 * Shows tabs one page at a time, all tabs widened to the widest tab. Pages change only through the
 * prev/next buttons or scrollToTab.
 */
public class PaginatedTabContainer extends HorizontalScrollView implements View.OnClickListener {
    public int tabsPerPage;
    public int tabWidth;
    public int firstVisibleIndex;
    public TabWidget tabWidget;
    public OnPageChangedListener pageChangedListener;

    public View prevButton;
    public View nextButton;

    public interface OnPageChangedListener {
        void onVisibleTabsChanged(int oldestVisibleTabIdx, int newestVisibleTabIdx);
    }

    public PaginatedTabContainer(Context context) {
        super(context);
    }

    public PaginatedTabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaginatedTabContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static OnPageChangedListener getPageChangedListener(PaginatedTabContainer container) {
        return container.pageChangedListener;
    }

    /**
     * Same result as getHighestVisibleTabIndex, but for a given tab count.
     */
    public int clampLastVisible(final int tabCount) {
        return Math.min(firstVisibleIndex + tabsPerPage - 1, tabCount - 1);
    }

    /**
     * Configure the tab container.  Has to happen after the child views have
     * been laid out
     */
    public void setup(TabWidget tabs, View leftButton, View rightButton, int containerWidth) {
        tabWidget = tabs;
        prevButton = leftButton;
        nextButton = rightButton;

        // Starts at 1 so that zero-width tabs or an empty widget still give a nonzero divisor
        // below.
        tabWidth = 1;
        for (int tab = 0; tab < tabWidget.getTabCount(); tab++) {
            final View tabView = tabWidget.getChildAt(tab);
            tabWidth = Math.max(tabView.getWidth(), tabWidth);
        }

        // Number of whole tabs that fit, but at least one. For example, a 500 px container with a
        // widest tab of 120 px gives 4.
        tabsPerPage = Math.max(1, containerWidth / tabWidth);

        final int tabCount = tabWidget.getTabCount();

        // give every tab the width of the widest one
        for (int tab = 0; tab < tabCount; tab++) {
            View tabView = tabWidget.getChildAt(tab);
            ViewGroup.LayoutParams lp = tabView.getLayoutParams();
            lp.width = tabWidth;
            tabView.setLayoutParams(lp);
        }
        // Shrinks the container to whole tabs. With the example above and 10 tabs, the width is 4
        // * 120 = 480.
        getLayoutParams().width = Math.min(tabsPerPage, tabCount) * tabWidth;
        invalidate();
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        updateButtons();
    }

    /**
     * Scroll to the next set of tabs
     */
    public void scrollNext() {
        if (canScrollNext()) {
            scrollToTab(firstVisibleIndex + tabsPerPage);
        }
    }

    /**
     * @return true if the user can scroll forward
     */
    public boolean canScrollNext() {
        return firstVisibleIndex + tabsPerPage < tabWidget.getTabCount();
    }

    /**
     * Ensure the indicated tab is visible
     *
     * If you pass -1 it sets the view to scroll to the beginning.
     *
     * @param tab
     */
    public void scrollToTab(final int tab) {
        // Moves in whole pages from the current first tab, then caps the result so the last page
        // is full. For example, with 4 per page, 10 tabs, first 0 and tab 9, it steps 0, 4, 8 and
        // is capped to 6, showing tabs 6 to 9.
        if (tab >= firstVisibleIndex) {
            final int maxTabIdx = Math.max(0, tabWidget.getTabCount() - tabsPerPage);
            int testFirstVisible = firstVisibleIndex;
            // just needs to be greater than the last visible edge
            while ((testFirstVisible + tabsPerPage) <= tab) {
                testFirstVisible += tabsPerPage;
            }
            // cap it to the max
            firstVisibleIndex = Math.min(maxTabIdx, testFirstVisible);
        } else {
            int testFirstVisible = firstVisibleIndex;
            // Steps back whole pages until the page starts at or before tab. For -1 this always
            // ends at 0.
            while (testFirstVisible > tab) {
                testFirstVisible -= tabsPerPage;
            }

            firstVisibleIndex = Math.max(0, testFirstVisible);
        }

        final int scrollX = tabWidth * firstVisibleIndex;
        // firstVisibleIndex is already updated, but the scroll and listener run after pending
        // layout. The listener receives the new first and last visible indices.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(scrollX, 0);
                updateButtons();
                if (pageChangedListener != null) {
                    pageChangedListener.onVisibleTabsChanged(getLowestVisibleTabIndex(), getHighestVisibleTabIndex());
                }
            }
        });
    }

    /**
     * Scroll to the previous set of tabs
     */
    public void scrollPrevious() {
        if (canScrollPrevious()) {
            scrollToTab(firstVisibleIndex - tabsPerPage);
        }
    }

    public int getHighestVisibleTabIndex() {
        return Math.min(firstVisibleIndex + tabsPerPage - 1, tabWidget.getTabCount() - 1);
    }

    public int getLowestVisibleTabIndex() {
        return firstVisibleIndex;
    }

    /**
     * @return true if the user can scroll backwards
     */
    public boolean canScrollPrevious() {
        return firstVisibleIndex > 0;
    }

    public void updateButtons() {
        ViewUtils.setVisibility(prevButton, canScrollPrevious() ? View.VISIBLE : View.INVISIBLE);
        ViewUtils.setVisibility(nextButton, canScrollNext() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (prevButton == v) {
            scrollPrevious();
        } else if (nextButton == v) {
            scrollNext();
        }
        // Updates the buttons right away from the new index, without waiting for the posted
        // scroll.
        updateButtons();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // prevent touch scrolling
        return false;
    }

    public void setPageChangedListener(OnPageChangedListener observer) {
        pageChangedListener = observer;
    }
}
