/*
 * Checks both ways WaitDialog shows progress: as a dialog over an activity, and as a view laid
 * over a given group. In both cases a second show call must not add another one, and the matching
 * dismiss call must remove it.
 */
package jp.talveren.uilib.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ViewIds2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WaitDialogTest {

    @Test
    public void oneWaitDialogIsShownOverTheActivityAndDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        WaitDialog.show(activity);
        // Under Robolectric, ShadowDialog.getLatestDialog returns the last dialog shown. If the
        // repeated show built a new dialog, the assertSame below would fail.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // The container id confirms that the dialog was inflated with the wait layout.
        assertNotNull(shown.findViewById(ViewIds2.wait_dialog_container));

        WaitDialog.show(activity);
        assertSame(shown, ShadowDialog.getLatestDialog());

        WaitDialog.dismiss();
        assertFalse(shown.isShowing());
        assertFalse(WaitDialog.isShowing());
    }

    @Test
    public void theEmbeddedSpinnerIsLaidOverAGroupOnceAndRemoved() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh group with no children, so its child count shows exactly what showEmbedded
        // added.
        FrameLayout content = new FrameLayout(activity);

        WaitDialog.showEmbedded(activity, content);
        WaitDialog.showEmbedded(activity, content);
        assertEquals(1, content.getChildCount());
        assertNotNull(content.findViewById(ViewIds2.wait_dialog_container));

        // Dismissing by group removes the single spinner view, leaving the group empty again.
        WaitDialog.dismissEmbedded(content);
        assertEquals(0, content.getChildCount());
    }
}
