package jp.talveren.warofnations.displays;

/**
 * Sets the final camera zoom and position once the tween completes.
 */
public class CameraTweenEndAction implements Runnable {
    public final CameraTweenListener listener;

    public CameraTweenEndAction(CameraTweenListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Lands exactly on the target, whatever the last progress value was.
        listener.self.setCameraZoom(listener.targetZoom);
        listener.self.setCameraPosition(listener.x, listener.y);
    }
}
