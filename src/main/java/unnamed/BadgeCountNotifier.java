/*
 * Sets the launcher badge count by calling the "setAppBadgeCount" method of a badge content
 * provider, with the count passed in a Bundle under "app_badge_count"; a() returns a one-item list
 * holding a launcher package name.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.Collections;
import java.util.List;

// unnamed.BadgeCountNotifier
public class BadgeCountNotifier implements io.teak.sdk.o.a_2 {
    public final Uri badgeUri = Uri.parse("content://com.android.badge/badge");

    @Override
    public void a(Context applicationContext, ComponentName component, int badgeCount) {
        Bundle data = new Bundle();
        data.putInt("app_badge_count", badgeCount);
        applicationContext.getContentResolver().call(badgeUri, "setAppBadgeCount", null, data);
    }

    @Override
    public List a() {
        return Collections.singletonList("com.zui.launcher");
    }
}
