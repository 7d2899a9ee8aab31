/*
 * Records each try of a request as a Status appended to a list, plus an optional message, and
 * prints them all as one log block.
 */
package jp.talveren.networksdk.messageexecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Every attempt made for one request, oldest first; the last is the current one.
 */
public class ConnectionHistory {

    private final List<Status> attempts = new ArrayList<Status>();

    private String message;

    public Status getCurrentStatus() {
        // Null before the first attempt.
        return attempts.isEmpty() ? null : attempts.get(attempts.size() - 1);
    }

    public void setCurrentStatus(Status status) {
        // Appends rather than replaces, so after two tries size is 2 and getCurrentStatus gives
        // the second.
        attempts.add(status);
    }

    public int size() {
        return attempts.size();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (message != null) {
            builder.append(message).append('\n');
        }
        for (Status status : attempts) {
            builder.append(status).append('\n');
        }
        return builder.toString();
    }
}
