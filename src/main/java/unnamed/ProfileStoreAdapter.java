/*
 * Implements the androidx ProfileStore on top of a WebView boundary interface. Each call first
 * checks the feature flag, then forwards to the boundary object. Profiles come back as
 * InvocationHandlers, which are wrapped in a typed proxy and a ProfileAdapter. Without feature
 * support, every method throws the exception built by ApiFeatures.
 */
package unnamed;

import androidx.webkit.Profile;
import androidx.webkit.ProfileStore;

import java.lang.reflect.InvocationHandler;
import java.util.List;

import org.chromium.support_lib_boundary.ProfileBoundaryInterface;
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;

public class ProfileStoreAdapter implements ProfileStore {
    public final ProfileStoreBoundaryInterface mBoundaryInterface;
    public static ProfileStore sPlatformProfileStore;

    public ProfileStoreAdapter(ProfileStoreBoundaryInterface delegate) {
        this.mBoundaryInterface = delegate;
    }

    /**
     * Creates the shared store from the WebView factory on the first call and returns that same
     * store afterwards.
     */
    public static ProfileStore getInstance() {
        if (sPlatformProfileStore == null) {
            sPlatformProfileStore = new ProfileStoreAdapter(WebViewFactoryProvider.getFactory().getProfileStore());
        }

        return sPlatformProfileStore;
    }

    @Override
    public boolean deleteProfile(String name) {
        if (ApiFeatures.featureFlag.isSupported()) {
            return this.mBoundaryInterface.deleteProfile(name);
        }
        throw ApiFeatures.unsupportedOperation();
    }

    @Override
    public List<String> getAllProfileNames() {
        if (ApiFeatures.featureFlag.isSupported()) {
            return this.mBoundaryInterface.getAllProfileNames();
        }
        throw ApiFeatures.unsupportedOperation();
    }

    @Override
    public Profile getOrCreateProfile(String name) {
        if (ApiFeatures.featureFlag.isSupported()) {
            // Builds a new proxy and adapter on each call, so two calls for the same name give
            // distinct Profile objects.
            return new ProfileAdapter((ProfileBoundaryInterface) ProxyUtils.createProxy(ProfileBoundaryInterface.class, this.mBoundaryInterface.getOrCreateProfile(name)));
        }
        throw ApiFeatures.unsupportedOperation();
    }

    @Override
    public Profile getProfile(String name) {
        if (ApiFeatures.featureFlag.isSupported()) {
            InvocationHandler profileApiObject = this.mBoundaryInterface.getProfile(name);
            // A missing profile comes back as null rather than as an adapter.
            return profileApiObject != null ? new ProfileAdapter((ProfileBoundaryInterface) ProxyUtils.createProxy(ProfileBoundaryInterface.class, profileApiObject)) : null;
        } else {
            throw ApiFeatures.unsupportedOperation();
        }
    }
}
