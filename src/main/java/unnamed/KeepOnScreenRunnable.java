/*
 * Run on the UI thread by PathStartRunnable after the arrow starts moving; it has the arrow's map
 * section reposition or dismiss its pointer hand.
 */
package unnamed;

public class KeepOnScreenRunnable implements Runnable {

	public final PathStartRunnable pathStart;
	
	public KeepOnScreenRunnable(PathStartRunnable runnable) {
		pathStart = runnable;
	}

	@Override
	public void run() {
		MapSection section = pathStart.section; 
		section.keepBubbleOnScreen(pathStart.activity);
	}
}
