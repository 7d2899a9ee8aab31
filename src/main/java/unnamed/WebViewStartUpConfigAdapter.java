/*
 * Exposes an androidx.webkit.WebViewStartUpConfig through the Chromium boundary interface,
 * forwarding each call to the wrapped config at call time, so the adapter keeps no copies of its
 * values.
 */
package unnamed;

import java.util.concurrent.Executor;

import org.chromium.support_lib_boundary.WebViewStartUpConfigBoundaryInterface;

public class WebViewStartUpConfigAdapter implements WebViewStartUpConfigBoundaryInterface {
    public final androidx.webkit.WebViewStartUpConfig delegate;

    public WebViewStartUpConfigAdapter(androidx.webkit.WebViewStartUpConfig delegate) {
        this.delegate = delegate;
    }

    @Override
    public Executor getBackgroundExecutor() {
        return delegate.getBackgroundExecutor();
    }

    @Override
    public boolean shouldRunUiThreadStartUpTasks() {
        return delegate.shouldRunUiThreadStartUpTasks();
    }
}
