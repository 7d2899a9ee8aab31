/*
 * Base for ACRA report senders, with one static, mutable host setting that all of them share.
 */
package unnamed;

import org.acra.sender.ReportSender;

public abstract class CrashReportSender implements ReportSender {
    public static String reportHost;
}
