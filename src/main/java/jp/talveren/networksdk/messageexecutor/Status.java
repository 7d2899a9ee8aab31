package jp.talveren.networksdk.messageexecutor;

/**
 * The outcome of one attempt to send a request: the HTTP answer, or the exception that stopped it.
 */
public class Status {

    private final String uri;

    private int responseCode = -1;

    private String responseMessage;

    private Exception exception;

    public Status(String uri) {
        this.uri = uri;
    }

    /** True for a 2xx answer. */
    public boolean isSuccessful() {
        return exception == null && responseCode >= 200 && responseCode < 300;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    @Override
    public String toString() {
        return uri + " -> " + (exception != null ? exception.toString() : responseCode + " " + responseMessage);
    }
}
