/*
 * Abstract base for callable references whose two constructors pass arity, owner class, name,
 * signature and flags to CallableReferenceBase, one with an explicit receiver and one with
 * CallableReferenceRoot.NO_RECEIVER.
 */
package unnamed;

public abstract class AbstractCallableReference extends CallableReferenceBase {
    public AbstractCallableReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, CallableReferenceRoot.NO_RECEIVER, owner, name, signature, flags);
    }

    public AbstractCallableReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
