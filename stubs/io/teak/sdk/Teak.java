/*
 * Stand-in for the Teak SDK (not served by any registry here): a plain marketing and
 * notification service that sends nothing.
 */
package io.teak.sdk;

import android.app.Activity;

public class Teak {
    public static void onCreate(Activity activity) {
    }

    public static void identifyUser(String userIdentifier, UserConfiguration userConfiguration) {
    }

    public static void trackEvent(String actionId, String objectTypeId, String objectInstanceId) {
    }

    public static class UserConfiguration {
    }

    public static class Channel {
        /** A delivery channel's state, by the name the SDK's JSON gives it. */
        public static class b {
            public final String a;

            private b(String name) {
                this.a = name;
            }

            public static b a(String name) {
                return new b(name);
            }
        }
    }
}
