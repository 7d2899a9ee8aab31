package jp.talveren.warofnations;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets Android's own TabHost run in place of Robolectric's ShadowTabHost, which keeps the tab specs
 * aside and gives no TabWidget outside an activity's content: screens that reach a tab's button
 * (a count badge, a hidden tab) take it with
 * {@code @Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})}.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    /** Android's own tab spec, whose indicator the real TabHost builds the tab's button from. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
