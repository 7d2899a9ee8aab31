package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Build;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.ZipFile;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.DatabaseCurator;

/**
 * Provides useful strings for bug and spam reports.
 *
 */
public abstract class ReportFormatter {
    /**
     * Build a report headline with system information.
     */
    public static String buildSimpleReport(Context context, Date currentDate, String deviceId, String androidId) {
        // All message fields are null, so the message section is skipped.
        return buildReport(context, currentDate, deviceId, androidId, null, null, null, null, null, null);
    }

    /**
     * Build a report headline with system information.
     * The report containing the body and other message meta information.
     *
     * @param context    An application Context.
     * @param deviceId   The device id assigned to the user.
     * @param androidId  The Android ID assigned to the user.
     * @param body       The body of the bug/chat message
     * @param channel    The channel which the message was posted
     * @param abuserId   Abuser player id
     * @param abuserName Abuser player name
     * @param msgCreated Message creation time
     * @param msgId      Message id
     */

    public static String buildReport(Context context, Date currentDate, String deviceId, String androidId, String body, String channel, Long abuserId, String abuserName, String msgCreated, String msgId) {
        String jsonData = DatabaseCurator.instance.version;
        StringBuilder sb = new StringBuilder();
        sb.setLength(0);
        sb.append("--------------------------------------------------").append('\n');
        final SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM d HH:mm:ss z yyyy", Locale.US);
        // Formatted before the zone change below, so this line uses the device's default zone.
        sb.append("Device Timestamp: ").append(sdf.format(currentDate)).append('\n');
        // Set timezone to server time
        sdf.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
        sb.append("Server Timestamp: ").append(sdf.format(currentDate)).append('\n');

        // Only body decides whether the message block appears. Other null message fields print as
        // "null".
        if (body != null) {
            sb.append("Body: ").append(body).append('\n');
            sb.append("Channel: ").append(channel).append('\n');
            sb.append("Abuser ID: ").append(abuserId).append('\n');
            sb.append("Abuser Name: ").append(abuserName).append('\n');
            sb.append("Msg Created Time: ").append(msgCreated).append('\n');
            sb.append("Msg ID: ").append(msgId).append('\n');
        }

        // Player lines are left out until the data store holds player info.
        if (HCApplication.getDataStore() != null && HCApplication.getDataStore().playerInfo != null) {
            sb.append("Player ID: ").append(HCApplication.getDataStore().playerInfo.playerId).append('\n');
            sb.append("World ID: ").append(HCApplication.getDataStore().playerInfo.worldId).append('\n');
            sb.append("Alliance ID: ").append(HCApplication.getDataStore().playerInfo.allianceId).append('\n');
        }

        sb.append("Language: ").append(Resources.getSystem().getConfiguration().locale).append('\n');

        // Null ids print as "null".
        sb.append("Device ID: ").append(deviceId).append('\n');
        sb.append("Android ID: ").append(androidId).append('\n');

        sb.append("Device: ").append(Build.MODEL).append('\n');
        sb.append("OS SDK Version: ").append(Build.VERSION.SDK_INT).append('\n');

        HCBaseApplication.getAssetPuller();

        sb.append("Status: ").append(getGameEra()).append('\n');
        sb.append("Client: War of Nations Android").append('\n');
        sb.append("Client Version: ").append(BaseAppConfig.versionName).append('\n');
        sb.append("Client Build: ").append(BaseAppConfig.versionCode).append('\n');

        // Get the app build date from the last modified time of classes.dex in the apk file
        try {
            // A missing classes.dex entry or any read failure drops only the build date line; the
            // rest of the report is unaffected.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            ZipFile zipFile = new ZipFile(appInfo.sourceDir);
            long appBuildTime = zipFile.getEntry("classes.dex").getTime();
            zipFile.close();
            String formattedDate = DateFormat.getInstance().format(new Date(appBuildTime));
            sb.append("Client Build Date: ").append(formattedDate).append('\n');
        } catch (Exception e) {
            // ignore
        }

        sb.append("Game Data Version: ").append(jsonData).append('\n');

        sb.append("--------------------------------------------------").append('\n');

        return sb.toString();
    }


    /**
     * "20" followed by the index of the last threshold not above the player's total.
     */
    public static String getGameEra() {
        // A missing data store or gameSettings counts as 0 levels.
        float totalLevels = HCApplication.getDataStore() != null && HCApplication.getDataStore().gameSettings != null ? HCApplication.getDataStore().gameSettings.totalLevels : 0;
        // Worked numbers: 250 levels stops at threshold 500 (index 3) and gives "202". 0 gives
        // "200", and 100000 or more gives "208".
        for (int era = 1; era < levelThresholds.length; era++) {
            if (levelThresholds[era] > totalLevels) {
                return String.format(LocaleManager.getCurrentLocale(), "20%d", era - 1);
            }
        }

        return String.format(LocaleManager.getCurrentLocale(), "20%d", levelThresholds.length - 1);
    }

    /// Thresholds for era-determination
    public static final int[] levelThresholds = new int[]{0, 1, 100, 500, 1000, 5000, 10000, 50000, 100000};
}
