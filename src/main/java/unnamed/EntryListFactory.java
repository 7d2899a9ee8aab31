/*
 * Kotlin zero-argument function returning a new empty HeaderValue list on each call; its single
 * instance seeds CookieParser's lazy entry list.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class EntryListFactory extends Lambda<ArrayList<HeaderValue>> implements Function0<ArrayList<HeaderValue>> {
    public static final EntryListFactory INSTANCE = new EntryListFactory();

    public EntryListFactory() {
        super(0);
    }

    @Override
    public final ArrayList<HeaderValue> invoke() {
        return new ArrayList<>();
    }
}
