package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import jp.talveren.networksdk.messageexecutor.SerialExecutor;

/**
 * The main-thread end of a SerialExecutor: hands each result to onPostExecute unless the executor
 * was cancelled.
 */
public class InternalHandler<Param, Result> extends Handler {

    private final SerialExecutor<Param, Result> executor;

    public InternalHandler(SerialExecutor<Param, Result> executor) {
        super(Looper.getMainLooper());
        this.executor = executor;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && !executor.isCancelled()) {
            executor.onPostExecute((Result) msg.obj);
        }
    }
}
