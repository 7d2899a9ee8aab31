/*
 * Turns RookConfig.json into an AppSetting with one shared Gson instance and sets the package name
 * as its app id. Read failures and parse failures are rethrown as RuntimeExceptions with different
 * messages.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;

import de.bravelin.rooksdk.sdk.models.AppSetting;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class RookConfigLoader {
    public static final RookConfigLoader INSTANCE = new RookConfigLoader();
    public static final Gson gson = new Gson();

    /**
     * Loads the app settings from RookConfig.json, preferring the copy in the files directory
     * over the bundled asset.
     */
    public final AppSetting loadConfig(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String jsonContent;
        try {
            File file = new File(context.getFilesDir(), "RookConfig.json");
            if (file.exists()) {
                jsonContent = FilesKt.readText(file, Charsets.UTF_8);
            } else {
                InputStream inputStream = context.getAssets().open("RookConfig.json");
                Intrinsics.checkNotNullExpressionValue(inputStream, "open(...)");
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8), 8192);
                try {
                    jsonContent = TextStreamsKt.readText(reader);
                } catch (Throwable t) {
                    // closeFinally closes the reader and adds any close failure to t as suppressed
                    // before t is rethrown; on success the reader is closed below with no cause.
                    CloseableKt.closeFinally(reader, t);
                    throw t;
                }
                CloseableKt.closeFinally(reader, null);
            }
        } catch (Exception e) {
            throw new RuntimeException("Failed to load RookConfig.json", e);
        }

        try {
            // Gson returns null for empty input, and the getPrivonor call below would then throw
            // and be reported as a parse failure.
            AppSetting setting = gson.fromJson(jsonContent, AppSetting.class);
            // Any app id in the JSON is replaced by the package name of the given context.
            setting.getPrivonor().setAppId(context.getPackageName());
            return setting;
        } catch (Exception e) {
            throw new RuntimeException("Failed to parse RookConfig.json", e);
        }
    }
}
