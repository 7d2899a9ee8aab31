/*
 * Implements the Firebase app lifecycle listener interface and keeps the Firebase Sessions
 * activity lifecycle callbacks given at construction in a final field.
 */
package unnamed;

import com.google.firebase.FirebaseAppLifecycleListener;
import com.google.firebase.sessions.SessionsActivityLifecycleCallbacks;

public final class SessionsLifecycleListener implements FirebaseAppLifecycleListener {

    public final SessionsActivityLifecycleCallbacks sessionsCallbacks;

    public SessionsLifecycleListener(SessionsActivityLifecycleCallbacks sessionsCallbacks) {
        this.sessionsCallbacks = sessionsCallbacks;
    }
}
