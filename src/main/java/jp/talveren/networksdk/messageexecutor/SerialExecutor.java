package jp.talveren.networksdk.messageexecutor;

import android.os.Message;
import android.util.Log;

import unnamed.BackgroundHandler;
import unnamed.LooperThread;
import unnamed.InternalHandler;

/**<p> Base class for a multi-threaded chain of message bundling, preparation, and execution. </p>
 *
 * <p> A call to execute() with input sends that input to the background handler; the work is done
 * in doInBackground() and its result is handed to onPostExecute(). </p>
 *
 */
public abstract class SerialExecutor<Param, Result> {

    /** TAG for debugging logs **/
    private static final String TAG = SerialExecutor.class.getSimpleName();

    /** Getter method to retrieve TAG **/
    public static String getTag() {
        return TAG;
    }

    /** Internal handler of this executor */
    public final InternalHandler<Param, Result> mInternalHandler = new InternalHandler<Param, Result>(this);

    /** Thread upon which the background handler runs **/
    protected LooperThread mLooperThread = new LooperThread(this, null);

    public static Object getLock(SerialExecutor executor) {
        return executor.lock;
    }

    /** Lock used while waiting for mBgHandler to be created **/
    private Object lock = new Object();

    /** Flag to stop execution */
    private boolean cancelled;

    /** Handler that receives the input passed to execute() */
    public BackgroundHandler<Param, Result> mBgHandler;
    /** Subclass constructor: starts the looper thread. */
    public SerialExecutor() {
        mLooperThread.start();
        cancelled = false; // false by default
    }

    /**
     * Cancel the current execution of this {@link SerialExecutor}
     *
     */
    public void cancel() {
        cancelled = true;
    }

    protected void execute(Param input) {
        while (mBgHandler == null) {
            try {
                Log.d(TAG, TAG+".execute() ... waiting for mBgHandler");
                synchronized (lock) {
                    lock.wait(500);
                }
                Log.d(TAG, TAG+".execute() ... mBgHandler created");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        Message msg = Message.obtain(mBgHandler, 1, input);
        mBgHandler.sendMessage(msg);
    }

    /**
     * Whether or not {@link #cancel()} has been called
     *
     * @return true if the associated {@link SerialExecutor}
     * has been cancelled; false otherwise.
     */
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Override this method to perform a computation on a background thread
     *
     * Return value is passed to onPostExecute
     * @param input data to use in processing
     * @return a result, passed to another method for processing
     */
    public abstract Result doInBackground(Param input);

    /**
     * Override this method to receive the results of {@link #doInBackground(Object)}
     * @param result the value returned by doInBackground
     */
    public abstract void onPostExecute(Result result);
}
