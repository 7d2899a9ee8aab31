/*
 * Routes Kotlin reflection requests to one provider, chosen once when the object initializes. If
 * the full reflection implementation loads, that provider is used; otherwise it is a
 * ReflectionProvider built with no arguments. Every public method forwards to that provider, so
 * results depend on which one loaded. The type helpers first turn a Java class into a KClass and
 * then request a type with zero or one type argument.
 */
package unnamed

import java.util.Collections

import kotlin.jvm.internal.FunctionBase
import kotlin.reflect.KClass
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty0
import kotlin.reflect.KProperty1
import kotlin.reflect.KProperty2
import kotlin.reflect.KType

object ReflectionHelper {
    /**
     * Assigned in init by the try or by any of its catch branches, so it is set before any method
     * reads it.
     */
    private lateinit var factory: ReflectionProvider

    // Uses the full reflection implementation when it is on the classpath
    init {
        // A loaded class of the wrong type, a missing class, or a failed construction all fall
        // back to the default provider.
        try {
            factory = Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance() as ReflectionProvider
        } catch (e: ClassCastException) {
            factory = ReflectionProvider()
        } catch (e: ClassNotFoundException) {
            factory = ReflectionProvider()
        } catch (e: InstantiationException) {
            factory = ReflectionProvider()
        } catch (e: IllegalAccessException) {
            factory = ReflectionProvider()
        }

    }

    /**
     * Shared zero-length array, so callers needing an empty class array need not allocate one.
     */
    val emptyClassArray = arrayOfNulls<KClass<*>>(0)

    fun getFactory(): ReflectionProvider {
        return factory
    }

    fun function(f: FunctionRef): KFunction<*> {
        return getFactory().function(f)
    }

    fun kotlinClass(c: Class<*>): KClass<*> {
        return getFactory().kotlinClass(c)
    }

    fun declarationContainer(c: Class<*>): KDeclarationContainer {
        return getFactory().declarationContainer(c, "")
    }

    fun mutableProperty1(p: MutablePropertyRef1): KMutableProperty1<*, *> {
        return getFactory().mutableProperty1(p)
    }

    fun property0(p: PropertyRef0): KProperty0<*> {
        return getFactory().property0(p)
    }

    fun property1(p: PropertyRef1): KProperty1<*, *> {
        return getFactory().property1(p)
    }

    fun property2(p: PropertyRef2): KProperty2<*, *, *> {
        return getFactory().property2(p)
    }

    fun renderLambdaToString(lambda: LambdaBase): String {
        return getFactory().renderLambdaToString(lambda)
    }

    fun renderFunctionToString(f: FunctionBase<*>): String {
        return getFactory().renderFunctionToString(f)
    }

    fun typeOf(c: Class<*>): KType {
        // Builds the type with an empty argument list, which fits a class without type parameters.
        return getFactory().typeOf(kotlinClass(c), Collections.emptyList<TypeProjection>(), false)
    }

    fun typeOfSingleArgument(c: Class<*>, arg: TypeProjection): KType {
        // Supplies exactly one type argument, as a class such as List needs.
        return getFactory().typeOf(kotlinClass(c), Collections.singletonList(arg), false)
    }
}
