/*
 * Application subclass that names WoNActivity as the main activity and builds a HardcoreGameConfig
 * from the server-list URL and a default "/hc/" server. It also swaps in its own settings and
 * session objects after the superclass services are set up. initGame turns off an ACRA syslog
 * preference, clears the crash report host, and starts Breakpad native crash capture into the
 * external files directory.
 */
package jp.talveren.warofnations;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.networksdk.SignalHandler;

import unnamed.BaseAppConfig;
import unnamed.CrashReportSender;
import unnamed.DeviceChecks;
import unnamed.HardcoreGameConfig;
import unnamed.PacketFactory;
import unnamed.R;
import unnamed.SoundStore;

public class WoNApplication extends HCApplication {
    public static final String TAG = "WoNApplication";

    @Override
    public Class getMainActivityClass() {
        return WoNActivity.class;
    }

    @Override
    public void initGame() {
        SharedPreferences acra_prefs = getSharedPreferences("acra_prefs", Context.MODE_PRIVATE);
        // commit writes synchronously, so the flag is saved before initGame goes on.
        acra_prefs.edit().putBoolean("acra.syslog.enable", false).commit();
        CrashReportSender.reportHost = null;
        File filesDir = getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable; native crash
        // capture is then not started at all.
        if (filesDir != null) {
            try {
                String key = filesDir.getAbsolutePath() + "/";
                // Breakpad is skipped on the device that DeviceChecks.isHtc6525Device reports.
                if (!DeviceChecks.isHtc6525Device()) {
                    SignalHandler.initBreakpad(getApplicationContext(), key, getResources().getString(R.string.breakpad_app_id));
                }
            } catch (UnsatisfiedLinkError e) {
                Log.e(TAG, "Failed to Initialize Google Breakpad", e);
            }
        }
    }

    /**
     * Anonymous ArrayList subclass filled by an instance initializer. It holds the same two
     * endings that toHcServerUrl rewrites.
     */
    public static final List serverPathSuffixes = new ArrayList() {{
        add("gcios");
        add("gcand");
    }};

    @Override
    public BaseAppConfig createConfig(Context applicationContext) {
        return new HardcoreGameConfig(
                applicationContext,
                serverPathSuffixes,
                "http://serverpicker.gameservers.example/servers/gc/.json",
                "http://gcand.gameservers.example/hc/"
        );
    }

    @Override
    public void initServices(Context context) {
        // The superclass runs first, so these two assignments replace whatever settings and
        // session it set.
        super.initServices(context);
        settings = new PacketFactory();
        session = new SoundStore();
    }
}
