package unnamed;

import io.ktor.http.CodecsKt;
import io.ktor.http.Parameters;
import io.ktor.http.ParametersBuilder;
import io.ktor.http.UrlDecodedParametersBuilderKt;
import io.ktor.util.StringValues;
import io.ktor.util.StringValuesBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;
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
        // The wrapped builder's getCaseInsensitiveName() is read once here, and is returned from
        // then on.
        this.encodingEnabled = encodedParametersBuilder.getCaseInsensitiveName();
    }

    @Override
    public boolean getCaseInsensitiveName() {
        return this.encodingEnabled;
    }

    @Override
    public List getAll(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        // The name goes through the same encodeURLParameter call that append, appendAll and
        // contains use, so lookups hit the keys those methods stored.
        Iterable values = this.encoded.getAll(CodecsKt.encodeURLParameter$default(name, false, 1, null));
        // Returns null, not an empty list, when the wrapped builder has nothing for the name.
        if (values != null) {
            List arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(values, 10));
            for (String value : (Iterable<String>) values) {
                // Values pass true as the fourth argument of decodeURLQueryComponent, while names in
                // names() pass false; keep the two calls distinct.
                arrayList.add(CodecsKt.decodeURLQueryComponent$default(value, 0, 0, true, null, 11, null));
            }
            return arrayList;
        }
        return null;
    }

    @Override
    public Parameters build() {
        // build, entries and appendAll(StringValues) hand the wrapped builder over directly, without
        // the encoding the other methods apply.
        return UrlDecodedParametersBuilderKt.decodeParameters(this.encoded);
    }

    @Override
    public void appendAll(StringValues stringValues) {
        Intrinsics.checkNotNullParameter(stringValues, "stringValues");
        UrlDecodedParametersBuilderKt.access$appendAllEncoded(this.encoded, stringValues);
    }

    @Override
    public void clear() {
        this.encoded.clear();
    }

    @Override
    public boolean contains(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        return this.encoded.contains(CodecsKt.encodeURLParameter$default(name, false, 1, null));
    }

    @Override
    public void appendAll(String name, Iterable values) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(values, "values");
        StringValuesBuilder builder = this.encoded;
        String encodedName = CodecsKt.encodeURLParameter$default(name, false, 1, null);
        List arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(values, 10));
        for (String value : (Iterable<String>) values) {
            arrayList.add(CodecsKt.encodeURLParameterValue(value));
        }
        builder.appendAll(encodedName, arrayList);
    }

    @Override
    public Set entries() {
        return UrlDecodedParametersBuilderKt.decodeParameters(this.encoded).entries();
    }

    @Override
    public void append(String name, String value) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(value, "value");
        this.encoded.append(CodecsKt.encodeURLParameter$default(name, false, 1, null), CodecsKt.encodeURLParameterValue(value));
    }

    @Override
    public boolean isEmpty() {
        return this.encoded.isEmpty();
    }

    @Override
    public Set names() {
        Set names = this.encoded.names();
        List arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(names, 10));
        for (String name : (Iterable<String>) names) {
            arrayList.add(CodecsKt.decodeURLQueryComponent$default(name, 0, 0, false, null, 15, null));
        }
        return CollectionsKt.toSet(arrayList);
    }
}
