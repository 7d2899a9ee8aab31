package jp.talveren.uilib.common;

import android.content.Context;
import androidx.fragment.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * The tab host whose tabs are fragments; androidx's FragmentTabHost does the work.
 */
public class CustomFragmentTabHost extends FragmentTabHost {

    public CustomFragmentTabHost(final Context context) {
        super(context);
    }

    public CustomFragmentTabHost(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
