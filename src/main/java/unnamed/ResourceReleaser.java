/*
 * Recycles Glide resources, deferring the call to the main looper when asked to or when a recycle
 * is already running. The isReleasing flag catches a recycle that triggers another release on the
 * same thread, so the nested resource is queued as a message instead of being recycled inside the
 * outer call.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bumptech.glide.load.engine.Resource;

public class ResourceReleaser {
  public final Handler handler = new Handler(Looper.getMainLooper(), new ReleaseMessageCallback());

  public boolean isReleasing;

  /**
   * synchronized guards isReleasing across threads; isNotMain true always posts the resource.
   */
  public synchronized void release(Resource<?> resource, boolean isNotMain) {

    if (isReleasing || isNotMain) {
      handler.obtainMessage(MSG_RELEASE, resource).sendToTarget();
    } else {
      isReleasing = true;
      resource.recycle();
      isReleasing = false;
    }
  }

  public static final class ReleaseMessageCallback implements Handler.Callback {
    @Override
    public boolean handleMessage(Message message) {
      if (message.what == MSG_RELEASE) {
        Resource<?> resource = (Resource<?>) message.obj;
        resource.recycle();
        return true;
      }
      return false;
    }
  }

  static final int MSG_RELEASE = 1;
}
