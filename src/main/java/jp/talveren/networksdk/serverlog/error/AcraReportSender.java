package jp.talveren.networksdk.serverlog.error;

import android.os.Debug;

import java.util.Map;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.networksdk.serverlog.ServerLogConfig;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;

/**
 * <p>
 * This is a custom ReportSender implementation for ACRA crash data. When a
 * crash occurs, the crash data is sent to the server specified by the
 * ServerLogConfig given to the constructor.
 * </p>
 */
public class AcraReportSender implements ReportSender {

    /**
     * Creates a new sender that can be used by the ACRA error reporter.
     * 
     * @param loggerConfig
     *            the server to send the crash reports to.
     */
    public AcraReportSender(ServerLogConfig loggerConfig) {
        // This sets ServerLog's static config, so the most recently built sender decides where
        // every ServerLog message goes. crashTag keeps its earlier value.
        ServerLog.setLoggerConfig(loggerConfig);
    }

    /**
     * Creates a new sender that can be used by the ACRA error reporter.
     * 
     * @param loggerConfig
     *            the server to send the crash reports to.
     * @param crashTag
     *            the tag to associate with crash messages.
     */
    public AcraReportSender(ServerLogConfig loggerConfig, String crashTag) {
        ServerLog.setLoggerConfig(loggerConfig, crashTag);
    }

    /**
     * Sends the crash report data to the server specified by the server config.
     * 
     * @param crashReportData
     *            the ACRA crash data to send to the server.
     */
    @Override
    public void send(CrashReportData crashReportData) {
        // Signal exceptions are not reported here.
        if (crashReportData.get(ReportField.STACK_TRACE).contains("SignalException")) {
            return;
        }
        // This blocks until the request completes, because ServerLog.crash sends on the calling
        // thread.
        ServerLog.crash(buildReportString(crashReportData));
    }

    /**
     * Build a single String out of the crash report data.
     */
    private String buildReportString(CrashReportData crashReportData) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<ReportField, String> entry : crashReportData.entrySet()) {
            // Fields with null or empty values are left out. Each kept field becomes one "KEY :=
            // value" line.
            if (entry.getValue() != null && entry.getValue().length() > 0) {
                builder.append(entry.getKey()).append(" := ").append(entry.getValue()).append("\n");
            }
        }
        // These memory figures, in bytes, are read when the report is built, not when the crash
        // happened. An example line is "VM_HEAP_SIZE_BYTES := 16777216".
        builder.append("VM_HEAP_SIZE_BYTES").append(" := ").append(Runtime.getRuntime().totalMemory());
        builder.append("\n");
        builder.append("FREE_VM_MEMORY_BYTES").append(" := ").append(Runtime.getRuntime().freeMemory());
        builder.append("\n");
        builder.append("VM_HEAP_LIMIT_BYTES").append(" := ").append(Runtime.getRuntime().maxMemory());
        builder.append("\n");
        builder.append("NATIVE_ALLOCATED_MEMORY_BYTES").append(" := ").append(Debug.getNativeHeapAllocatedSize());
        builder.append("\n");
        builder.append("NATIVE_FREE_MEMORY_BYTES").append(" := ").append(Debug.getNativeHeapFreeSize());
        builder.append("\n");
        builder.append("NATIVE_HEAP_SIZE_BYTES").append(" := ").append(Debug.getNativeHeapSize());
        builder.append("\n");
        return builder.toString();
    }
}
