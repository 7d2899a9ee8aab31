package com.privonor.android.mobile;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.Contract;

/**
 * An object which can be one of two possible values.
 * @param <A> The type of the left value.
 * @param <B> The type of the right value.
 */
public final class Either<A, B> {

    /**
     * Tag values stored in the type field. Only LEFT is ever tested, so fold, mapBoth and voidFold
     * treat every value other than LEFT as right.
     */
    @IntDef({Type.LEFT, Type.RIGHT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

        int LEFT = 0;
        int RIGHT = 1;
    }

    /**
     * Decides which side value holds. It is fixed at construction, so an instance never changes
     * side.
     */
    private final @Type int type;
    /**
     * Holds the payload for either side. Its static type is lost here, and getLeft and getRight
     * cast it back unchecked.
     */
    @NonNull
    private final Object value; // <T extends A|B>

    /**
     * Maps the left value to NonNull
     *
     * @param valueMapper Mapper for mapping B to {@link NonNull}
     * @return Mapped value
     */
    @NonNull
    public B getRightOr(@NonNull Function<A, B> valueMapper) {
        // A left value goes through valueMapper; a right value is returned as it is.
        return fold(
                valueMapper,
                Function.identity()
        );
    }

    /**
     * Maps the left value to NonNull
     *
     * @param defaultValue Fallback default value
     * @return Mapped value
     */
    @NonNull
    public B getRightOr(@Nullable B defaultValue) {
        // The default is used only on a left; a right is returned unchanged.
        return fold(
                (leftValue) -> defaultValue,
                Function.identity()
        );
    }

    /**
     * The only constructor. Every instance comes from a static factory, which pairs the side with
     * its value.
     */
    private <T> Either(@Type int type, @NonNull T value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Constructs a left value.
     * @param value The left value.
     * @param <A> The left value type.
     * @param <B> The right value type.
     * @return A new left value.
     */
    @NonNull
    @Contract
    public static <A, B> Either<A, B> left(@NonNull A value) {
        return new Either<>(Type.LEFT, value);
    }

    /**
     * Constructs a left value of type unit (null).
     * @param <B> The right value type.
     * @return A new left value.
     */
    @NonNull
    @Contract
    public static <B> Either<Void, B> leftUnit() {
        // Void has no instances, so null is the only value a unit side can carry.
        return new Either<>(Type.LEFT, null);
    }

    /**
     * Turns a list of results into one result: either the right values in list order, or the first
     * left found. For [right 1, left "x", right 2] the result is left "x". An empty list gives a
     * right empty list.
     */
    @NonNull
    public static <A, B> Either<A, List<B>> merge(@NonNull List<Either<A, B>> list) {
        // The seed is a right empty list. Once the accumulator becomes a left, flatMapRight keeps
        // it, and later items are not inspected.
        return list.stream().reduce(
                right(Collections.emptyList()),
                (result, item) -> result.flatMapRight(
                        (aList) -> item.mapRight((bItem) -> {
                            // Every step copies the accumulated list into a new one sized for one
                            // more item. Earlier lists are never mutated, but the cost is
                            // quadratic in the list length.
                            final int size = aList.size() + 1;
                            final List<B> newList = new ArrayList<>(size);

                            newList.addAll(aList);
                            newList.add(bItem);

                            return newList;
                        }))
                ,
                (r1, r2) -> r1.flatMapRight(
                        (aList1) -> r2.mapRight((aList2) -> {
                            // This combiner is used only when the stream runs in parallel. It
                            // keeps the left of the first partial result, else the left of the
                            // second, else the concatenated lists.
                            final List<B> newList = new ArrayList<>(aList1.size() + aList2.size());

                            newList.addAll(aList1);
                            newList.addAll(aList2);

                            return newList;
                        }))
        );
    }

    /**
     * Constructs either a right value if the specified condition is {@code true}; or a left value.
     * @param condition The condition used to determine the returned value.
     * @param rightSupplier A supplier of the right value.
     * @param leftSupplier A supplier of the left value.
     * @param <A> The left value type.
     * @param <B> The right value type.
     * @return A new value.
     */
    @NonNull
    public static <A, B> Either<A, B> ofBoolean(boolean condition, @NonNull Supplier<? extends A> leftSupplier,
            @NonNull Supplier<? extends B> rightSupplier) {
        // The arguments come as the left supplier, then the right supplier. Only the supplier for
        // the chosen side is called.
        if (condition) {
            return right(rightSupplier.get());
        }

        return left(leftSupplier.get());
    }

    /**
     * Constructs a value based on the specified nullable value.
     * @param value The right value.
     * @param leftSupplier A supplier of the left value to use if the specified value is {@code null}.
     * @param <A> The left value type.
     * @param <B> The right value type.
     * @return A new value.
     */
    @NonNull
    public static <A, B> Either<A, B> ofNullable(@Nullable B value,
            @NonNull Supplier<? extends A> leftSupplier) {
        // Only a null value triggers the left supplier; a non-null value becomes the right as it
        // is.
        if (value == null) {
            return left(leftSupplier.get());
        } else {
            return right(value);
        }
    }

    /**
     * Constructs a value based on the specified optional value.
     * @param optional The optional value.
     * @param leftSupplier A supplier of the left value to use if the specified optional is empty.
     * @param <A> The left value type.
     * @param <B> The right value type.
     * @return A new value.
     */
    @NonNull
    public static <A, B> Either<A, B> ofOptional(@NonNull Optional<B> optional, @NonNull Supplier<A> leftSupplier) {
        return OptionalUtils.fold(
                optional,
                Either::right,
                () -> left(
                        leftSupplier.get()
                )
        );
    }

    /**
     * Constructs a right value.
     * @param value The right value.
     * @param <A> The left value type.
     * @param <B> The right value type.
     * @return A new right value.
     */
    @NonNull
    @Contract
    public static <A, B> Either<A, B> right(@NonNull B value) {
        return new Either<>(Type.RIGHT, value);
    }

    /**
     * Constructs a right value of type unit (null).
     * @param <A> The left value type.
     * @return A new right value.
     */
    @NonNull
    @Contract
    public static <A> Either<A, Void> rightUnit() {
        // As in leftUnit, null is the only value of Void.
        return new Either<>(Type.RIGHT, null);
    }

    /**
     * Converts this either to an optional value specific to the type of this either.
     * @return An optional left value if this is a left; else an empty optional.
     */
    @NonNull
    @Contract
    public Optional<A> asLeft() {
        if (type == Type.LEFT) {
            return Optional.ofNullable(this.getLeft());
        }

        return Optional.empty();
    }

    /**
     * Converts this either to an optional value specific to the type of this either.
     * @return An optional right value if this is a right; else an empty optional.
     */
    @NonNull
    @Contract
    public Optional<B> asRight() {
        if (type == Type.RIGHT) {
            return Optional.ofNullable(this.getRight());
        }

        return Optional.empty();
    }

    @NonNull
    public <A1> Either<A1, B> flatMapLeft(@NonNull Function<A, Either<A1, B>> mapper) {
        // The lambda parameter is ignored because getLeft yields the same value. A right is
        // rebuilt as a new instance because its left type changes to A1.
        return fold(
                (aValue) -> mapper.apply(getLeft()),
                (bValue) -> right(getRight())
        );
    }

    @NonNull
    public <B1> Either<A, B1> flatMapRight(@NonNull Function<B, Either<A, B1>> mapper) {
        // This mirrors flatMapLeft. A left is rebuilt with the new right type, and only a right
        // reaches the mapper.
        return fold(
                (aValue) -> left(getLeft()),
                (bValue) -> mapper.apply(getRight())
        );
    }

    /**
     * Reduces the elements of this either into a single value by applying the corresponding
     * operation specific to the type.
     * @param leftMapper A function which maps a left value.
     * @param rightMapper A function which maps a right value.
     * @param <U> The output type of the operation.
     * @return A value of the output type.
     */
    public <U> U fold(@NonNull Function<A, ? extends U> leftMapper,
            @NonNull Function<B, ? extends U> rightMapper) {
        if (type == Type.LEFT) {
            return leftMapper.apply(getLeft());
        }

        return rightMapper.apply(getRight());
    }

    /**
     * Retrieves the left value.
     * @return The left value.
     */
    @NonNull
    @Contract
    @SuppressWarnings("unchecked")
    public A getLeft() {
        // Does not check the side: on a right this returns the right value under the left type.
        // getLeftOrThrow checks the side first.
        return (A) value;
    }

    /**
     * Retrieves the left value if present; otherwise falls back to a default value.
     * @param rightMapper The function to generate the fallback value.
     * @return The left value; otherwise the fallback value generated by the specified function.
     */
    @NonNull
    public A getLeftOr(@NonNull Function<B, A> rightMapper) {
        return fold(
                Function.identity(),
                rightMapper
        );
    }

    /**
     * Retrieves the left value.
     * If this is a right element then an exception is thrown.
     * @return The left value, if it exists.
     * @throws IllegalStateException If this either is not a left.
     */
    @NonNull
    @Contract
    public A getLeftOrThrow() {
        if (!isLeft()) {
            throw new IllegalStateException("Either is not left");
        }

        return getLeft();
    }

    /**
     * Retrieves the right value.
     * @return The right value.
     */
    @NonNull
    @Contract
    @SuppressWarnings("unchecked")
    public B getRight() {
        // Does not check the side: on a left this returns the left value under the right type.
        // getRightOrThrow checks the side first.
        return (B) value;
    }

    /**
     * Retrieves the right value.
     * If this is a left element then an exception is thrown.
     * @return The right value, if it exists.
     * @throws IllegalStateException If this either is not a right.
     */
    @NonNull
    @Contract
    public B getRightOrThrow() {
        if (!isRight()) {
            throw new IllegalStateException("Either is not right");
        }

        return getRight();
    }

    /**
     * Executes an action specific to the type of this either.
     * @param action The action.
     */
    public void ifLeft(@NonNull Consumer<? super A> action) {
        if (type == Type.LEFT) {
            action.accept(getLeft());
        }
    }

    /**
     * Executes an action specific to the type of this either.
     * @param action The action.
     */
    public void ifRight(@NonNull Consumer<? super B> action) {
        if (type == Type.RIGHT) {
            action.accept(getRight());
        }
    }

    /**
     * Gets whether this is a left value.
     * @return {@code true} if this is a left; otherwise {@code false}.
     */
    public boolean isLeft() {
        return type == Type.LEFT;
    }

    /**
     * Gets whether this is a right value.
     * @return {@code true} if this is a right; otherwise {@code false}.
     */
    public boolean isRight() {
        return type == Type.RIGHT;
    }

    /**
     * Maps this element to a new element of the same type, using the specified function specific
     * to the type.
     * @param leftMapper The function used to map a left value.
     * @param rightMapper The function used to map a right value.
     * @param <A1> The left value type of the new element.
     * @param <B1> The right value type of the new element.
     * @return A new element of the same type.
     */
    @NonNull
    public <A1, B1> Either<A1, B1> mapBoth(@NonNull Function<A, A1> leftMapper,
            @NonNull Function<B, B1> rightMapper) {
        if (type == Type.LEFT) {
            return left(leftMapper.apply(getLeft()));
        }

        return right(rightMapper.apply(getRight()));
    }

    /**
     * Maps the left value.
     * @param mapper The function which transforms the left value.
     * @param <A1> The new left value type.
     * @return A new left value if this is a left; otherwise this right value.
     */
    @NonNull
    public <A1> Either<A1, B> mapLeft(@NonNull Function<A, A1> mapper) {
        if (type == Type.LEFT) {
            return left(mapper.apply(getLeft()));
        }

        // A right cannot be returned as this because its left type parameter changes, so a new
        // right with the same value is built.
        return right(getRight());
    }

    /**
     * Maps the right value.
     * @param mapper The function which transforms the right value.
     * @param <B1> The new right value type.
     * @return A new right value if this is a right; otherwise this left value.
     */
    @NonNull
    public <B1> Either<A, B1> mapRight(@NonNull Function<B, B1> mapper) {
        if (type == Type.RIGHT) {
            return right(mapper.apply(getRight()));
        }

        // A left cannot be returned as this because its right type parameter changes, so a new
        // left with the same value is built.
        return left(getLeft());
    }

    /**
     * Reduces the elements of this either into a single value by applying the corresponding
     * operation specific to the type.
     * @param leftMapper A function which maps a left value.
     * @param rightMapper A function which maps a right value.
     */
    public void voidFold(@NonNull Consumer<? super A> leftMapper, @NonNull Consumer<? super B> rightMapper) {
        // Exactly one consumer runs. Unlike fold, nothing is returned.
        if (type == Type.LEFT) {
            leftMapper.accept(getLeft());
        } else {
            rightMapper.accept(getRight());
        }
    }
}
