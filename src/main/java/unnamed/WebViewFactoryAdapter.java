/*
 * Adapts a boundary-interface factory to the support library's WebViewProviderFactory by
 * forwarding each call to the wrapped object. Support-library objects going out are wrapped in
 * adapters and turned into invocation handlers. Boundary objects coming back are cast to the
 * matching boundary interface class with castToSuppLibClass. The only state is the wrapped
 * factory, fixed at construction.
 */
package unnamed;

import android.webkit.WebView;

import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewStartUpConfig;
import androidx.webkit.internal.WebViewProviderFactory;

import org.chromium.support_lib_boundary.DropDataContentProviderBoundaryInterface;
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

/**
 * An implementation of {@link WebViewProviderFactory} that acts as an adapter to a
 * {@link WebViewProviderFactoryBoundaryInterface} object.
 */
public class WebViewFactoryAdapter implements WebViewProviderFactory {
    /**
     * Set once in the constructor; every method forwards to it.
     */
    public final WebViewProviderFactoryBoundaryInterface mBoundaryInterface;

    public WebViewFactoryAdapter(WebViewProviderFactoryBoundaryInterface boundaryInterface) {
        mBoundaryInterface = boundaryInterface;
    }

    @Override
    public void startUpWebView(WebViewStartUpConfig config,
            WebViewCompat.WebViewStartUpCallback callback) {
        // The config and callback are first placed in their adapters, then passed through
        // createInvocationHandlerFor before they cross the boundary.
        mBoundaryInterface.startUpWebView(
                BoundaryInterfaceReflectionUtil.createInvocationHandlerFor(new StartUpConfigAdapter(config)),
                BoundaryInterfaceReflectionUtil.createInvocationHandlerFor(new WebViewCompatStartupCallbackInvocationHandler(callback)));
    }

    @Override
    public String[] getWebViewFeatures() {
        // The feature names come straight from the boundary with no conversion.
        return mBoundaryInterface.getSupportedFeatures();
    }

    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webview) {
        // Each raw boundary result is passed through castToSuppLibClass with the interface class that
        // the cast below expects.
        return (WebViewProviderBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                WebViewProviderBoundaryInterface.class,
                mBoundaryInterface.createWebView(webview));
    }

    @Override
    public DropDataContentProviderBoundaryInterface getDropDataProvider() {
        return (DropDataContentProviderBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                DropDataContentProviderBoundaryInterface.class,
                mBoundaryInterface.getDropDataProvider());
    }

    @Override
    public ProfileStoreBoundaryInterface getProfileStore() {
        // The profile store and statics getters below use the same cast pattern as createWebView,
        // each with its own interface class.
        return (ProfileStoreBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                    ProfileStoreBoundaryInterface.class,
                    mBoundaryInterface.getProfileStore());
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        return (StaticsBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                    StaticsBoundaryInterface.class,
                    mBoundaryInterface.getStatics());
    }
}
