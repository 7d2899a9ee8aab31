package jp.talveren.networksdk.messageexecutor.response;

public interface ResponseListener<RequestType, ResponseType> {

	/**
	 * a callback function which gets called when a response is received
	 */
    void onResponseReceived(RequestType request, ResponseType response);
}
