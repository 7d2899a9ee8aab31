/*
 * Serializable description of one server command. It holds a listener, a command name and argument
 * string, and a map of extra parameters. Callers may set the army, attempt count and callback,
 * then call dispatch. dispatch hands the weak callback to the listener and sends the command
 * together with the extras map.
 */
package unnamed;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import jp.talveren.warofnations.models.scs.OpponentArmy;
import jp.talveren.warofnations.network.listeners.HelicarrierAttackCommandListener;

public final class HelicarrierAttackRequest implements Serializable {
    public final HelicarrierAttackCommandListener listener;
    public final String commandName;
    public final String commandArgs;
    /**
     * Extra parameters sent with the command; it starts empty and is filled by callers before
     * dispatch.
     */
    public final Map extras = new HashMap();
    public OpponentArmy army;
    /**
     * Held weakly so a pending request does not keep the callback alive; each setCallback call
     * wraps a new reference.
     */
    public WeakReference callbackRef;
    /**
     * Only stored and returned here; dispatch does not read it.
     */
    public int attempts;

    public HelicarrierAttackRequest(HelicarrierAttackCommandListener helicarrierAttackCommandListener, String commandName, String commandArgs) {
        this.listener = helicarrierAttackCommandListener;
        this.commandName = commandName;
        this.commandArgs = commandArgs;
    }

    public void dispatch() {
        // With no listener the command is not sent at all.
        if (this.listener != null) {
            this.listener.setCallbackReference(this.callbackRef);
            // Callers give the service first (e.g. "dungeons.dungeons"), then the method.
            ServerCommands.sendCommandWithMap(this.listener, this.commandArgs, this.commandName, this.extras);
        }
    }

    public int getAttempts() {
        return this.attempts;
    }

    public OpponentArmy getArmy() {
        return this.army;
    }

    public void setCallback(HelicarrierAttackCommandListener.CommandReturnedCallback commandReturnedCallback) {
        this.callbackRef = new WeakReference(commandReturnedCallback);
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public void setArmy(OpponentArmy opponentArmy) {
        this.army = opponentArmy;
    }
}
