/*
 * Adapts an Android ServiceConnection for the Custom Tabs service: on binding it wraps the binder
 * in a CustomTabsClient with the stored application context and hands it to the subclass through
 * onCustomTabsServiceConnected. setApplicationContext must be called before the service connects,
 * or onServiceConnected throws.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.customtabs.ICustomTabsService;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.browser.customtabs.CustomTabsClient;

public abstract class CustomTabsServiceConnection implements ServiceConnection {
    /**
     * Null until setApplicationContext is called.
     */
    @Nullable
    private Context mApplicationContext;

    @RestrictTo
    @Nullable
    public Context getApplicationContext() {
        return this.mApplicationContext;
    }

    /**
     * Implemented by subclasses to receive the client once it is built.
     */
    public abstract void onCustomTabsServiceConnected(@NonNull ComponentName componentName, @NonNull CustomTabsClient customTabsClient);

    @Override
    public final void onServiceConnected(@NonNull ComponentName componentName, @NonNull IBinder iBinder) {
        if (this.mApplicationContext != null) {
            onCustomTabsServiceConnected(componentName, new CustomTabsClient(ICustomTabsService.Stub.asInterface(iBinder), componentName, this.mApplicationContext) {
            });
            return;
        }
        // Reached only when no application context has been set.
        throw new IllegalStateException("Custom Tabs Service connected before an applicationcontext has been provided.");
    }

    @RestrictTo
    public void setApplicationContext(@NonNull Context context) {
        this.mApplicationContext = context;
    }
}
