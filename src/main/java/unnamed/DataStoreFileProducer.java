/*
 * Zero-argument function that returns the preferences file for the delegate's fileName within the
 * captured application context.
 */
package unnamed;

import android.content.Context;

import java.io.File;

import kotlin.jvm.functions.Function0;

public final class DataStoreFileProducer extends LambdaBase implements Function0 {
    public final Context applicationContext;
    public final DataStoreDelegate delegate;

    public DataStoreFileProducer(Context applicationContext, DataStoreDelegate delegate) {
        super(0);
        this.applicationContext = applicationContext;
        this.delegate = delegate;
    }

    @Override // kotlin.jvm.functions.Function0
    public final File invoke() {
        Context context = this.applicationContext;
        NullChecks.checkNotNullExpressionValue(context, "applicationContext");
        // Reads fileName from the delegate on each call rather than copying it at construction.
        return PreferenceFilesKt.preferencesFile(context, this.delegate.fileName);
    }
}
