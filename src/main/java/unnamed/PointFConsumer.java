/*
 * Callback type that receives a single PointF through accept.
 */
package unnamed;

import android.graphics.PointF;

public abstract class PointFConsumer {
    public abstract void accept(PointF pointF);
}
