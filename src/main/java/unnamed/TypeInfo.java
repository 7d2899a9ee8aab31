/*
 * Immutable description of a type that combines a Kotlin class, a Java reflection Type and an
 * optional Kotlin type, with value equality over all three. The constructor rejects a null class
 * or a null reflection Type, while kotlinType may be null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Type;

import kotlin.reflect.KClass;
import kotlin.reflect.KType;

import org.jetbrains.annotations.NotNull;

public final class TypeInfo {
    public final KType kotlinType;
    public final Type reifiedType;
    public final KClass type;

    public TypeInfo(KClass type, Type reifiedType, KType kotlinType) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(reifiedType, "reifiedType");
        this.type = type;
        this.reifiedType = reifiedType;
        this.kotlinType = kotlinType;
    }

    public final KType getKotlinType() {
        return this.kotlinType;
    }

    public final KClass getType() {
        return this.type;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof TypeInfo)) {
            return false;
        }
        TypeInfo other = (TypeInfo)object;
        if (!Intrinsics.areEqual(this.type, other.type)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.reifiedType, other.reifiedType)) {
            return false;
        }
        return Intrinsics.areEqual(this.kotlinType, other.kotlinType);
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals: (h(type)*31 + h(reifiedType))*31 +
        // h(kotlinType), where a null kotlinType adds 0, so equal objects hash alike.
        int result = (this.type.hashCode() * 31 + this.reifiedType.hashCode()) * 31;
        KType kotlinType = this.kotlinType;
        return result + (kotlinType == null ? 0 : kotlinType.hashCode());
    }

    @Override
    @NotNull
    public String toString() {
        return "TypeInfo(type=" + this.type + ", reifiedType=" + this.reifiedType + ", kotlinType=" + this.kotlinType + ")";
    }
}
