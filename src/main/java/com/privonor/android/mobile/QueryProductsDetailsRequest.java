/*
 * Immutable reference count over a shared future of product-details results; each change returns a
 * new object carrying the same future.
 */
package com.privonor.android.mobile;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

final class QueryProductsDetailsRequest {
    @NonNull public final CompletableFuture<Either<BillingResult, List<ProductDetails>>> future;
    public final int refCount;

    public QueryProductsDetailsRequest(@NonNull final CompletableFuture<Either<BillingResult, List<ProductDetails>>> future) {
        this(future, 1);
    }

    private QueryProductsDetailsRequest(@NonNull final CompletableFuture<Either<BillingResult, List<ProductDetails>>> future, final int refCount) {
        this.future = future;
        this.refCount = refCount;
    }

    @NonNull
    public QueryProductsDetailsRequest withIncRefCount() {
        return new QueryProductsDetailsRequest(future, refCount + 1);
    }

    @NonNull
    public Optional<QueryProductsDetailsRequest> withDecRefCount() {
        // Decrementing from 1 yields empty, meaning the last holder released the request; from 3
        // it yields a copy with a count of 2.
        if (refCount > 1) {
            return Optional.of(new QueryProductsDetailsRequest(future, refCount - 1));
        }

        return Optional.empty();
    }
}
