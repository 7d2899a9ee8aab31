/*
 * Callback base class whose two public trigger methods first reset the ServerManager singleton,
 * then run the subclass hook with the same arguments.
 */
package unnamed;

public abstract class ActionCallback {
    public abstract void onTrigger();

    public abstract void onTriggerWith(String arg1, String arg2, String arg3);

    public final void trigger() {
        ServerManager.resetInstance();
        onTrigger();
    }

    public final void triggerWith(String arg1, String arg2, String arg3) {
        ServerManager.resetInstance();
        onTriggerWith(arg1, arg2, arg3);
    }
}
