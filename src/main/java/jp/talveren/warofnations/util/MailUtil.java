/*
 * Builds the plain-text body of a support mail as labelled lines between separator rules. The
 * lines cover the timestamp, an optional reported-message section, player and alliance ids, device
 * and Android ids, device model, spending tier, client version and build, the APK's classes.dex
 * timestamp, and the game data version. The short overload passes nulls for the report fields, so
 * that section is left out. The spending tier comes from the player's USD total matched against a
 * fixed threshold table.
 */
package jp.talveren.warofnations.util;

import jp.talveren.warofnations.data.DatabaseCurator;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import jp.talveren.warofnations.Config;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.DatabaseCurator;

@SuppressWarnings({"HardCodedStringLiteral"})
public class MailUtil {

    // Lower bounds in USD for each spending tier; index 0 is never read by the tier loop.
    private static final int[] usdThresholds = new int[]{0, 1, 100, 500, 1000, 5000, 10000, 50000, 100000};

    public static String generateMailContent(Context context, String timestamp, String deviceId, String androidId) {
        return MailUtil.generateMailContent(context, timestamp, deviceId, androidId, null, null, null, null, null, null);
    }

    public static String generateMailContent(Context context, String timestamp, String deviceId, String androidId,
                                             String badMessageBody, String badMessageChannel, Long playerBadMessage, String playerBadMessageToName, String timeBadMessageCreated, String badMessageId) {
        // attempt to get the database version
        String databaseVersion = DatabaseCurator.instance.version;
        StringBuilder mailBody = new StringBuilder();

        // Used when the curator has no version loaded.
        if (databaseVersion == null) {
            // fall back to a fixed game data version
            databaseVersion = "hc_20140715_35813";
        }

        mailBody.setLength(0);
        mailBody.append("--------------------------------------------------").append("\n");
        mailBody.append("Timestamp: ").append(timestamp).append("\n");
        // Only badMessageBody decides whether the report section appears; the other report fields
        // print as null when they are absent.
        if (badMessageBody != null) {
            mailBody.append("Body: ").append(badMessageBody).append("\n");
            mailBody.append("Channel: ").append(badMessageChannel).append("\n");
            mailBody.append("Abuser ID: ").append(playerBadMessage).append("\n");
            mailBody.append("Abuser Name: ").append(playerBadMessageToName).append("\n");
            mailBody.append("Msg Created Time: ").append(timeBadMessageCreated).append("\n");
            mailBody.append("Msg ID: ").append(badMessageId).append("\n");
        }
        mailBody.append("Player ID: ").append(HCApplication.gameModel().player.playerId).append("\n");
        mailBody.append("Alliance ID: ").append(HCApplication.gameModel().player.guildId).append("\n");
        mailBody.append("Device ID: ").append(deviceId).append("\n");
        mailBody.append("Android ID: ").append(androidId).append("\n");
        mailBody.append("Device: ").append(Build.MODEL).append("\n");
        HCApplication.getConfiguration();
        mailBody.append("Status: ").append(getSpendTierText()).append("\n");
        mailBody.append("Client: War of Nations Android\n");
        mailBody.append("Client Version: ").append(Config.clientVersionName).append("\n");
        mailBody.append("Client Build: ").append(Config.clientBuild).append("\n");
        try {
            // The build date is the modification time of classes.dex inside the installed APK; any
            // failure here just omits that line.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            ZipFile zf = new ZipFile(appInfo.sourceDir);
            ZipEntry ze = zf.getEntry("classes.dex");
            long dexTime = ze.getTime();
            zf.close();
            Date date = new Date(dexTime);
            DateFormat df = DateFormat.getInstance();
            String buildDate = df.format(date);
            mailBody.append("Client Build Date: ").append(buildDate).append("\n");
        } catch (Exception ignored) {
        }
        mailBody.append("Game Data Version: ").append(databaseVersion).append("\n");
        mailBody.append("--------------------------------------------------").append("\n");
        return mailBody.toString();
    }

    /**
     * gets a text representing the player's current spending tier
     * @return a text representing the player's current spending tier
     */
    private static String getSpendTierText() {
        float usd = 0;
        // A missing userInfo counts as zero spent.
        if(HCApplication.gameModel().userInfo != null) {
            usd = HCApplication.gameModel().userInfo.usdSpent;
        }

        int tier = 1;

        // Advances while the next threshold is at most usd, e.g. usd 150 passes 1 and 100, stops
        // at 500, and leaves tier at 3.
        while (tier < usdThresholds.length && !(usdThresholds[tier] > usd)) {
            tier++;
        }

        // Outputs 20 followed by tier minus one: usd 0 gives 200, usd 150 gives 202, and 100000 or
        // more gives 208.
        return String.format(Locale.getDefault(), "20%d", tier - 1);
    }
}
