/*
 * An immutable holder of three values with value equality: two triples are equal when each
 * position is equal by Intrinsics.areEqual, which treats two nulls as equal. hashCode and toString
 * follow the same three positions.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

/**
 * Serializable only when all three values are; otherwise writing it throws
 * NotSerializableException.
 */
public final class Triple implements Serializable {
    public final Object first;
    public final Object second;
    public final Object third;

    public Triple(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public final Object getFirst() {
        return this.first;
    }

    public final Object getSecond() {
        return this.second;
    }

    public final Object getThird() {
        return this.third;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Triple) {
            Triple triple = (Triple) obj;
            return Intrinsics.areEqual(this.first, triple.first) && Intrinsics.areEqual(this.second, triple.second) && Intrinsics.areEqual(this.third, triple.third);
        }
        return false;
    }

    @Override
    public int hashCode() {
        Object first = this.first;
        int thirdHash = 0;
        // Combined as (h1 * 31 + h2) * 31 + h3, with null counted as 0; for example, Integers (1,
        // 2, 3) give (31 + 2) * 31 + 3 = 1026.
        int hashCode = (first == null ? 0 : first.hashCode()) * 31;
        Object second = this.second;
        int hashCode2 = (hashCode + (second == null ? 0 : second.hashCode())) * 31;
        Object third = this.third;
        if (third != null) {
            thirdHash = third.hashCode();
        }
        return hashCode2 + thirdHash;
    }

    @Override
    @NotNull
    public String toString() {
        // For example, (1, null, "a") prints as "(1, null, a)".
        return "(" + this.first + ", " + this.second + ", " + this.third + ")";
    }
}
