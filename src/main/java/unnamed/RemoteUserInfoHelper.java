/*
 * Creates a MediaSessionManager.RemoteUserInfo from a package name, process id and user id.
 */
package unnamed;

import android.media.session.MediaSessionManager;

public abstract class RemoteUserInfoHelper {
    public static MediaSessionManager.RemoteUserInfo newRemoteUserInfo(final String packageName, final int pid, final int uid) {
        return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }
}
