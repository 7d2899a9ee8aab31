/*
 * Exception holding only a message, passed unchanged to MessageException3.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class ValidationException2 extends MessageException3 {
    public ValidationException2(@NotNull String message) {
        super(message);
    }
}
