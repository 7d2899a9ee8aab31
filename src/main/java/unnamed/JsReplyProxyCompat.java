package unnamed;

import java.lang.reflect.InvocationHandler;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

/**
 * Wraps a reply-proxy boundary interface, built from an InvocationHandler, as a ReplyProxy peer
 * object.
 */
public class JsReplyProxyCompat extends ReplyProxy
{

    public final JsReplyProxyBoundaryInterface boundary;

    public JsReplyProxyCompat(JsReplyProxyBoundaryInterface boundaryInterface)
    {
        boundary = boundaryInterface;
    }

    public static JsReplyProxyCompat wrap(InvocationHandler handler)
    {
        final JsReplyProxyBoundaryInterface boundaryInteface =
                (JsReplyProxyBoundaryInterface) ProxyUtils.createProxy(JsReplyProxyBoundaryInterface.class, handler);
        // getOrCreatePeer runs the factory only when the boundary object has no peer yet;
        // otherwise it returns the stored peer, which is cast back to this type.
        return (JsReplyProxyCompat) boundaryInteface.getOrCreatePeer(() -> new JsReplyProxyCompat(boundaryInteface));
    }
}
