/*
 * A Ktor Headers value that holds no headers, shared through the static field empty. getAll
 * answers null for every name, entries and names both come from Sets2.emptySet(), and get and
 * forEach are left to the Headers.DefaultImpls defaults.
 */
package unnamed;

import io.ktor.http.Headers;

import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class EmptyHeaders implements Headers {
    public static final EmptyHeaders empty = new EmptyHeaders();

    @Override // io.ktor.http.Headers
    public boolean getCaseInsensitiveName() {
        return true;
    }

    @Override
    public List getAll(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        // Null rather than an empty list is the answer for a name with no values; the name itself
        // must still be non-null.
        return null;
    }

    @Override
    public void forEach(Function2 function2) {
        Headers.DefaultImpls.forEach(this, function2);
    }

    @Override
    public Set entries() {
        return Sets2.emptySet();
    }

    @Override
    public String get(String name) {
        return Headers.DefaultImpls.get(this, name);
    }

    @Override
    public Set names() {
        return Sets2.emptySet();
    }

    @Override
    @NotNull
    public String toString() {
        return "Headers " + entries();
    }
}
