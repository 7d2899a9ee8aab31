package unnamed;

import android.os.Looper;

import jp.talveren.networksdk.messageexecutor.SerialExecutor;

/**
 * The thread a SerialExecutor works on: makes the executor's background handler on its own looper
 * and wakes anyone waiting on the executor's lock.
 */
public class LooperThread extends Thread {

    private final SerialExecutor executor;

    public LooperThread(SerialExecutor executor, String name) {
        super(name != null ? name : SerialExecutor.getTag());
        this.executor = executor;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        Looper.prepare();
        executor.mBgHandler = new BackgroundHandler(Looper.myLooper(), executor);
        Object lock = SerialExecutor.getLock(executor);
        synchronized (lock) {
            lock.notifyAll();
        }
        Looper.loop();
    }
}
