/*
 * Kotlin zero-argument function returning a new empty HeaderValueParam list on each call; its
 * single instance seeds CookieParser's lazy parameter lists.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class PartListFactory extends Lambda<ArrayList<HeaderValueParam>> implements Function0<ArrayList<HeaderValueParam>> {
    public static final PartListFactory INSTANCE = new PartListFactory();

    public PartListFactory() {
        super(0);
    }

    @Override
    public final ArrayList<HeaderValueParam> invoke() {
        return new ArrayList<>();
    }
}
