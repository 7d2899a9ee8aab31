/*
 * Scheduler whose workers all submit to one shared scheduled executor held in an AtomicReference.
 * The constructor creates that executor from a thread factory. createWorker wraps it in a
 * SingleWorker that tracks its own tasks in a DisposableGroup, so disposing a worker disposes the
 * tasks it scheduled.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class SingleScheduler extends TaskScheduler {
   public static final ScheduledExecutorService SHUTDOWN_EXECUTOR;
   public static final NamedThreadFactory SINGLE_THREAD_FACTORY;
   public final AtomicReference executor;
   public final ThreadFactory threadFactory;

   static {
      // A pool with no core threads, shut down at once, is kept as a terminated executor constant.
      ScheduledExecutorService shutdownExecutor = Executors.newScheduledThreadPool(0);
      SHUTDOWN_EXECUTOR = shutdownExecutor;
      shutdownExecutor.shutdown();
      // The "rx2.single-priority" system property, default 5, is clamped to thread priorities 1 to
      // 10; a value of 20 becomes 10.
      int priority = Math.max(1, Math.min(10, Integer.getInteger("rx2.single-priority", 5).intValue()));
      SINGLE_THREAD_FACTORY = new NamedThreadFactory("RxSingleScheduler", priority, true);
   }

   public SingleScheduler() {
      this(SINGLE_THREAD_FACTORY);
   }

   public SingleScheduler(ThreadFactory threadFactory) {
      this.executor = new AtomicReference();
      this.threadFactory = threadFactory;
      this.executor.lazySet(createExecutor(threadFactory));
   }

   public static ScheduledExecutorService createExecutor(ThreadFactory threadFactory) {
      return RxPurgeScheduler.newScheduledExecutor(threadFactory);
   }

   @Override
   public TaskScheduler.SchedulerWorker createWorker() {
      return new SingleScheduler.SingleWorker((ScheduledExecutorService)this.executor.get());
   }

   public static final class SingleWorker extends TaskScheduler.SchedulerWorker {
      public volatile boolean disposed;
      public final ScheduledExecutorService executor;
      public final DisposableGroup tasks;

      public SingleWorker(ScheduledExecutorService executor) {
         this.executor = executor;
         this.tasks = new DisposableGroup();
      }

      @Override
      public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
         // After dispose, new work is not scheduled and an empty disposable is returned.
         if (this.disposed) {
            return EmptyDisposable.INSTANCE;
         } else {
            Runnable decorated = RxErrorHandler.onSchedule(run);
            // The task joins the group before it is submitted, so dispose can reach it even while
            // its future is being set.
            ScheduledTask task = new ScheduledTask(decorated, this.tasks);
            this.tasks.add(task);
            try {
               // A zero or negative delay submits at once; otherwise the task is scheduled after
               // delay in unit.
               task.setFuture(delay <= 0L ? this.executor.submit((Callable)task) : this.executor.schedule((Callable)task, delay, unit));
               return task;
            } catch (RejectedExecutionException e) {
               // A rejecting executor disposes the whole worker and reports the error to
               // RxErrorHandler.
               this.dispose();
               RxErrorHandler.onError(e);
               return EmptyDisposable.INSTANCE;
            }
         }
      }

      @Override
      public void dispose() {
         // Checking the flag first keeps repeated dispose calls from disposing the group again.
         if (!this.disposed) {
            this.disposed = true;
            this.tasks.dispose();
         }

      }
   }
}
