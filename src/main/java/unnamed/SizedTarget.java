/*
 * A base for image-load targets that keep their request in a field and answer size queries with
 * dimensions checked at construction. Lifecycle and drawable hooks do nothing unless a subclass
 * overrides them.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

/**
 * Target with a fixed size. getSize() reports the constructor size at once, and removeCallback() keeps no
 * callback.
 */
public abstract class SizedTarget implements Target {
   public final int height;
   public Request request;
   public final int width;

   public SizedTarget() {
      // Integer.MIN_VALUE for both sides matches Glide's Target.SIZE_ORIGINAL.
      this(Integer.MIN_VALUE, Integer.MIN_VALUE);
   }

   public SizedTarget(int width, int height) {
      // Pairs rejected by the dimension check throw here, so getSize only ever reports accepted
      // values.
      if (DimensionUtils.isValidDimensions(width, height)) {
         this.width = width;
         this.height = height;
      } else {
         throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: " + width + " and height: " + height);
      }
   }

   @Override
   public void onStart() {
   }

   @Override
   public final void removeCallback(SizeReadyCallback callback) {
   }

   @Override
   public void c(Drawable drawable) {
   }

   @Override
   public final Request getRequest() {
      return this.request;
   }

   @Override
   public final void setRequest(Request request) {
      this.request = request;
   }

   @Override
   public void h(Drawable drawable) {
   }

   @Override
   public final void getSize(SizeReadyCallback callback) {
      // The callback is invoked synchronously on the calling thread.
      callback.onSizeReady(this.width, this.height);
   }

   @Override
   public void onDestroy() {
   }

   @Override
   public void onStop() {
   }
}
