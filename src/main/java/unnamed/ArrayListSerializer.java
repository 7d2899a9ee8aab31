/*
 * Serializes lists through an ArrayList builder. Decoding starts from the empty list made by a(),
 * sizes it, inserts each decoded element at its index and returns it as a List. Encoding reuses a
 * given ArrayList or copies any other List into one. The single-letter overrides only cast their
 * argument and pass it to the typed helpers r through v, and the descriptor wraps the element's
 * own descriptor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;

public final class ArrayListSerializer extends qs
{
    public final SerialDescriptor b;
    
    public ArrayListSerializer(final KSerializer kSerializer) {
        super(kSerializer);
        Intrinsics.checkNotNullParameter(kSerializer, "element");
        // Built once per serializer, so getDescriptor returns the same list descriptor on every
        // call.
        this.b = new ListDescriptor(kSerializer.getDescriptor());
    }

    @Override
    public int b(final Object o) {
        return r((ArrayList) o);
    }

    @Override
    public void c(final Object o, final int i) {
        s((ArrayList) o, i);
    }
    
    @Override
    public SerialDescriptor getDescriptor() {
        return this.b;
    }

    @Override
    public Object k(final Object o) {
        return u((List) o);
    }

    @Override
    public Object l(final Object o) {
        return v((ArrayList) o);
    }

    @Override
    public void n(final Object o, final int i, final Object element) {
        t((ArrayList) o, i, element);
    }

    @Override
    public ArrayList a() {
        return new ArrayList();
    }
    
    public int r(final ArrayList list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        return list.size();
    }
    
    public void s(final ArrayList list, final int minimumCapacity) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        list.ensureCapacity(minimumCapacity);
    }
    
    public void t(final ArrayList list, final int n, final Object e) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        list.add(n, e);
    }
    
    public ArrayList u(final List list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        // An ArrayList input is returned as it is rather than copied, while for example a
        // LinkedList of three elements becomes a new ArrayList holding those three.
        final ArrayList list2 = (list instanceof ArrayList) ? ((ArrayList) list) : null;
        if (list2 == null) {
            return new ArrayList(list);
        }
        return list2;
    }
    
    public List v(final ArrayList list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        return list;
    }
}
