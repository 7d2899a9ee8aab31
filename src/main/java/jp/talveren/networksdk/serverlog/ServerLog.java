package jp.talveren.networksdk.serverlog;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

import jp.talveren.networksdk.utils.BZip2Util;
import jp.talveren.networksdk.utils.RequestTask;

/**
 * The ServerLog class is a utility for sending log messages to any server.
 */
public class ServerLog {

    public static final String TYPE_CRASH = "crash";
    public static final String TYPE_ERROR = "error";
    public static final String TYPE_INFO = "info";

    /**
     * Shared by every send. It must be set through setLoggerConfig before any log call, because
     * building a ServerLogRequest reads the config straight away.
     */
    private static ServerLogConfig loggerConfig;
    /**
     * Defaults to empty. Only the two-argument setLoggerConfig changes it.
     */
    private static String crashTag = "";

    /**
     * Sets the configuration used for this logger.
     * 
     * @param loggerConfig
     *            the configuration to use for the logger.
     */
    public static void setLoggerConfig(ServerLogConfig loggerConfig) {
        // Leaves crashTag unchanged, so a tag set earlier stays in effect.
        ServerLog.loggerConfig = loggerConfig;
    }

    /**
     * Sets the configuration used for this logger, and the tag used for the
     * report, if a crash occurs.
     * 
     * @param loggerConfig
     *            the configuration to use for the logger.
     * @param crashTag
     *            the tag used for the crash logging.
     */
    public static void setLoggerConfig(ServerLogConfig loggerConfig, String crashTag) {
        ServerLog.loggerConfig = loggerConfig;
        ServerLog.crashTag = crashTag;
    }

    /**
     * Sends a error (with tag errorTag) log message to the server defined by
     * the server configuration.
     * 
     * @param errorTag
     *            the tag to associate with this message.
     * @param message
     *            the details of the message sent to the server.
     */
    public static void error(String errorTag, String message) {
        sendLogRequest(TYPE_ERROR, errorTag, message, null);
    }

    /**
     * Sends a error (with tag errorTag) log message to the server defined by
     * the server configuration. If an exception is provided, the full stack
     * trace is included in the data sent to the log.
     * 
     * @param errorTag
     *            the tag to associate with this message.
     * @param message
     *            the details of the message sent to the server.
     * @param exception
     *            the exception to be logged along with the message.
     */
    public static void error(String errorTag, String message, Exception exception) {
        logException(TYPE_ERROR, errorTag, message, exception, null);
    }

    /**
     * Sends a info (with tag infoName) log message to the server defined by the
     * server configuration.
     * 
     * @param infoName
     *            the tag to associate with this message.
     * @param message
     *            the details of the message sent to the server.
     */
    public static void info(String infoName, String message) {
        sendLogRequest(TYPE_INFO, infoName, message, null);
    }

    /**
     * Sends a log message (with tag infoName) to the server defined by the
     * server configuration. If an exception is provided, the full stack trace
     * is included in the data sent to the log. The message is sent with the
     * error type.
     * 
     * @param infoName
     *            the tag to associate with this message.
     * @param message
     *            the details of the message sent to the server.
     * @param exception
     *            the exception to be logged along with the message.
     */
    public static void info(String infoName, String message, Exception exception) {
        logException(TYPE_INFO, infoName, message, exception, null);
    }

    /**
     * Sends a custom (with tag tag) log message to the server defined by the
     * server configuration.
     * 
     * @param messageType
     *            the type to use for this message.
     * @param tag
     *            the tag to associate with this message.
     * @param message
     *            the details of the message sent to the server.
     */
    public static void other(String messageType, String tag, String message) {
        sendLogRequest(messageType, tag, message, null);
    }

    /**
     * Sends a other (with tag tag) log message to the server defined by the
     * server configuration.
     * 
     * @param messageType
     *            the type to use for this message.
     * @param tag
     *            the value to associate with this message.
     * @param message
     *            the details of the message sent to the server.
     * @param trailer
     *            the trailer to use for this message.
     */
    public static void other(String messageType, String tag, String message, String trailer) {
        sendLogRequest(messageType, tag, message, trailer);
    }

    /**
     * Sends a crash message to the server defined by the server configuration.
     * 
     * @param reportInfo
     *            the data to send to the server.
     */
    public static void crash(String reportInfo) {
        // Unlike the other senders, crash sends on the calling thread through
        // executeAndSetResponse and returns only when the request is done.
        try {
            String contents = reportInfo;

            // When compression is on, the report is BZip2-compressed and encoded first. If that
            // throws an IOException, only the stack trace is printed and no report is sent.
            if (loggerConfig.isCrashReportCompressionEnabled()) {
                contents = BZip2Util.compressToBase64(reportInfo);
            }
            ServerLogRequest logRequest = new ServerLogRequest(loggerConfig, TYPE_CRASH, crashTag, contents, null);
            logRequest.executeAndSetResponse();
        }
        catch (IOException ioException) {
            ioException.printStackTrace();
        }
    }

    /**
     * Send a crash message to the server defined by the server configuration
     * which was generated by native code.
     * 
     * @param signalName
     *            the data to send to the server.
     */
    public static void crashInNative(String signalName) {
        // The tag is a string defining the data sent. In this case the data is
        // a signal name
        String localSignalName = signalName.replace(" ", "_").toLowerCase(Locale.US);
        // The tag is always "native" here; crashTag is not used. The signal name "Bus Error" is
        // sent as "bus_error". Locale.US keeps the lowercasing the same on every device locale.
        ServerLogRequest logRequest = new ServerLogRequest(loggerConfig, TYPE_CRASH, "native", localSignalName, null);
        logRequest.executeAndSetResponse();
    }

    /**
     * Sends a <i>messageType</i> log message to the server defined by the
     * server configuration.
     * 
     * @param messageType
     *            the type to use for this message.
     * @param infoName
     *            the tag to associate with this message.
     * @param infoMessage
     *            the details of the message sent to the server.
     * @param trailer
     *            the trailer to use for this message.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void sendLogRequest(String messageType, String infoName, String infoMessage, String trailer) {
		try {
			// A NoClassDefFoundError raised while building or starting the task is only printed.
			// The message is dropped, so logging never throws it to the caller.
			RequestTask<ServerLogRequest> requestTask = new RequestTask<ServerLogRequest>(new ServerLogRequest(loggerConfig, messageType, infoName, infoMessage, trailer));
			// From Honeycomb on, plain execute() queues tasks on one serial executor. The thread
			// pool lets several log sends run side by side.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				requestTask.execute();
			}
	    } catch (NoClassDefFoundError e) {
	    	e.printStackTrace();
	    }
    }

    /**
     * Sends the message together with the stack trace of the exception, if
     * any, as an error log message.
     * 
     * @param messageType
     *            the requested message type (the message is sent as an error).
     * @param errorTag
     *            the tag to associate with this message.
     * @param message
     *            the details of the message sent to the server.
     * @param exception
     *            the exception to be logged along with the message.
     * @param trailer
     *            the trailer to use for this message.
     */
    private static void logException(String messageType, String errorTag, String message, Exception exception,
            String trailer) {
        // The body is the message line followed by the stack trace. With a null exception, only
        // the message and a line separator are sent.
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);

        printWriter.println(message);

        if (exception != null) {
            exception.printStackTrace(printWriter);
        }
        // Flushed before the buffer is read, so everything printed is in it.
        printWriter.flush();

        sendLogRequest(ServerLog.TYPE_ERROR, errorTag, writer.getBuffer().toString(), trailer);
    }
}
