/*
 * Holds a response listener and a value that a subclass computes. load() stores the result of
 * compute() in value for getValue(), and execute() passes a Context on to the subclass's
 * onExecute(). getValue() returns null until load() has run, unless value is set directly.
 */
package unnamed;

import android.content.Context;

import jp.talveren.networksdk.messageexecutor.response.ResponseListener;

public abstract class CallbackTask {
    public Object value;
    public ResponseListener responseListener;

    public CallbackTask(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    public abstract Object compute();

    public final void load() {
        value = compute();
    }

    public final Object getValue() {
        return value;
    }

    public final ResponseListener getResponseListener() {
        return responseListener;
    }

    public abstract void onExecute(Context context);

    public final void execute(Context context) {
        onExecute(context);
    }
}
