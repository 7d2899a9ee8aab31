/*
 * Static helpers for lists: null-tolerant concatenation and appending, collecting optional hash
 * codes into a list of integers, splitting off the first element, and joining strings with a
 * separator. concat and append can return one of their input lists unchanged, or an immutable JDK
 * list, rather than a fresh copy. Callers therefore must not mutate a result as if they owned it.
 */
package com.privonor.android.mobile;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import unnamed.ListUtils2;

final class ListUtils {

    public ListUtils() {}

    /**
     * @param list    - can be {@code null}.
     * @param element - can be {@code null}.
     * @param <T>     - type of {@code list} elements.
     * @return {@code list} followed by {@code element}.
     */
    @NonNull
    public static <T> List<T> append(@Nullable List<T> list, @Nullable T element) {
        // append(null, x) returns singletonList(x), which is immutable. append([a], x) returns a
        // new ArrayList [a, x]. A null element is appended as a real null entry.
        return concat(list, Collections.singletonList(element));
    }

    public static <T> void appendIfNotNull(@NonNull List<T> list, @Nullable T item) {
        if (item != null)
            list.add(item);
    }

    public static <T, U> void appendIfNotNull(@NonNull List<T> list, @Nullable U item, @NonNull Function<U, ? extends T> producer) {
        // The producer runs only for a non-null item, so it never has to handle null.
        if (item != null)
            list.add(producer.apply(item));
    }

    public static <T> void appendHashIfNotNull(@NonNull List<Integer> list, @Nullable T item) {
        // Adds item.hashCode() when the item is non-null.
        appendIfNotNull(list, item, Object::hashCode);
    }

    public static <T> void appendHashIfNotNull(@NonNull List<Integer> list, @Nullable T item, @NonNull Function<T, Optional<Integer>> producer) {
        // A null item or an empty Optional from the producer adds nothing.
        Optional.ofNullable(item).flatMap(producer).ifPresent(list::add);
    }

    public static <T> void appendHashIfNotNullAsList(@NonNull List<Integer> list, @Nullable T item, @NonNull Function<T, List<Integer>> producer) {
        // An empty list from the producer adds nothing. Otherwise List.hashCode is added, for
        // example producer output [1] gives 31*1+1 = 32.
        appendHashIfNotNull(
            list,
            item,
            producer.andThen(items -> items.isEmpty() ? Optional.<Integer>empty() : Optional.of(items.hashCode()))
        );
    }

    public static <T> void appendHashIfNotNullList(@NonNull List<Integer> list, @Nullable List<T> items, @NonNull Function<T, Optional<Integer>> producer) {
        HashUtils.computeHashIfNotNullList(items, producer).ifPresent(list::add);
    }

    /**
     * @param listA - can be {@code null}.
     * @param listB - can be {@code null}.
     * @param <T>   - type of elements list consists of.
     * @return concatenated lists {@code listA} and {@code listB}. If any of given lists is {@code null} the other is returned. If both are {@code null} an empty list is returned.
     */
    @NonNull
    public static <T> List<T> concat(@Nullable List<T> listA, @Nullable List<T> listB) {
        // If listA is null or empty, listB is returned as it is, which may itself be an empty
        // list. If listA is empty and listB is null, the immutable emptyList is returned.
        if (listA == null || listA.isEmpty()) {
            if (listB != null)
                return listB;
            else
                return Collections.emptyList();
        } else if (listB == null || listB.isEmpty())
            return listA;
        else {
            // A new list sized to the exact total is built only when both lists are non-empty.
            final List<T> rslt = new ArrayList<>(listA.size() + listB.size());

            rslt.addAll(listA);
            rslt.addAll(listB);

            return rslt;
        }
    }

    public static <T> Optional<Pair<T, List<T>>> ejectFirst(@NonNull List<T> items) {
        return OptionalUtils.of(!items.isEmpty(), () -> items).map(
                list -> {
                    final int lastIndex = list.size() - 1;

                    // [a, b, c] gives lastIndex 2, so subList(1, 3) is [b, c] and the result is
                    // (a, [b, c]). For [a], lastIndex 0 gives (a, emptyList).
                    return Pair.create(list.get(0), lastIndex > 0 ? ListUtils2.toUnmodifiableList(list.subList(1, lastIndex + 1)) : Collections.emptyList());
                }
        );
    }

    @NonNull
    public static String reduceToString(@NonNull List<String> items) {
        return reduceToString(items, ",");
    }

    @NonNull
    public static String reduceToString(@NonNull List<String> items, @NonNull String separator) {
        // Joins with the separator, using an empty accumulator as the "nothing yet" signal. This
        // drops leading empty strings but keeps trailing ones: ["", "a"] gives "a", while ["a",
        // ""] gives "a,". An empty list gives "".
        return items
                .stream()
                .reduce(
                        "",
                        (accumulatedString, appendedString) -> accumulatedString.isEmpty() ? appendedString : accumulatedString + separator + appendedString
                );
    }

    @NonNull
    public static <T> String reduceToString(@NonNull List<? extends T> items, @NonNull Function<T, String> transformer) {
        return reduceToString(items, transformer, ",");
    }

    @NonNull
    public static <T> String reduceToString(@NonNull List<? extends T> items, @NonNull Function<T, String> transformer, @NonNull String separator) {
        return items
                .stream()
                .reduce(
                        "",
                        // Null items are skipped; the combiner joins partial results with the same separator.
                        (accumulatedString, item) -> {
                            // The transformer is applied at most once per item. If it returns ""
                            // for the first kept items, the next item is joined without a leading
                            // separator.
                            if (item != null)
                                return accumulatedString.isEmpty() ? transformer.apply(item) : accumulatedString + separator + transformer.apply(item);
                            else
                                return accumulatedString;
                        },
                        (accumulatedString, appendString) -> accumulatedString.isEmpty() ? appendString : accumulatedString + separator + appendString
                );
    }
}
