/*
 * Abstract SerialBase subclass that declares no members of its own.
 */
package unnamed;

public abstract class AbstractSerialBase extends SerialBase {
}
