/*
 * A CancellationException subtype with no members of its own, so it can be recognised by type.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class ScopeCancellationException extends CancellationException {}
