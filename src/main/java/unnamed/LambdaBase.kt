package unnamed

import java.io.Serializable
import kotlin.jvm.internal.FunctionBase

/** Function base with a fixed arity that renders itself as a lambda. */
public abstract class LambdaBase(override val arity: Int) : FunctionBase<Nothing?>, Serializable {
    /**
     * The string form comes from Reflection.renderLambdaToString, which is given this function.
     */
    override fun toString(): String = kotlin.jvm.internal.Reflection.renderLambdaToString(this)
}
