/*
 * A FlagState whose flag starts as false, with nothing else added.
 */
package unnamed;

public final class DefaultDisabledState extends FlagState {
    public DefaultDisabledState() {
        super(false);
    }
}
