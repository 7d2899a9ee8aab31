package jp.talveren.networksdk.messageexecutor.request;

import jp.talveren.networksdk.messageexecutor.response.ResponseListener;

/**
 * One message for the MessageExecutor: execute() does the work off the main thread and its answer
 * goes to the listener.
 */
public abstract class Request<RequestType extends Request<RequestType, ResponseType>, ResponseType> {

    private final ResponseListener<RequestType, ResponseType> responseListener;

    private ResponseType response;

    public Request(ResponseListener<RequestType, ResponseType> callback) {
        this.responseListener = callback;
    }

    protected abstract ResponseType execute();

    /** Runs the request on the calling thread and keeps its answer. */
    public ResponseType executeAndSetResponse() {
        response = execute();
        return response;
    }

    public ResponseType getResponse() {
        return response;
    }

    public ResponseListener<RequestType, ResponseType> getResponseListener() {
        return responseListener;
    }
}
