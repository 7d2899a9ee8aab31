package jp.talveren.uilib.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list view of editable lists (bookmarks); it lists as a ListView does.
 */
public class DynamicListView extends ListView {

    public DynamicListView(final Context context) {
        super(context);
    }

    public DynamicListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }
}
