package jp.talveren.warofnations.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabWidget;

import jp.talveren.uilib.common.CustomFragmentTabHost;

import unnamed.StyleableIds;
import unnamed.ViewIds2;

/**
 * Tab host that sets every tab_button_tv label to a fixed width after each layout, when a width is
 * configured.
 */
public class HCFragmentTabHost extends CustomFragmentTabHost {

    /** Posts tab width updates after layout. */
    final public Handler handler = new Handler();
    final public Runnable updateTabsRunnable = new Runnable() {
        @Override public void run() { updateTabs(); }
    };

    /** Width applied to every tab button label, or -1 when none is set. */
    public int tabWidth = -1;


    /**
     * Reads no attributes, so tabWidth stays -1 until setTabWidth is called.
     */
    public HCFragmentTabHost(Context context) { super(context); }
    public HCFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        readTabWidthAttr(context, attrs);
    }

    /** Reads the tab width from the view attributes, if given. */
    public final void readTabWidthAttr(Context context, AttributeSet attrs){
        if(attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.HCFragmentTabHost);
            if (a.hasValue(StyleableIds.HCFragmentTabHost_tab_width)) {
                // getDimension returns pixels, and the cast truncates, e.g. 80.7 becomes 80.
                tabWidth = (int)a.getDimension(StyleableIds.HCFragmentTabHost_tab_width, -1);
            }
            // The TypedArray must be recycled once read.
            a.recycle();
        }
    }

    public final boolean hasTabWidth() { return tabWidth != -1; }

    /** Call this to ensure the width of every tab. */
    public void updateTabs(){
        TabWidget widget = getTabWidget();
        if(widget != null) {
            applyWidthToTabs(widget);
        }
    }

    public final void applyWidthToTabs(TabWidget widget) {
        // First extract all text views from the tab labels.
        // Foreach textView, we need to set layout width to match tabWidth if needed.

        for(int i=0; i<widget.getChildCount(); ++i) {
            View tabView = widget.getChildAt(i);
            View tabTextView = tabView.findViewById(ViewIds2.tab_button_tv);
            // Only labels with a different width are changed, so later passes request no further
            // layout.
            if (needsWidthUpdate(tabTextView)) {
                tabTextView.getLayoutParams().width = this.tabWidth;
                tabTextView.requestLayout();
            }
        }
    }

    public final boolean needsWidthUpdate(View v){
        return v != null && v.getLayoutParams() != null && v.getLayoutParams().width != tabWidth;
    }

    @Override public void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (IllegalStateException e) {
            // Rethrown with the current tab tag, and the original kept as the cause.
            throw new IllegalStateException("HCFragmentTabHost IllegalStateException: tab=" + 
                    getCurrentTabTag(), e);
        }

        // Apply the tab widths after this layout pass.
        if (hasTabWidth()) {
            // Posted instead of run inline because it changes layout params and requests layout
            // while a layout pass is in progress.
            handler.post(updateTabsRunnable);
        }
    }

    /**
     * Takes a dimension resource id. postInvalidate only redraws, so the widths apply at the next
     * onLayout.
     */
    public void setTabWidth(int widthAttrId) {
        tabWidth = (int) getResources().getDimension(widthAttrId);
        postInvalidate();
    }
}
