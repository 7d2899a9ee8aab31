/*
 * Runs a request's execute on an AsyncTask worker thread, then passes the kept response to its
 * listener on the main thread.
 */
package jp.talveren.networksdk.utils;

import android.os.AsyncTask;

import jp.talveren.networksdk.messageexecutor.request.Request;

/**
 * Runs one request in the background and hands its answer to the request's listener.
 */
public class RequestTask<RequestType extends Request> extends AsyncTask<Void, Void, Object> {

    private final RequestType request;

    public RequestTask(RequestType request) {
        this.request = request;
    }

    @Override
    protected Object doInBackground(Void... params) {
        return request.executeAndSetResponse();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Object response) {
        // With no listener, the response stays only in the request, readable through getResponse.
        if (request.getResponseListener() != null) {
            request.getResponseListener().onResponseReceived(request, response);
        }
    }
}
