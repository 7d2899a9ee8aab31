/*
 * Drives a CallbackTask through AsyncWorker's hooks. dispatch posts the task; process calls load
 * on it and returns the same task; onResult hands the task and its value to the task's response
 * listener.
 */
package unnamed;

import jp.talveren.networksdk.messageexecutor.response.ResponseListener;

public class ResponseProcessor extends AsyncWorker {
    public void dispatch(CallbackTask callbackTask) {
        post(callbackTask);
    }

    @Override
    public Object process(Object task) {
        return loadTask((CallbackTask) task);
    }

    public CallbackTask loadTask(CallbackTask task) {
      task.load();
      return task;
   }

   @Override
   public void onResult(Object task) {
      deliverResult((CallbackTask) task);
   }

   public void deliverResult(CallbackTask task) {
      ResponseListener listener = task.getResponseListener();
      // With no listener the loaded value is dropped.
      if (listener != null) {
         listener.onResponseReceived(task, task.getValue());
      }

   }
}
