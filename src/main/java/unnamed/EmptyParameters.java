/*
 * Shared Parameters value with no entries: names and entries are empty sets, getAll returns null
 * for every name, and it compares equal to any Parameters that reports itself empty.
 */
package unnamed;

import io.ktor.http.Parameters;

import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class EmptyParameters implements Parameters {

    public static final EmptyParameters INSTANCE = new EmptyParameters();

    @Override
    public boolean getCaseInsensitiveName() {
          return true;
    }

    @Override
    public List getAll(String name) {
        NullChecks.checkNotNullParameter(name, "name");
        return null;
    }

    @Override
    public void forEach(Function2 block) {
        Parameters.DefaultImpls.forEach(this, block);
    }

    @Override
    public Set entries() {
        return EmptySets.emptySet();
    }

    @Override
    public boolean equals(Object other) {
        // Equality depends only on emptiness, so another Parameters implementation with no entries
        // equals INSTANCE.
        return other instanceof Parameters && ((Parameters) other).isEmpty();
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public Set names() {
        return EmptySets.emptySet();
    }

    @Override
    @NotNull
    public String toString() {
        return "Parameters " + this.entries();
    }
}
