/*
 * Thin wrapper over a WebView provider boundary interface that forwards document-start scripts,
 * web message listeners, audio muting and profile selection to it. Listeners are wrapped in
 * MessageListenerBridge and turned into a boundary handler by ProxyUtils.createHandler. Script
 * registrations come back wrapped by StartScriptHandle.wrap.
 */
package unnamed;

import androidx.webkit.WebViewCompat;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public class WebViewProviderAdapter {
    public final WebViewProviderBoundaryInterface provider;

    public WebViewProviderAdapter(WebViewProviderBoundaryInterface provider) {
        this.provider = provider;
    }

    public StartScriptHandle addDocumentStartScript(String script, String[] allowedOriginRules) {
        return StartScriptHandle.wrap(provider.addDocumentStartJavaScript(script, allowedOriginRules));
    }

    public void addMessageListener(String jsObjectName, String[] allowedOriginRules, WebViewCompat.WebMessageListener listener) {
        // The WebViewCompat listener is not passed to the provider itself; the provider receives a
        // handler wrapping a bridge around it.
        provider.addWebMessageListener(jsObjectName, allowedOriginRules, ProxyUtils.createHandler(new MessageListenerBridge(listener)));
    }

    /**
     * Removal takes only the name used when the listener was added.
     */
    public void removeMessageListener(String jsObjectName) {
        provider.removeWebMessageListener(jsObjectName);
    }

    public void setAudioMuted(boolean mute) {
        provider.setAudioMuted(mute);
    }

    public void setProfileName(String name) {
        provider.setProfile(name);
    }
}
