/*
 * Returns the package info of the WebView implementation the system currently uses.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.webkit.WebView;

public abstract class WebViewUtils {
    public static PackageInfo currentWebViewPackage() {
        return WebView.getCurrentWebViewPackage();
    }
}
