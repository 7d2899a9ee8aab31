/*
 * Main game activity on top of MapViewActivity. Each override wraps the superclass work in its own
 * Firebase Performance trace. initLayout picks a string resource by build type, passes it with
 * this activity and the application to p4.a(), then gets the analytics instance. showHudFragment
 * advances two tutorial steps before the HUD is shown, unless the tutorial is disabled.
 */
package jp.talveren.warofnations;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import io.teak.sdk.Teak;

import jp.talveren.warofnations.activities.map.MapViewActivity;

import unnamed.p4;

public class WoNActivity
        extends MapViewActivity {

    public FirebaseAnalytics firebaseAnalytics;

    @Override
    public void showHudFragment() {
        Trace myTrace = FirebasePerformance.startTrace("WonActivity_showMainMenu");
        // The tutorial steps that wait for the main menu (1320, 2500) move on only while it runs.
        if (!HCApplication.currentSettings().isTutorialDisabled()) {
            HCApplication.currentSettings().advanceToStep(1320);
            HCApplication.currentSettings().advanceToStep(2500);
        }
        super.showHudFragment();
        // Stopped after the superclass call, so the trace covers both the tutorial steps and the
        // HUD display.
        myTrace.stop();
    }


    @Override
    public void initLayout() {
        Trace myTrace = FirebasePerformance.startTrace("WonActivity_initOnCreate");
        int appId;
        // A beta build takes priority over a QA build, and the third string is used only when
        // neither applies.
        if (HCApplication.getDataStore().isBetaBuild(this)) {
            appId = 2131821000;
        } else if (HCApplication.getDataStore().isQaBuild(this)) {
            appId = 2131820757;
        } else {
            appId = 2131820680;
        }
        // These four calls run in this order on every initLayout, with the string chosen above as
        // the first one's argument.
        p4.a().A(this, getResources().getString(appId));
        p4.a().s(getApplication());
        p4.a().e0(true);
        p4.a().l0();
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        myTrace.stop();
    }

    @Override
    public void onCreate(Bundle bundle) {
        Trace myTrace = FirebasePerformance.startTrace("WonActivity_onCreateTrace");
        // Teak.onCreate is skipped when the activity is already finishing, and otherwise runs
        // before super.onCreate.
        if (!this.isFinishing()) {
            Teak.onCreate(this);
        }
        super.onCreate(bundle);
        myTrace.stop();
    }

    @Override
    public void onDestroy() {
        Trace myTrace = FirebasePerformance.startTrace("WonActivity_onDestroy");
        super.onDestroy();
        myTrace.stop();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Trace myTrace = FirebasePerformance.startTrace("WonActivity_onNewIntent");
        super.onNewIntent(intent);

        intent.toString();
        // Replaces the stored intent, so later getIntent calls return this one instead of the
        // launch intent.
        setIntent(intent);
        myTrace.stop();
    }
}
