/*
 * Runs process on a dedicated background thread with its own Looper and delivers each result to
 * onResult on the main thread. post sends the work to workerHandler; WorkerHandler calls process
 * and forwards the result to MainThreadHandler, which calls onResult. The worker thread starts in
 * the constructor and creates workerHandler asynchronously, so post waits on lock until that
 * handler exists. Both handlers hold the worker through weak references, so results are dropped
 * once the worker has been collected.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class AsyncWorker {
    public static final String TAG = "g13";
    public final Object lock = new Object();
    public final MainThreadHandler mainHandler = new MainThreadHandler(this);
    public WorkerThread workerThread = new WorkerThread();
    public WorkerHandler workerHandler;
    public boolean ready = false;

    public AsyncWorker() {
        this.workerThread.start();
    }

    public abstract void onResult(Object obj);

    public abstract Object process(Object obj);

    public void post(Object workData) {
        // The worker thread creates its handler asynchronously; wait until it exists
        while (this.workerHandler == null) {
            try {
                synchronized (this.lock) {
                    // The timed wait re-checks workerHandler every 500 ms, even if the notifyAll
                    // in WorkerThread.run happened before this thread began waiting; an interrupt
                    // is printed and the loop keeps waiting.
                    this.lock.wait(500);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Message code 1 is the only one either handler acts on; any other code goes to the
        // default Handler handling.
        Message message = Message.obtain(this.workerHandler, 1, workData);
        this.workerHandler.sendMessage(message);
    }

    public boolean isReady() {
        return this.ready;
    }

    public static class MainThreadHandler extends Handler {
        public final WeakReference owner;

        public MainThreadHandler(AsyncWorker asyncWorker) {
            // Binding to the main Looper makes onResult run on the UI thread, whichever thread
            // sent the message.
            super(Looper.getMainLooper());
            this.owner = new WeakReference(asyncWorker);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                AsyncWorker asyncWorker = (AsyncWorker) this.owner.get();
                if (asyncWorker != null && !asyncWorker.isReady()) {
                    asyncWorker.onResult(message.obj);
                    return;
                }
                return;
            }
            super.handleMessage(message);
        }
    }

    public static class WorkerHandler extends Handler {
        public final WeakReference owner;

        /**
         * The constructor without a Looper binds to the current thread's Looper, which is the
         * worker's own because WorkerThread.run creates this right after Looper.prepare.
         */
        public WorkerHandler(AsyncWorker asyncWorker) {
            this.owner = new WeakReference(asyncWorker);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                AsyncWorker asyncWorker = (AsyncWorker) this.owner.get();
                if (asyncWorker != null && !asyncWorker.isReady()) {
                    // Run the work here and hand the result back to the main thread
                    Message obtain = Message.obtain(asyncWorker.mainHandler, 1, asyncWorker.process(message.obj));
                    asyncWorker.mainHandler.sendMessage(obtain);
                    return;
                }
                return;
            }
            super.handleMessage(message);
        }
    }

    public class WorkerThread extends Thread {
        public WorkerThread() {
        }

        @Override
        public void run() {
            super.run();
            Looper.prepare();
            AsyncWorker.this.workerHandler = new WorkerHandler(AsyncWorker.this);
            synchronized (AsyncWorker.this.lock) {
                // Wakes any post call blocked waiting for the handler; Looper.loop below then
                // keeps this thread processing messages until its Looper quits.
                AsyncWorker.this.lock.notifyAll();
            }
            Looper.loop();
        }
    }
}
