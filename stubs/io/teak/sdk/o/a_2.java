/*
 * Stand-in for the Teak SDK's launcher badge interface (not served by any registry here).
 */
package io.teak.sdk.o;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface a_2 {
    void a(Context context, ComponentName componentName, int badgeCount);

    List a();
}
