/*
 * Two-argument call that forwards both arguments to the property reference's getter and returns
 * its value.
 */
package unnamed;

public class ReflectiveFunction extends BinaryPropertyReference {
    public ReflectiveFunction(Class cls, String str, String str2, int i) {
        super(cls, str, str2, i);
    }

    @Override
    public Object invoke2(Object obj, Object obj2) {
        return getGetter().call(obj, obj2);
    }
}
