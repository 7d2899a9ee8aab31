/*
 * An RxJava operator that re-emits upstream events after a fixed delay on a worker taken from the
 * given scheduler. DelayObserver schedules each onNext, onComplete and onError as its own task,
 * and the terminal tasks dispose the worker after signalling downstream. Errors are delayed only
 * when delayError is true; otherwise they are scheduled with zero delay, and the downstream is
 * wrapped in a SerializingObserver.
 */
package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.TimeUnit;

public final class ObservableDelay extends UpstreamObservableOperator {
    public final long delay;
    public final boolean delayError;
    public final TaskScheduler scheduler;
    public final TimeUnit unit;

    public ObservableDelay(ObservableSource observableSource, long delay, TimeUnit timeUnit, TaskScheduler scheduler, boolean delayError) {
        super(observableSource);
        this.delay = delay;
        this.unit = timeUnit;
        this.scheduler = scheduler;
        this.delayError = delayError;
    }

    @Override
    public void subscribeActual(Observer observer) {
        Observer target;
        // The serializing wrapper is used only in the case where errors are scheduled with zero
        // delay instead of keeping the same delay as values.
        if (this.delayError) {
            target = observer;
        } else {
            target = new SerializingObserver(observer);
        }
        upstream.subscribe(new DelayObserver(target, this.delay, this.unit, this.scheduler.createWorker(), this.delayError));
    }

    public static final class DelayObserver implements Observer, Disposable {
        public final Observer downstream;
        public final long delay;
        public final boolean delayError;
        public final TimeUnit unit;
        public Disposable upstream;
        public final TaskScheduler.Worker worker;

        public DelayObserver(Observer observer, long delay, TimeUnit timeUnit, TaskScheduler.Worker worker, boolean delayError) {
            this.downstream = observer;
            this.delay = delay;
            this.unit = timeUnit;
            this.worker = worker;
            this.delayError = delayError;
        }

        @Override // io.reactivex.Observer
        public void onSubscribe(Disposable disposable) {
            // Only the first upstream disposable is accepted; validate rejects a repeated
            // onSubscribe, so the downstream is subscribed just once.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(Object value) {
            // Each value gets its own task with the full delay, measured from the moment it
            // arrived.
            this.worker.schedule(new OnNextTask(value), this.delay, this.unit);
        }

        @Override
        public void dispose() {
            // Cancels the upstream and disposes the worker, which drops tasks that have not run
            // yet.
            this.upstream.dispose();
            this.worker.dispose();
        }

        @Override
        public boolean isDisposed() {
            // Follows the worker, which terminal tasks dispose, so this also reports true once a
            // completion or error has been delivered.
            return this.worker.isDisposed();
        }

        @Override
        public void onComplete() {
            this.worker.schedule(new OnCompleteTask(), this.delay, this.unit);
        }

        @Override
        public void onError(Throwable error) {
            // Example: with a delay of 2 seconds and delayError false, the error task is scheduled
            // at 0 and can reach downstream before values received in the previous 2 seconds.
            this.worker.schedule(new OnErrorTask(error), this.delayError ? this.delay : 0L, this.unit);
        }

        public final class OnCompleteTask implements Runnable {
            public OnCompleteTask() {
            }

            public void run() {
                try {
                    DelayObserver.this.downstream.onComplete();
                } finally {
                    // The worker is disposed in finally, so it is released even when the
                    // downstream handler throws.
                    DelayObserver.this.worker.dispose();
                }
            }
        }

        public final class OnErrorTask implements Runnable {
            public final Throwable error;

            public OnErrorTask(Throwable error) {
                this.error = error;
            }

            public void run() {
                try {
                    DelayObserver.this.downstream.onError(this.error);
                } finally {
                    DelayObserver.this.worker.dispose();
                }
            }
        }

        public final class OnNextTask implements Runnable {
            public final Object value;

            public OnNextTask(Object value) {
                this.value = value;
            }

            public void run() {
                // Unlike the terminal tasks, delivering a value leaves the worker running for
                // later events.
                DelayObserver.this.downstream.onNext(this.value);
            }
        }
    }
}
