/*
 * A CancellationException subclass that carries only a message.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class TaskCancelledException extends CancellationException {
    public TaskCancelledException(String message) {
        super(message);
    }
}
