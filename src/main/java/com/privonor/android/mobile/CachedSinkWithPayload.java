/*
 * Queues submitted values until a callback is present, then hands them to that callback in
 * submission order. submit and setCallback both end in flush, which empties the queue under the
 * object lock and then delivers the copy outside it. reset drops the pending values without
 * delivering them.
 */
package com.privonor.android.mobile;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import unnamed.ListUtils2;

@AnyThread
final class CachedSinkWithPayload<A> {

    @Nullable
    private List<A> values;
    @Nullable
    private volatile Consumer<A> callback;

    public CachedSinkWithPayload() {
        this.values = null;
        this.callback = null;
    }

    private void flush() {
        // The volatile field is read once, so the null check and the delivery use the same
        // callback even if setCallback runs at the same time.
        final Consumer<A> safeCallback = this.callback;
        if (safeCallback == null) {
            return;
        }

        final Iterable<A> copy;
        synchronized (this) {
            if (this.values != null) {
                // The values are copied and cleared while holding the lock, and then delivered
                // after it is released. This lets other threads keep submitting while the callback
                // runs.
                copy = ListUtils2.toUnmodifiableList(this.values);
                this.values.clear();
            } else {
                copy = null;
            }
        }

        if (copy != null) {
            copy.forEach(safeCallback);
        }
    }

    public void reset() {
        synchronized (this) {
            if (this.values != null) {
                this.values.clear();
            }
        }
    }

    /**
     * Installing a non-null callback immediately delivers anything already queued. A null callback
     * is stored, and flush then returns without delivering.
     */
    public void setCallback(@Nullable final Consumer<A> callback) {
        this.callback = callback;
        this.flush();
    }

    public void submit(@NonNull final A value) {
        synchronized (this) {
            // The list is created lazily on the first submit, so reset and flush must handle a
            // null list.
            if (this.values == null) {
                this.values = new ArrayList<>();
            }

            this.values.add(value);
        }

        this.flush();
    }
}
