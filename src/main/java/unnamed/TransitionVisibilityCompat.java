package unnamed;

import android.os.Build;
import android.view.View;

import androidx.annotation.DoNotInline;

public class TransitionVisibilityCompat extends TransitionViewUtils {

   /**
    * Cleared once the transition visibility API turns out to be missing, so it is not tried again.
    */
   public static boolean canUseApi = true;

   @Override
   public void setTransitionVisibility(View view, int visibility) {
      // On API 28 the superclass handles it; elsewhere the first NoSuchMethodError clears the
      // static flag, after which every instance silently skips the call.
      if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
         // API 28 uses the superclass implementation
         super.setTransitionVisibility(view, visibility);
      } else if (canUseApi) {
         try {
            TransitionVisibilityApi.setVisibility(view, visibility);
         } catch (NoSuchMethodError e) {
            canUseApi = false;
         }
      }
   }

   public static abstract class TransitionVisibilityApi {
      @DoNotInline
      public static void setVisibility(View view, int visibility) {
         view.setTransitionVisibility(visibility);
      }
   }
}
