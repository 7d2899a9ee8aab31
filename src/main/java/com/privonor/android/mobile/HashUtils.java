/*
 * Computes optional hash codes for values that may be null, returning empty instead of hashing
 * null. The list variant hashes each non-null item through a selector supplied by the caller,
 * skips items whose selector gives empty, and hashes the list of the remaining item hashes.
 */
package com.privonor.android.mobile;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

final class HashUtils {
    /**
     * Uses the object's own hashCode, so a non-null value always gives a present result.
     */
    public static <T>Optional<Integer> computeHashIfNotNull(@Nullable T object) {
        return computeHashIfNotNull(
                object,
                object2 -> Optional.of(object2.hashCode()));
    }

    /**
     * Empty for a null object; otherwise the selector's result, which may itself be empty.
     */
    public static <T>Optional<Integer> computeHashIfNotNull(
            @Nullable T object,
            @NonNull Function<T,Optional<Integer>> selector) {
        return Optional.ofNullable(object)
                .flatMap(selector);
    }

    /**
     * For items whose hashes are 3 and 7, the reduction builds [3, 7] and returns that list's
     * hashCode. A null list, or one where no item yields a hash, returns empty rather than the
     * hash of an empty list.
     */
    public static <T>Optional<Integer> computeHashIfNotNullList(
            @Nullable List<T> list,
            @NonNull Function<T,Optional<Integer>> hashSelector) {
        return computeHashIfNotNull(
                list,
                list2 -> list2.stream()
                        .filter(Objects::nonNull)
                        .map(hashSelector)
                        .map(optionalItemHash -> optionalItemHash.orElse(null))
                        .filter(Objects::nonNull)
                        .reduce(
                                Optional.<List<Integer>>empty(),
                                (intermediateResult, itemHash) -> OptionalUtils.fold(
                                        intermediateResult,
                                        hashes -> {
                                            // Each step copies the previous list into a new one
                                            // sized for one more item, so no partial result is
                                            // shared between steps.
                                            List<Integer> result = new ArrayList<>(
                                                    hashes.size() + 1);
                                            result.addAll(hashes);
                                            return Optional.of(result);
                                        },
                                        () -> Optional.<List<Integer>>of(new ArrayList<>(1)))
                                        .map(hashes -> {
                                            hashes.add(itemHash);
                                            return hashes;
                                        }),
                                // Only used by parallel streams
                                (leftResult, rightResult) -> OptionalUtils.fold(
                                        leftResult,
                                        leftHashes -> OptionalUtils.fold(
                                                rightResult,
                                                rightHashes -> Optional.<List<Integer>>of(Collections.singletonList(
                                                        Pair.create(leftHashes, rightHashes).hashCode())),
                                                () -> leftResult),
                                        () -> rightResult))
                        .map(List::hashCode));
    }

    /**
     * All members are static, so an instance carries no state.
     */
    public HashUtils() {
    }
}
