/*
 * Builds a full list by requesting consecutive pages from a caller-supplied callback until a page
 * comes back shorter than requested or without items. The public fetch caps the page size, starts
 * at offset 0 and unwraps the final FetchResult into an Optional list. The private fetch handles
 * one page per call and recurses with the offset advanced by the page size, carrying the
 * accumulated list forward. Each next request is made inside the continuation of the previous
 * page's future, with the given executor, so pages are requested one after another.
 */
package com.privonor.android.mobile;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;

@SuppressWarnings("CodeBlock2Expr")
final class PagedFetcher {
    /**
     * Upper bound on the count passed to the callback; a larger itemsPerPage is reduced to this.
     */
    public static final int MAX_ITEM_COUNT_PER_PAGE = 50;

    public PagedFetcher() {}

    @NonNull
    private static <T> CompletableFuture<FetchResult<T>> fetch(
            int from,
            int itemsCount,
            @NonNull ExecutorService executor,
            @NonNull ICallback<T> onFetch,
            @Nullable List<T> sofar
    ) {
        // Requests one page starting at offset from; sofar is null only for the first page.
        var fet = onFetch.onFetch(from, itemsCount);

        var maybeSofar = Optional.ofNullable(sofar);

        return FutureUtils.flatMap(
                fet,
                fetch -> OptionalUtils.fold(
                        fetch.getItems(),
                        items -> {
                            var newSofar = Optional.of(OptionalUtils.fold(
                                    maybeSofar,
                                    sofarValue -> {
                                        // A copy of the first page's list becomes the
                                        // accumulator, so later pages are appended into that
                                        // copy.
                                        sofarValue.addAll(items);
                                        return sofarValue;
                                    },
                                    () -> new ArrayList<>(items)
                            ));

                            // A short page means the source is exhausted. A full page may be
                            // followed by more, so another request is made even if that next page
                            // turns out empty. Example: 120 items at 50 per page gives requests at
                            // offsets 0, 50 and 100; the third returns 20, which is less than 50,
                            // so the result holds all 120.
                            if (items.size() < itemsCount) {
                                // Complete: all items are fetched
                                return CompletableFuture.completedFuture(
                                        FetchResult.forFinished(newSofar.orElse(null))
                                );
                            } else {
                                return fetch(
                                        from + itemsCount,
                                        itemsCount,
                                        executor,
                                        onFetch,
                                        newSofar.orElse(null)
                                );
                            }
                        },
                        () -> CompletableFuture.completedFuture(FetchResult.forFinished(maybeSofar.orElse(null)))
                ),
                executor
        );
    }

    @NonNull
    public static <T> CompletableFuture<Optional<List<T>>> fetch(
            int itemsPerPage,
            @NonNull ExecutorService executor,
            @NonNull ICallback<T> onFetch
    ) {
        // Starts at offset 0 with no accumulator.
        var fut = fetch(
                0,
                Math.min(itemsPerPage, MAX_ITEM_COUNT_PER_PAGE),
                executor,
                onFetch,
                null
        );

        // Remove wrapper
        return FutureUtils.map(
                fut,
                FetchResult::getItems,
                executor
        );
    }

    /**
     * Returns one page: up to count items beginning at offset, wrapped in a FetchResult whose list
     * may be absent.
     */
    public interface ICallback<U> {
        CompletableFuture<FetchResult<U>> onFetch(int offset, int count);
    }

    /**
     * The paging loop reads only getItems, so whether a callback returns Continue or Finished does
     * not change when it stops.
     */
    public static abstract class FetchResult<T> {
        public static final class Continue<U> extends FetchResult<U> {
            public Continue(@Nullable List<U> items) {
                super(items);
            }
        }

        public static final class Finished<U> extends FetchResult<U> {
            public Finished(@Nullable List<U> items) {
                super(items);
            }
        }

        @Nullable
        private final List<T> items;

        public FetchResult(@Nullable List<T> items) {
            this.items = items;
        }

        /**
         * A null list is reported as an empty Optional.
         */
        @NonNull
        public Optional<List<T>> getItems() {
            return Optional.ofNullable(items);
        }

        @NonNull
        public static <U> FetchResult<U> forContinue(@Nullable List<U> items) {
            return new Continue<>(items);
        }

        @NonNull
        public static <U> FetchResult<U> forFinished(@Nullable List<U> items) {
            return new Finished<>(items);
        }

        /**
         * Finished result that carries no list.
         */
        @NonNull
        public static <U> FetchResult<U> forFinished() {
            return new Finished<>(null);
        }
    }
}
