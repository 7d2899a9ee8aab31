/*
 * Reads Android SDK extension versions while keeping each SdkExtensions call behind an API-level
 * check. Each getter returns 0 when the device's API level is outside its range. Each real call
 * sits in a small holder class whose method is marked @DoNotInline, so the call is not inlined
 * into the guarded getter.
 */
package unnamed;

import android.os.Build;
import android.os.ext.SdkExtensions;

import androidx.annotation.DoNotInline;

public final class SdkExtensionVersions
{
    public static final SdkExtensionVersions INSTANCE = new SdkExtensionVersions();
    
    public final int getExtensionVersionApi33() {
        if (Build.VERSION.SDK_INT >= 33) {
            return Extension1000000Holder.INSTANCE.getVersion();
        }
        return 0;
    }
    
    /**
     * Only API 31 and 32 take the real call; 33 and above also return 0 here.
     */
    public final int getExtensionVersionApi31() {
        return (Build.VERSION.SDK_INT == 31 || Build.VERSION.SDK_INT == 32) ? Extension31Holder.INSTANCE.getVersion() : 0;
    }
    
    public static final class Extension31Holder {
        public static final Extension31Holder INSTANCE;
        
        @DoNotInline
        public final int getVersion() {
            return SdkExtensions.getExtensionVersion(31);
        }
        
        static {
            INSTANCE = new Extension31Holder();
        }
    }
    
    public static final class Extension1000000Holder {
        public static final Extension1000000Holder INSTANCE;
        
        @DoNotInline
        public final int getVersion() {
            return SdkExtensions.getExtensionVersion(1000000);
        }
        
        static {
            INSTANCE = new Extension1000000Holder();
        }
    }
}
