/*
 * Records HTTP attempts in call order under a label and renders them as a multi-line report with
 * each attempt's URL, status code and, when present, the error's full stack trace.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class ConnectionHistory {
    public String label;
    public final List attempts = new ArrayList();

    public HttpResult getLastAttempt() {
        // The newest attempt is the last one added; on an empty history ArrayList.get(-1) throws
        // IndexOutOfBoundsException.
        return (HttpResult) attempts.get(attempts.size()-1);
    }

    public void addAttempt(HttpResult newResult) {
        attempts.add(newResult);
    }

    public int getAttemptCount() {
        return attempts.size();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Connection History: ");
        builder.append(label);
        builder.append("\n");

        // Attempts are numbered from 0 in the order addAttempt received them.
        for(int i=0; i<attempts.size(); i++) {
            HttpResult a = (HttpResult) attempts.get(i);
            builder.append("Connection Attempt ");
            builder.append(i);
            builder.append(":\n");
            builder.append("\t URL = ");
            builder.append(a.getUrl());
            builder.append("\n");
            builder.append("\t ResponseCode = ");
            builder.append(a.getStatusCode());
            builder.append("\n");

            Throwable error = a.getError();
            if(error != null) {
                StringWriter errorWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(errorWriter);
                // The stack trace is written into a StringWriter so it can be appended as text.
                error.printStackTrace(printWriter);

                builder.append("\t Exception = ");
                builder.append(errorWriter);
                builder.append("\n");
            }
        }

        return builder.toString();
    }
}
