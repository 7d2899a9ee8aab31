/*
 * Static helpers that chain CompletableFuture values holding Either or Optional results, so
 * callers can map, flat-map, branch and collect outcomes without unwrapping them by hand. Each
 * shorter overload passes a null executor. The core map, flatMap, ifCompleted, ifLeft and ifRight
 * methods then fall back to the default async executor of CompletableFuture, so blocks are always
 * submitted asynchronously rather than run inline. Either-aware variants short-circuit: a Left
 * passes through unchanged and only Right values reach the next step. That is how join, append,
 * concat, parallel and sequence gather either a list or the first failure. runWithRetry adapts
 * billing computations to AsyncRetryScheduler.
 */
package com.privonor.android.mobile;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Contract;

import unnamed.Lists;

final class FutureUtils {

  /**
   * Shared, already-completed future returned by completedAsTrue, so every caller gets the same
   * instance instead of a new allocation.
   */
  @NonNull
  private static final CompletableFuture<Boolean> COMPLETABLE_FUTURE_TRUE = CompletableFuture.completedFuture(true);

  /**
   * Shared instance returned by completedAsFalse, under the same rule as the true constant.
   */
  @NonNull
  private static final CompletableFuture<Boolean> COMPLETABLE_FUTURE_FALSE = CompletableFuture.completedFuture(false);

  public static <B> void completeAsError(@NonNull CompletableFuture<Either<Error, B>> f, @NonNull String message) {
    completeAsLeft(f, Error.forMessage(message));
  }

  public static <B> void completeAsError(@NonNull CompletableFuture<Either<Error, B>> f, @NonNull String message, @Nullable Throwable cause) {
    completeAsLeft(f, Error.forThrowable(message, cause));
  }

  @NonNull
  public static <T, U> CompletableFuture<U> flatMap(@NonNull CompletableFuture<T> f, @NonNull Function<T, CompletableFuture<U>> block, @Nullable ExecutorService executor) {
    // With a null executor, thenComposeAsync uses its default async executor. Either way, block
    // runs only after f completes normally. If f fails or block throws, the returned future
    // completes exceptionally.
    return (executor != null
        ? f.thenComposeAsync(block, executor)
        : f.thenComposeAsync(block));
  }

  @NonNull
  public static <T, U> CompletableFuture<U> flatMap(@NonNull CompletableFuture<T> f, @NonNull Function<T, CompletableFuture<U>> block) {
    return flatMap(f, block, null);
  }

  @NonNull
  public static <A, B, A1> CompletableFuture<Either<A1, B>> flatMapLeft(@NonNull CompletableFuture<Either<A, B>> f, @NonNull Function<A, CompletableFuture<Either<A1, B>>> block, @Nullable ExecutorService executor) {
    // Mirror of flatMapRight. A Left value is handed to block, while a Right is rewrapped as an
    // already-completed Right, so its value flows through unchanged and only the Left type
    // changes.
    return flatMap(f, ex -> ex.fold(block, FutureUtils::completedAsRight), executor);
  }

  @NonNull
  public static <A, B, A1> CompletableFuture<Either<A1, B>> flatMapLeft(@NonNull CompletableFuture<Either<A, B>> f, @NonNull Function<A, CompletableFuture<Either<A1, B>>> block) {
    return flatMapLeft(f, block, null);
  }

  @NonNull
  public static <A, B, B1> CompletableFuture<Either<A, B1>> flatMapRight(@NonNull CompletableFuture<Either<A, B>> f, @NonNull Function<B, CompletableFuture<Either<A, B1>>> block, @Nullable ExecutorService executor) {
    // A Left becomes a completed Left holding the same value, so block runs only for a Right. For
    // example, Left(e) yields Left(e) at once, while Right(2) yields whatever future block returns
    // for 2.
    return flatMap(f, ex -> ex.fold(FutureUtils::completedAsLeft, block), executor);
  }

  @NonNull
  public static <A, B, B1> CompletableFuture<Either<A, B1>> flatMapRight(@NonNull CompletableFuture<Either<A, B>> f, @NonNull Function<B, CompletableFuture<Either<A, B1>>> block) {
    return flatMapRight(f, block, null);
  }

  @NonNull
  public static <T, U> CompletableFuture<Optional<U>> flatMapT(@NonNull CompletableFuture<Optional<T>> f, @NonNull Function<T, CompletableFuture<Optional<U>>> block, @Nullable ExecutorService executor) {
    // An empty Optional yields an already-completed empty Optional without calling block. A
    // present value is passed to block, and the future block returns becomes the result.
    return flatMap(f, x -> OptionalUtils.fold(x, block, () -> CompletableFuture.completedFuture(Optional.empty())), executor);
  }

  @NonNull
  public static <T, U> CompletableFuture<Optional<U>> flatMapT(@NonNull CompletableFuture<Optional<T>> f, @NonNull Function<T, CompletableFuture<Optional<U>>> block) {
    return flatMapT(f, block, null);
  }

  public static <A, B, U> CompletableFuture<U> fold(@NonNull CompletableFuture<Either<A, B>> f, @NonNull Function<A, ? extends U> ifLeft, @NonNull Function<B, ? extends U> ifRight, @Nullable ExecutorService executor) {
    // Collapses either side into a single U. There is no short-circuit here, because both branches
    // produce a plain value.
    return map(f, x -> x.fold(ifLeft, ifRight), executor);
  }

  public static <A, B, U> CompletableFuture<U> fold(@NonNull CompletableFuture<Either<A, B>> f, @NonNull Function<A, ? extends U> ifLeft, @NonNull Function<B, ? extends U> ifRight) {
    return fold(f, ifLeft, ifRight, null);
  }

  /**
   * The stage returned by thenAcceptAsync is discarded, so callers cannot wait for block or see
   * exceptions it throws. If f fails, block is not run at all.
   */
  public static <T> void ifCompleted(@NonNull CompletableFuture<T> f, @NonNull Consumer<? super T> block, @Nullable ExecutorService executor) {
    if (executor != null) {
      f.thenAcceptAsync(block, executor);
    } else {
      f.thenAcceptAsync(block);
    }
  }

  public static <T> void ifCompleted(@NonNull CompletableFuture<T> f, @NonNull Consumer<? super T> block) {
    ifCompleted(f, block, null);
  }

  public static <A, B> void ifLeft(@NonNull CompletableFuture<Either<A, B>> f, @NonNull Consumer<? super A> block, @Nullable ExecutorService executor) {
    if (executor != null) {
      // The consumer runs only when the completed Either is a Left. As with ifCompleted, nothing
      // waits on the resulting stage.
      f.thenAcceptAsync(ex -> ex.ifLeft(block), executor);
    } else {
      f.thenAcceptAsync(ex -> ex.ifLeft(block));
    }
  }

  public static <A, B> void ifLeft(@NonNull CompletableFuture<Either<A, B>> f, @NonNull Consumer<? super A> block) {
    ifLeft(f, block, null);
  }

  public static <A, B> void ifRight(@NonNull CompletableFuture<Either<A, B>> f, @NonNull Consumer<? super B> block, @Nullable ExecutorService executor) {
    if (executor != null) {
      f.thenAcceptAsync(ex -> ex.ifRight(block), executor);
    } else {
      f.thenAcceptAsync(ex -> ex.ifRight(block));
    }
  }

  public static <A, B> void ifRight(@NonNull CompletableFuture<Either<A, B>> f, @NonNull Consumer<? super B> block) {
    ifRight(f, block, null);
  }

  @NonNull
  public static <A, B> CompletableFuture<Either<A, List<B>>> join(@NonNull List<CompletableFuture<Either<A, B>>> fs, @Nullable ExecutorService executor) {
    // Folds the list left to right, starting from a completed Right of an empty list and appending
    // each future's Right value in list order. The combiner only matters for parallel streams.
    // Once a Left appears, the chain stays that Left and later values are not read. For example,
    // [Right 1, Left e, Right 3] goes Right [] then Right [1] then Left e then Left e. An empty
    // list gives Right of an empty list.
    return fs.stream().reduce(completedAsRight(Collections.emptyList()), (acc, f) -> append(acc, f, executor), (acc1, acc2) -> concat(acc1, acc2, executor));
  }

  @NonNull
  public static <A, B> CompletableFuture<Either<A, List<B>>> join(@NonNull CompletableFuture<Either<A, B>> f, @NonNull CompletableFuture<Either<A, B>> f2, @Nullable ExecutorService executor) {
    // f2 is only read when f is a Right. The result is a two-element list in argument order, and
    // if both are Left, f's Left wins.
    return flatMapRight(f, b1 -> mapRight(f2, b2 -> Lists.listOf(b1, b2), executor), executor);
  }

  @NonNull
  public static <T, U> CompletableFuture<U> map(@NonNull CompletableFuture<T> f, @NonNull Function<T, U> block, @Nullable ExecutorService executor) {
    return (executor != null
        ? f.thenApplyAsync(block, executor)
        : f.thenApplyAsync(block));
  }

  @NonNull
  public static <T, U> CompletableFuture<U> map(@NonNull CompletableFuture<T> f, @NonNull Function<T, U> block) {
    return map(f, block, null);
  }

  @NonNull
  public static <A, B, A1> CompletableFuture<Either<A1, B>> mapLeft(@NonNull CompletableFuture<Either<A, B>> f, @NonNull Function<A, A1> block, @Nullable ExecutorService executor) {
    return map(f, ex -> ex.mapLeft(block), executor);
  }

  @NonNull
  public static <A, B, A1> CompletableFuture<Either<A1, B>> mapLeft(@NonNull CompletableFuture<Either<A, B>> f, @NonNull Function<A, A1> block) {
    return mapLeft(f, block, null);
  }

  @NonNull
  public static <A, B, B1> CompletableFuture<Either<A, B1>> mapRight(@NonNull CompletableFuture<Either<A, B>> f, @NonNull Function<B, B1> block, @Nullable ExecutorService executor) {
    return map(f, ex -> ex.mapRight(block), executor);
  }

  @NonNull
  public static <A, B, B1> CompletableFuture<Either<A, B1>> mapRight(@NonNull CompletableFuture<Either<A, B>> f, @NonNull Function<B, B1> block) {
    return mapRight(f, block, null);
  }

  @NonNull
  public static <T, U> CompletableFuture<Optional<U>> mapT(@NonNull CompletableFuture<Optional<T>> f, @NonNull Function<T, U> block, @Nullable ExecutorService executor) {
    // Optional.of rejects null, so a block that returns null makes the result complete
    // exceptionally with NullPointerException rather than empty.
    return flatMapT(f, x -> CompletableFuture.completedFuture(Optional.of(block.apply(x))), executor);
  }

  @NonNull
  public static <T, U> CompletableFuture<Optional<U>> mapT(@NonNull CompletableFuture<Optional<T>> f, @NonNull Function<T, U> block) {
    return mapT(f, block, null);
  }

  /**
   * Runs computation through AsyncRetryScheduler.run, calling the supplier again for each attempt
   * so that every try gets a fresh future. Each attempt's Left is logged and recorded, then turned
   * into a try-again action if isRecoverable() is true and a terminate action otherwise. A Right
   * is passed to the scheduler as its success value. The final map unwraps the scheduler's
   * outcome: success yields the computation's own Either, while a scheduler-side failure is
   * reported as a BillingResult Left.
   */
  @AnyThread
  @NonNull
  public static <T> CompletableFuture<Either<BillingResult, T>> runWithRetry(@NonNull Supplier<CompletableFuture<Either<BillingResult, T>>> computation, @Nullable AsyncRetryScheduler.RetryPolicy retryPolicy, @Nullable AsyncRetryScheduler.Canceller canceller, @Nullable ExecutorService executor) {
    // Remembers the last failed result so it can be reported once retrying stops.
    AtomicReference<BillingResult> lastFailure = new AtomicReference<>();

    return map(
        AsyncRetryScheduler.run(
            retryPolicy,
            canceller,
            () -> {
              return flatMap(
                  computation.get(),
                  either ->
                      either.fold(
                          failure -> {
                            Logger.errorD(failure.toString());
                            // Each failure overwrites the previous one. After attempts failing
                            // with r1 (recoverable) and then r2 (not recoverable), the stored
                            // value is r2, and that is what the caller receives.
                            lastFailure.set(failure);

                            CompletableFuture<Either<AsyncRetryScheduler.Action, Either<BillingResult, T>>> g;

                            // This flag is the only per-attempt input that decides between trying
                            // again and terminating. How the retry policy and canceller apply is
                            // left to the scheduler.
                            if (failure.isRecoverable()) {
                              g = completedAsLeft(AsyncRetryScheduler.Action.forTryAgain());
                            } else {
                              g = completedAsLeft(AsyncRetryScheduler.Action.forTerminate());
                            }

                            return g;
                          },
                          o -> completedAsRight(either)),
                  executor);
            }),
        either -> either.getRightOr(failure -> {
          // Prefers the billing failure recorded from the computation. The scheduler's own failure
          // is converted with toBillingResult() only when no attempt stored one.
          BillingResult x = lastFailure.get();
          return Either.left(x == null ? failure.toBillingResult() : x);
        }),
        executor);
  }

  @AnyThread
  @NonNull
  public static <T> CompletableFuture<Either<BillingResult, T>> runWithRetry(@NonNull Supplier<CompletableFuture<Either<BillingResult, T>>> computation, @Nullable AsyncRetryScheduler.RetryPolicy retryPolicy, @Nullable ExecutorService executor) {
    return runWithRetry(computation, retryPolicy, null, executor);
  }

  @AnyThread
  @NonNull
  public static <T> CompletableFuture<Either<BillingResult, T>> runWithRetry(@NonNull Supplier<CompletableFuture<Either<BillingResult, T>>> computation, @Nullable AsyncRetryScheduler.Canceller canceller, @Nullable ExecutorService executor) {
    // Passes no retry policy. What a null policy means is decided by AsyncRetryScheduler.run.
    return runWithRetry(computation, null, canceller, executor);
  }

  @AnyThread
  @NonNull
  public static <T> CompletableFuture<Either<BillingResult, T>> runWithRetry(@NonNull Supplier<CompletableFuture<Either<BillingResult, T>>> computation, @Nullable ExecutorService executor) {
    return runWithRetry(computation, null, null, executor);
  }

  @NonNull
  public static <A, B> CompletableFuture<Either<A, B>> toLeft(@NonNull CompletableFuture<A> f, @NonNull Function<? super A, Boolean> predicate, @NonNull Supplier<? extends B> ifFalse, @Nullable ExecutorService executor) {
    // ifFalse is evaluated only when predicate returns false. A predicate that returns a null
    // Boolean throws on unboxing, which makes the returned future fail.
    return map(f, x -> predicate.apply(x) ? Either.left(x) : Either.right(ifFalse.get()), executor);
  }

  @NonNull
  public static <A, B> CompletableFuture<Either<A, B>> toLeft(@NonNull CompletableFuture<A> f, @NonNull Function<? super A, Boolean> predicate, @NonNull Supplier<? extends B> ifFalse) {
    return toLeft(f, predicate, ifFalse, null);
  }

  @NonNull
  public static <A, B> CompletableFuture<Either<A, B>> toRight(@NonNull CompletableFuture<B> f, @NonNull Function<? super B, Boolean> predicate, @NonNull Supplier<? extends A> ifFalse, @Nullable ExecutorService executor) {
    // Mirror of toLeft: true keeps x as a Right, false calls ifFalse for a Left.
    return map(f, x -> predicate.apply(x) ? Either.right(x) : Either.left(ifFalse.get()), executor);
  }

  @NonNull
  public static <A, B> CompletableFuture<Either<A, B>> toRight(@NonNull CompletableFuture<B> f, @NonNull Function<? super B, Boolean> predicate, @NonNull Supplier<? extends A> ifFalse) {
    return toRight(f, predicate, ifFalse, null);
  }

  public static <A, B> void voidFold(@NonNull CompletableFuture<Either<A, B>> f,  @NonNull Consumer<? super A> ifLeft, @NonNull Consumer<? super B> ifRight, @Nullable ExecutorService executor) {
    // Unlike fold, this returns nothing. The consumers run asynchronously after f completes and
    // nothing waits on them.
    ifCompleted(f, ex -> ex.voidFold(ifLeft, ifRight), executor);
  }

  public static <A, B> void voidFold(@NonNull CompletableFuture<Either<A, B>> f,  @NonNull Consumer<? super A> ifLeft, @NonNull Consumer<? super B> ifRight) {
    voidFold(f, ifLeft, ifRight, null);
  }

  /**
   * Every member is static, so an instance carries no state.
   */
  public FutureUtils() {
  }

  @NonNull
  public static <A, B> CompletableFuture<Either<A, List<B>>> append(@NonNull final CompletableFuture<Either<A, List<B>>> f, @NonNull final CompletableFuture<Either<A, B>> f2, @Nullable final ExecutorService executor) {
    // Adds f2's Right value to the accumulated list. f2 is awaited only while the accumulator is
    // still a Right, so an earlier Left is kept and f2's outcome, even a Left, is ignored.
    return flatMapRight(f, bs1 -> mapRight(f2, b2 -> ListUtils.append(bs1, b2), executor), executor);
  }

  public static <A, B> void completeAsLeft(@NonNull CompletableFuture<Either<A, B>> f, @NonNull A value) {
    // complete has no effect when f is already done, so only the first completion counts. Its
    // boolean result is dropped here.
    f.complete(Either.left(value));
  }

  public static <A, B> void completeAsRight(@NonNull CompletableFuture<Either<A, B>> f, @NonNull B value) {
    f.complete(Either.right(value));
  }

  @NonNull
  public static CompletableFuture<Boolean> completedAsFalse() {
    return COMPLETABLE_FUTURE_FALSE;
  }

  @Contract
  @NonNull
  public static <A, B> CompletableFuture<Either<A, B>> completedAsLeft(@NonNull A inner) {
    // A new future is built on each call, unlike the shared Boolean constants.
    return CompletableFuture.completedFuture(Either.left(inner));
  }

  @Contract
  @NonNull
  public static <A, B> CompletableFuture<Either<A, B>> completedAsRight(@NonNull B inner) {
    return CompletableFuture.completedFuture(Either.right(inner));
  }

  @NonNull
  public static CompletableFuture<Boolean> completedAsTrue() {
    return COMPLETABLE_FUTURE_TRUE;
  }

  @NonNull
  public static <A, B> CompletableFuture<Either<A, List<B>>> concat(@NonNull final CompletableFuture<Either<A, List<B>>> f, @NonNull final CompletableFuture<Either<A, List<B>>> f2, @Nullable final ExecutorService executor) {
    // Serves as the reduce combiner in join and sequence. f's Right list comes first, then f2's. A
    // Left in f is returned without awaiting f2.
    return flatMapRight(f, bs1 -> mapRight(f2, bs2 -> ListUtils.concat(bs1, bs2), executor), executor);
  }

  @NonNull
  public static <A, B> CompletableFuture<Either<Void, B>> dropLeft(@NonNull final CompletableFuture<Either<A, B>> f, @Nullable final ExecutorService executor) {
    // A Left's value is replaced by Either.leftUnit(), keeping only the fact of failure. A Right's
    // value is kept.
    return map(f, either -> either.flatMapLeft(a -> Either.leftUnit()), executor);
  }

  @NonNull
  public static <A, B> CompletableFuture<Either<A, Void>> dropRight(@NonNull final CompletableFuture<Either<A, B>> f, @Nullable final ExecutorService executor) {
    return map(f, either -> either.flatMapRight(a -> Either.rightUnit()), executor);
  }

  @NonNull
  public static <A, B, A1, B1> CompletableFuture<Either<A1, B1>> mapBoth(@NonNull final CompletableFuture<Either<A, B>> f, @NonNull final Function<A, A1> ifLeft, @NonNull final Function<B, B1> ifRight, @NonNull final ExecutorService executor) {
    // Unlike the other helpers, this one requires an executor and calls thenApplyAsync directly,
    // with no null fallback.
    return f.thenApplyAsync(either -> either.mapBoth(ifLeft, ifRight), executor);
  }

  @NonNull
  public static <A, B, C> CompletableFuture<Either<A, List<B>>> parallel(@NonNull final Collection<C> vs, @NonNull final Function<C, CompletableFuture<Either<A, B>>> convert, @Nullable final ExecutorService executor) {
    // Collecting to a list calls convert on every element before join runs, so all futures exist
    // up front and may run concurrently. join then combines them in element order.
    final List<CompletableFuture<Either<A, B>>> fs = vs.stream().map(convert).collect(Collectors.toList());

    return join(fs, executor);
  }

  @NonNull
  public static <A, B, C> CompletableFuture<Either<A, List<B>>> sequence(@NonNull final Collection<C> vs, @NonNull final Function<C, CompletableFuture<Either<A, B>>> convert, @Nullable final ExecutorService executor) {
    // convert is applied to each element as the stream is reduced, and each new future is appended
    // to the chain. Results therefore keep element order, the first Left in that order becomes the
    // result, and an empty collection yields Right of an empty list.
    return vs.stream().reduce(
            completedAsRight(Collections.emptyList()),
            (acc, v) -> append(acc, convert.apply(v), executor),
            (acc1, acc2) -> concat(acc1, acc2, executor));
  }
}
