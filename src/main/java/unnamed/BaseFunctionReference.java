/*
 * Base for property references with no bound receiver; forwards owner, name, signature and flags
 * upward.
 */
package unnamed;

public abstract class BaseFunctionReference
extends PropertyReference1Base {
    public BaseFunctionReference(Class owner, String name, String signature, int flags) {
        super(ReferenceReceivers.NO_RECEIVER, owner, name, signature, flags);
    }
}
