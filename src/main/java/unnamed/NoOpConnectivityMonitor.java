package unnamed;

import com.bumptech.glide.manager.ConnectivityMonitor;

/**
 * Glide connectivity monitor that ignores every lifecycle call and reports nothing.
 */
public class NoOpConnectivityMonitor implements ConnectivityMonitor {
  @Override
  public void onStart() {
    // Do nothing.
  }

  @Override
  public void onStop() {
    // Do nothing.
  }

  @Override
  public void onDestroy() {
    // Do nothing.
  }
}
