/*
 * Abstract subclass of PropertyReference0Base that passes receiver, owner class, name, signature
 * and flags unchanged to super.
 */
package unnamed;

public abstract class ReflectiveMember extends PropertyReference0Base {
    public ReflectiveMember(Object receiver, Class ownerClass, String name, String signature, int flags) {
        super(receiver, ownerClass, name, signature, flags);
    }
}
