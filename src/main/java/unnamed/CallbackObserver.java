/*
 * Forwards each RxJava signal to four supplied callbacks, keeping the upstream Disposable inside
 * the observer itself through its AtomicReference base. onSubscribe stores the upstream and then
 * passes this observer, not the upstream, to the subscribe callback. onNext delivers items until
 * the reference holds DISPOSED. onComplete and onError set DISPOSED before running their
 * callbacks, so later signals are ignored. A failing callback is reported to ErrorReporter and
 * then routed into onError or the global RxErrorHandler.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.Functions;
import io.reactivex.observers.LambdaConsumerIntrospection;

import java.util.concurrent.atomic.AtomicReference;

public final class CallbackObserver<T> extends AtomicReference<Disposable>
        implements Observer<T>, Disposable, LambdaConsumerIntrospection {

    private static final long serialVersionUID = -7251123623727029452L;

    public final Consumer<? super T> onNextConsumer;

    public final Consumer<? super Throwable> onErrorConsumer;

    public final Action onCompleteAction;

    public final Consumer<? super Disposable> onSubscribeConsumer;

    public CallbackObserver(Consumer<? super T> onNext, Consumer<? super Throwable> onError,
                    Action onComplete, Consumer<? super Disposable> onSubscribe) {
        super();
        this.onNextConsumer = onNext;
        this.onErrorConsumer = onError;
        this.onCompleteAction = onComplete;
        this.onSubscribeConsumer = onSubscribe;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // setOnce accepts only the first upstream; if a Disposable is already held, the new one is
        // rejected and the subscribe callback is skipped.
        if (DisposableHelper.setOnce(this, d)) {
            try {
                onSubscribeConsumer.accept(this);
            } catch (Throwable ex) {
                ErrorReporter.report(ex);
                // The upstream is disposed before onError runs so that it sends no more items
                // after the subscribe callback failed.
                d.dispose();
                onError(ex);
            }
        }
    }

    @Override
    public void onNext(T t) {
        if (!hasBeenDisposed()) {
            try {
                onNextConsumer.accept(t);
            } catch (Throwable e) {
                ErrorReporter.report(e);
                get().dispose();
                // onError runs after the dispose call; DISPOSED is not yet stored in the
                // reference, so the error callback still fires.
                onError(e);
            }
        }
    }

    public boolean hasBeenDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return hasBeenDisposed();
    }

    @Override
    public boolean hasCustomOnError() {
        return onErrorConsumer != Functions.ON_ERROR_MISSING;
    }

    @Override
    public void onComplete() {
        if (!hasBeenDisposed()) {
            // Marking DISPOSED before the action runs means a second onComplete or an onError
            // arriving later is ignored; lazySet is enough because the upstream has already
            // terminated.
            lazySet(DisposableHelper.DISPOSED);
            try {
                onCompleteAction.run();
            } catch (Throwable e) {
                ErrorReporter.report(e);
                RxErrorHandler.handleError(e);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (!hasBeenDisposed()) {
            lazySet(DisposableHelper.DISPOSED);
            try {
                onErrorConsumer.accept(e);
            } catch (Throwable ex) {
                ErrorReporter.report(ex);
                // The original error and the callback's own failure are both handed on together,
                // so neither is lost.
                Throwable _ex = new bx(e, ex);
                RxErrorHandler.handleError(_ex);

            }
        } else {
            // An error arriving after termination or disposal is not dropped but goes to the
            // global handler.
            RxErrorHandler.handleError(e);
        }
    }
}
