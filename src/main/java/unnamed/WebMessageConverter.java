package unnamed;

import androidx.webkit.WebMessageCompat;

import java.lang.reflect.InvocationHandler;

import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;

/**
 * Converts a WebView boundary message into a WebMessageCompat. Ports are always wrapped first. If
 * the WebView supports array-buffer messages, the payload is read through a proxy and its type
 * decides between string and array buffer content. Otherwise the plain string data is used.
 */
public abstract class WebMessageConverter implements WebMessageBoundaryInterface {
    /**
     * Feature names this boundary implementation reports as supported.
     */
    public static final String[] SUPPORTED_FEATURES = new String[]{"WEB_MESSAGE_ARRAY_BUFFER"};

    public static WebMessageCompat toCompat(WebMessageBoundaryInterface webMessageBoundaryInterface) {
        WebMessagePortCompat[] ports = wrapPorts(webMessageBoundaryInterface.getPorts());
        if (ApiFeatures.WEB_MESSAGE_ARRAY_BUFFER.isSupportedByWebView()) {
            // The payload handler is wrapped in a proxy so its methods can be called through
            // WebMessagePayloadBoundaryInterface.
            WebMessagePayloadBoundaryInterface webMessagePayloadBoundaryInterface = (WebMessagePayloadBoundaryInterface) ProxyUtils.createProxy(WebMessagePayloadBoundaryInterface.class, webMessageBoundaryInterface.getMessagePayload());
            int type = webMessagePayloadBoundaryInterface.getType();
            // 0 = string payload, 1 = array buffer payload
            if (type == 0) {
                return new WebMessageCompat(webMessagePayloadBoundaryInterface.getAsString(), ports);
            }
            if (type == 1) {
                return new WebMessageCompat(webMessagePayloadBoundaryInterface.getAsArrayBuffer(), ports);
            }
            // Any other payload type gives null instead of a message.
            return null;
        }
        return new WebMessageCompat(webMessageBoundaryInterface.getData(), ports);
    }

    public static WebMessagePortCompat[] wrapPorts(InvocationHandler[] invocationHandlerArr) {
        WebMessagePortCompat[] ports = new WebMessagePortCompat[invocationHandlerArr.length];
        for (int i = 0; i < invocationHandlerArr.length; i++) {
            // Each handler gets its own adapter, and the order and length of the array are kept.
            ports[i] = new WebMessagePortAdapter(invocationHandlerArr[i]);
        }
        return ports;
    }
}
