package unnamed;

import io.ktor.http.Parameters;
import io.ktor.http.ParametersBuilder;
import io.ktor.util.StringValues;
import io.ktor.util.StringValuesBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps an encoded parameters builder: names and values are encoded on the way in
 * and decoded on the way out.
 */
public final class EncodedParametersBuilder implements ParametersBuilder {
    public final ParametersBuilder encoded;
    public final boolean encodingEnabled;

    public EncodedParametersBuilder(ParametersBuilder encodedParametersBuilder) {
        Intrinsics.checkNotNullParameter(encodedParametersBuilder, "encodedParametersBuilder");
        this.encoded = encodedParametersBuilder;
        // The wrapped builder's a() value is read once here, and a() returns this copy from then
        // on.
        this.encodingEnabled = encodedParametersBuilder.a();
    }

    @Override
    public boolean a() {
        return this.encodingEnabled;
    }

    @Override
    public List b(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        // The name goes through the same wr.m call that f, d and contains use, so lookups hit the
        // keys those methods stored.
        Iterable values = this.encoded.b(wr.m(name, false, 1, null));
        // Returns null, not an empty list, when the wrapped builder has nothing for the name.
        if (values != null) {
            List arrayList = new ArrayList(xs.v(values, 10));
            for (String value : (Iterable<String>) values) {
                // Values pass true as the fourth argument of wr.k, while names in names() pass
                // false; keep the two calls distinct.
                arrayList.add(wr.k(value, 0, 0, true, null, 11, null));
            }
            return arrayList;
        }
        return null;
    }

    @Override
    public Parameters build() {
        // build, e and c hand the wrapped builder to wq3 directly, without the wr calls the other
        // methods apply.
        return wq3.d(this.encoded);
    }

    @Override
    public void c(StringValues stringValues) {
        Intrinsics.checkNotNullParameter(stringValues, "stringValues");
        wq3.a(this.encoded, stringValues);
    }

    @Override
    public void clear() {
        this.encoded.clear();
    }

    @Override
    public boolean contains(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        return this.encoded.contains(wr.m(name, false, 1, null));
    }

    @Override
    public void d(String name, Iterable values) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(values, "values");
        StringValuesBuilder builder = this.encoded;
        String encodedName = wr.m(name, false, 1, null);
        List arrayList = new ArrayList(xs.v(values, 10));
        for (String value : (Iterable<String>) values) {
            arrayList.add(wr.n(value));
        }
        builder.d(encodedName, arrayList);
    }

    @Override
    public Set e() {
        return wq3.d(this.encoded).e();
    }

    @Override
    public void f(String name, String value) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(value, "value");
        this.encoded.f(wr.m(name, false, 1, null), wr.n(value));
    }

    @Override
    public boolean isEmpty() {
        return this.encoded.isEmpty();
    }

    @Override
    public Set names() {
        Set names = this.encoded.names();
        List arrayList = new ArrayList(xs.v(names, 10));
        for (String name : (Iterable<String>) names) {
            arrayList.add(wr.k(name, 0, 0, false, null, 15, null));
        }
        return ft.z0(arrayList);
    }
}
