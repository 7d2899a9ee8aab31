/*
 * Maps resource names to integer identifiers at runtime by reading the nested R classes of the
 * app's package through reflection. init finds eight classes (id, layout, string, drawable, color,
 * style, dimen, anim) from the context's package name and stores them in static fields. Each typed
 * getter passes its class and a name to one shared lookup, which reads the public static int field
 * with that name. init must run first, because the getters use these fields without checking them.
 */
package jp.talveren.core.utils;

import android.content.Context;

import java.lang.reflect.Field;

/** Uses reflection to look up the resource identifiers of the application's R classes.
 * Call init at creation time to load the R classes, then call getIdIdentifier and the
 * other getters with resource names at runtime.
 *
 */
public final class ResourceUtil {

    /**
     * These fields stay null until init runs. A getter called before then hits a
     * NullPointerException inside getIdentifier, which its catch clauses don't handle.
     */
    private static Class<?> idClass;
    private static Class<?> layoutClass;
    private static Class<?> stringClass;
    private static Class<?> drawableClass;
    private static Class<?> colorClass;
    private static Class<?> styleClass;
    private static Class<?> dimenClass;
    private static Class<?> animClass;

    /**
     * Loading stops at the first class that can't be found and throws RuntimeException. For
     * example, an app with no anim resources lacks R$anim, so seven fields get set and animClass
     * keeps its earlier value.
     */
    public static void init(Context c) {
        try {
            final String packageName = c.getPackageName();
            idClass = Class.forName(packageName + ".R$id");
            layoutClass = Class.forName(packageName + ".R$layout");
            stringClass = Class.forName(packageName + ".R$string");
            drawableClass = Class.forName(packageName + ".R$drawable");
            colorClass = Class.forName(packageName + ".R$color");
            styleClass = Class.forName(packageName + ".R$style");
            dimenClass = Class.forName(packageName + ".R$dimen");
            animClass = Class.forName(packageName + ".R$anim");
        } catch (final ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static int getIdIdentifier(final String idName) {
        return getIdentifier(idClass, idName);
    }

    public static int getLayoutIdentifier(final String idName) {
        return getIdentifier(layoutClass, idName);
    }

    public static int getStringIdentifier(final String idName) {
        return getIdentifier(stringClass, idName);
    }

    public static int getDrawableIdentifier(final String idName) {
        return getIdentifier(drawableClass, idName);
    }

    public static int getColorIdentifier(final String idName) {
        return getIdentifier(colorClass, idName);
    }

    public static int getStyleIdentifier(final String idName) {
        return getIdentifier(styleClass, idName);
    }

    public static int getDimenIdentifier(final String idName) {
        return getIdentifier(dimenClass, idName);
    }

    public static int getAnimIdentifier(final String idName) {
        return getIdentifier(animClass, idName);
    }

    /**
     * Looks up a public field by its exact name and reads it statically with a null receiver. An
     * unknown name, or a field that can't be read as an int, is rethrown as
     * IllegalArgumentException wrapping the cause.
     */
    private static int getIdentifier(final Class<?> clazz, final String name) {
        try {
            final Field r = clazz.getField(name);
            return r.getInt(null);
        } catch (final IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        } catch (final IllegalArgumentException e) {
            throw new IllegalArgumentException(e);
        } catch (final NoSuchFieldException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private ResourceUtil() {

    }

}
