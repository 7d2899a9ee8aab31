/*
 * A Kotlin zero-argument function that looks up Throwable.addSuppressed by reflection and returns
 * null, rather than throwing, if the lookup fails; the shared INSTANCE serves as a lazy
 * initializer.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import java.lang.reflect.Method;

import kotlin.jvm.functions.Function0;

public final class AddSuppressedLookup extends Lambda<Method> implements Function0<Method> {
    public static final AddSuppressedLookup INSTANCE = new AddSuppressedLookup();

    public AddSuppressedLookup() {
        // Passing 0 declares the lambda's arity, meaning invoke takes no arguments.
        super(0);
    }

    @Override
    public final Method invoke() {
        try {
            Method addSuppressedMethod = Throwable.class.getMethod("addSuppressed", new Class[]{Throwable.class});
            return addSuppressedMethod;
        } catch (Throwable th) {
            return null;
        }
    }
}
