/*
 * Gathers device and app facts for event logging, such as version, timestamps, locale, hardware,
 * memory, screen size and notification state. Each value is read fresh on every call from the
 * Context, Build or a system service, and only the Context is kept. getDeviceType combines the
 * feature and screen checks below into one label.
 */
package unnamed

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.app.NotificationManagerCompat
import com.utility.dataapieventlogger.DeviceType
import java.text.SimpleDateFormat
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

class DeviceInfo(private val context: Context) {


    fun getVersionName(): String {
        val packageManager = context.packageManager
        // API 33 and above use the flags overload, and older releases fall back to the deprecated
        // int form.
        val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.getPackageInfo(context.packageName, PackageManager.PackageInfoFlags.of(0))
        } else {
            @Suppress("DEPRECATION")
            packageManager.getPackageInfo(context.packageName, 0)
        }
        // A missing version name yields an empty string.
        return packageInfo.versionName ?: ""
    }


    fun getTimestamp(): String {
        return getCurrentTimestamp()
    }

    fun getCurrentTimestamp(): String {
        // Uses the default zone, and XXX prints the offset with a colon, so two hours ahead ends
        // in +02:00 and UTC ends in Z.
        val dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.ENGLISH)
        return ZonedDateTime.now().format(dtf)
    }
    fun getLanguage2(): String {
        // Reads the system configuration rather than the app's, and keeps only the first locale's
        // language code.
        return Resources.getSystem().configuration.locales[0].language
    }


    fun getManufacturer(): String = Build.MANUFACTURER.lowercase(Locale.ROOT)


    fun getTotalMemory(): Long {
        val actManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memInfo = ActivityManager.MemoryInfo()
        actManager.getMemoryInfo(memInfo)
        return memInfo.totalMem
    }

    fun getModel(): String = Build.MODEL.lowercase(Locale.ROOT)


    /**
     * The first true check wins, so a foldable with a large screen reports FOLDABLE rather than
     * TABLET, and a device matching none is PHONE.
     */
    fun getDeviceType(): String {
        return when {
            isFoldable() -> DeviceType.FOLDABLE.toString()
            isTablet() -> DeviceType.TABLET.toString()
            isWearable() -> DeviceType.WEARABLE.toString()
            isTv() -> DeviceType.TV.toString()
            isAutomotive() -> DeviceType.AUTOMOTIVE.toString()
            else -> DeviceType.PHONE.toString()
        }
    }

    fun getScreenSize(): String {
        // From API 30 the largest window bounds are used, while earlier releases read the default
        // display metrics.
        val (width, height) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).maximumWindowMetrics
            val bounds = windowMetrics.bounds
            Pair(bounds.width(), bounds.height())
        } else {
            @Suppress("DEPRECATION")
            val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            val metrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            display.getMetrics(metrics)
            Pair(metrics.widthPixels, metrics.heightPixels)
        }

        // A 1080 by 2400 screen gives (1080,2400), width first.
        return "($width,$height)"

    }

    fun getUtcTimestamp(): String {
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
        // The time is shown in UTC with a literal Z suffix.
        formatter.timeZone = java.util.TimeZone.getTimeZone("UTC")
        return formatter.format(java.util.Date())
    }

    fun getPlatform(): String = "android"
    fun getOsVersion(): String = Build.VERSION.RELEASE

    fun isAutomotive(): Boolean {
        return context.packageManager.hasSystemFeature("android.hardware.type.automotive")
    }
    fun isFoldable(): Boolean {
        val feature = "android.hardware.type.foldable"
        // Matches by substring over all available features, and features with a null name never
        // match.
        return context.packageManager.systemAvailableFeatures.any {
            it.name?.contains(feature) == true
        }
    }
    fun hasNoBlockedChannels(): Boolean {
        val notificationManager = NotificationManagerCompat.from(context)

        // Notifications disabled for the whole app count as blocked; otherwise an empty channel
        // list returns true.
        if (!notificationManager.areNotificationsEnabled()) return false

        val channels = notificationManager.notificationChannels
        return channels.none { it.importance == NotificationManager.IMPORTANCE_NONE }
    }

    fun isTv(): Boolean {
        // Check if the device has a TV-specific system feature
        return context.packageManager.hasSystemFeature("android.hardware.type.television") ||
                context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
    }

    fun isTablet(): Boolean {
        // If the screen size is at least SCREENLAYOUT_SIZE_LARGE or above, it might be a tablet
        val screenLayout = context.resources.configuration.screenLayout and android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK
        return screenLayout >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    fun isWearable(): Boolean {
        // Check if the device has a wearable-specific system feature
        return context.packageManager.hasSystemFeature("android.hardware.type.watch")
    }

}
