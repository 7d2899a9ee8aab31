package unnamed;

import android.os.Looper;
import android.os.Handler;
import android.os.Message;

import jp.talveren.networksdk.messageexecutor.SerialExecutor;

/**
 * The looper-thread end of a SerialExecutor: runs doInBackground on each input, one at a time, and
 * sends the result to the executor's main-thread handler.
 */
public class BackgroundHandler<Param, Result> extends Handler {

    private final SerialExecutor<Param, Result> executor;

    public BackgroundHandler(Looper looper, SerialExecutor<Param, Result> executor) {
        super(looper);
        this.executor = executor;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && !executor.isCancelled()) {
            Result result = executor.doInBackground((Param) msg.obj);
            executor.mInternalHandler.sendMessage(Message.obtain(executor.mInternalHandler, 1, result));
        }
    }
}
