/*
 * Static shortcut that returns WebView's class loader.
 */
package unnamed;

import android.webkit.WebView;

public abstract class WebViewClassLoaderHelper {
    public static ClassLoader getWebViewClassLoader() {
        return WebView.getWebViewClassLoader();
    }
}
