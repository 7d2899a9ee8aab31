/*
 * Wraps a WebView profile boundary object so it can be handed out as an androidx.webkit Profile;
 * the wrapper only stores the reference.
 */
package unnamed;

import androidx.webkit.Profile;

import org.chromium.support_lib_boundary.ProfileBoundaryInterface;

public class ProfileAdapter implements Profile {
    public final ProfileBoundaryInterface boundaryInterface;

    public ProfileAdapter(ProfileBoundaryInterface boundaryInterface) {
        this.boundaryInterface = boundaryInterface;
    }
}
