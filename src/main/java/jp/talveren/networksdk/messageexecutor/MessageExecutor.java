package jp.talveren.networksdk.messageexecutor;

import jp.talveren.networksdk.messageexecutor.request.BaseRequest;
import jp.talveren.networksdk.messageexecutor.request.Request;
import jp.talveren.networksdk.messageexecutor.response.ResponseListener;

/**
 * Sends requests one after another on its looper thread and hands each answer to the request's
 * listener on the main thread. Requests that talk HTTP get the executor's timeout.
 */
public class MessageExecutor<RequestType extends Request<RequestType, ResponseType>, ResponseType>
        extends SerialExecutor<RequestType, RequestType> {

    private final int timeout;

    /**
     * @param connectTimeout milliseconds to reach the server
     * @param readTimeout milliseconds to wait for its answer
     */
    public MessageExecutor(int connectTimeout, int readTimeout) {
        timeout = Math.max(connectTimeout, readTimeout);
    }

    public void send(RequestType request) {
        if (request instanceof BaseRequest) {
            ((BaseRequest<?, ?>) request).setTimeout(timeout);
        }
        execute(request);
    }

    @Override
    public RequestType doInBackground(RequestType request) {
        request.executeAndSetResponse();
        return request;
    }

    @Override
    public void onPostExecute(RequestType request) {
        ResponseListener<RequestType, ResponseType> listener = request.getResponseListener();
        if (listener != null) {
            listener.onResponseReceived(request, request.getResponse());
        }
    }
}
