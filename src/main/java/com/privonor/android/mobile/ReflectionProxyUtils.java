/*
 * Builds java.lang.reflect.Proxy instances for interfaces whose calls are either ignored, sent to
 * per-name handlers, or passed to a caller's InvocationHandler. Each factory's lambda first sends
 * toString, equals and hashCode to handleObjectMethod, which answers them from the proxy's
 * identity, and only then deals with interface methods. defaultReturnFor supplies the value for
 * methods nobody handles: null for void and reference returns, and a boxed zero or false for
 * primitives. The boxed value matters because Proxy throws NullPointerException when null comes
 * back for a primitive return type. No state is kept beyond what each lambda captures.
 */
package com.privonor.android.mobile;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Map;

final class ReflectionProxyUtils {

  /**
   * Every interface method does nothing and returns its type's default, e.g. 0 for an int method
   * and null for a String method. A call such as newNoOpProxy(loader, Foo.class) binds to this
   * overload, not the varargs one, because Java tries overloads without varargs first.
   */
  @NonNull
  public static Object newNoOpProxy(@NonNull final ClassLoader classLoader,
                                    @NonNull final Class<?> clazz) {
    return Proxy.newProxyInstance(
        classLoader,
        new Class[]{clazz},
        (obj, method, args) -> {
          if (method.getDeclaringClass() == Object.class) {
            return handleObjectMethod(obj, method, args, clazz.getName());
          }

          return defaultReturnFor(method);
        }
    );
  }

  /**
   * Handlers are looked up by method name only, so overloads that share a name share one handler.
   * An entry named toString, equals or hashCode is never reached, because Object methods are
   * intercepted first.
   */
  @NonNull
  public static Object newVoidListenerProxy(@NonNull final ClassLoader classLoader,
                                            @NonNull final Class<?> clazz,
                                            @NonNull final Map<String, VoidMethodHandler> handlers) {
    return Proxy.newProxyInstance(
        classLoader,
        new Class[]{clazz},
        (st, method, args) -> {
          if (method.getDeclaringClass() == Object.class) {
            return handleObjectMethod(st, method, args, clazz.getName());
          }

          final VoidMethodHandler handler = handlers.get(method.getName());

          if (handler != null) {
            handler.handle(st, method, args);
            // Null is returned whatever the declared return type, so handlers belong only on
            // methods returning void or a reference type.
            return null;
          }

          return defaultReturnFor(method);
        }
    );
  }

  @NonNull
  public static Object newNoOpProxy(@NonNull final ClassLoader classLoader,
                                    @NonNull final Class<?>... clazz) {
    return Proxy.newProxyInstance(
        classLoader,
        clazz,
        (obj, method, args) -> {
          if (method.getDeclaringClass() == Object.class) {
            return handleObjectMethod(obj, method, args, joinedInterfaceNames(clazz));
          }

          return defaultReturnFor(method);
        }
    );
  }

  @NonNull
  public static Object newVoidListenerProxy(@NonNull final ClassLoader classLoader,
                                            @NonNull final Class<?> clazz,
                                            @NonNull final String method,
                                            @NonNull final VoidMethodHandler handler) {
    return newVoidListenerProxy(classLoader, clazz, Collections.singletonMap(method, handler));
  }

  public ReflectionProxyUtils() {
    // Nothing to do.
  }

  @FunctionalInterface
  public interface VoidMethodHandler {

    /**
     * st is the proxy instance the call came through; args is null when the method takes no
     * arguments.
     */
    void handle(@NonNull final Object st,
                @NonNull final java.lang.reflect.Method method,
                @Nullable final Object[] args);
  }

  /**
   * Wrapper return types such as Integer get null like any other reference type; only primitive
   * types get a boxed zero, false or the zero character.
   */
  @Nullable
  public static Object defaultReturnFor(@NonNull final java.lang.reflect.Method method) {
    final java.lang.Class<?> rt = method.getReturnType();

    if (rt == void.class) {
      return null;
    }

    if (rt == boolean.class) {
      return Boolean.FALSE;
    }

    if (rt == byte.class) {
      return (byte) 0;
    }

    if (rt == short.class) {
      return (short) 0;
    }

    if (rt == int.class) {
      return 0;
    }

    if (rt == long.class) {
      return 0L;
    }

    if (rt == float.class) {
      return 0.0f;
    }

    if (rt == double.class) {
      return 0.0d;
    }

    if (rt == char.class) {
      return (char) 0;
    }

    return null;
  }

  @NonNull
  private static Object handleObjectMethod(@NonNull final Object st,
                                           @NonNull final java.lang.reflect.Method method,
                                           @Nullable final Object[] args,
                                           @NonNull final String typeName) {
    final String name = method.getName();

    switch (name) {
      case "toString":
        return typeName + "@" + Integer.toHexString(System.identityHashCode(st));
      case "equals":
        // A proxy equals only itself; with no argument it is compared with null, which gives
        // false.
        return st == (args == null || args.length <= 0 ? null : args[0]);
      case "hashCode":
        return System.identityHashCode(st);
    }

    // Other names get the primitive default, or an empty string, so the result is never null.
    final Object returnValue = defaultReturnFor(method);

    if (returnValue != null) {
      return returnValue;
    }

    return "";
  }

  @NonNull
  private static String joinedInterfaceNames(@Nullable final Class<?>[] clazz) {
    if (clazz == null || clazz.length == 0) {
      return "java.lang.Object";
    }

    final StringBuilder output = new StringBuilder();

    for (int index = 0; index < clazz.length; index++) {
      if (index > 0) {
        output.append("&");
      }

      output.append(clazz[index].getName());
    }

    return output.toString();
  }

  /**
   * The supplied handler never sees Object methods, and its return value must fit each interface
   * method's return type.
   */
  @NonNull
  public static Object newProxy(@NonNull final ClassLoader classLoader,
                                @NonNull final Class<?> clazz,
                                @NonNull final InvocationHandler handler) {
    return Proxy.newProxyInstance(
        classLoader,
        new Class[]{clazz},
        (st, method, args) -> {
          if (method.getDeclaringClass() == Object.class) {
            return handleObjectMethod(st, method, args, clazz.getName());
          }

          return handler.invoke(st, method, args);
        }
    );
  }
}
