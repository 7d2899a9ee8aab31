/*
 * Lazily builds one DataStore per delegate instance the first time it is read as a property on a
 * Context. It uses double-checked locking: a volatile field for the fast read, and a private lock
 * object for the one-time build. The build passes four things to DataStoreBuilder.create: the
 * handler, the migrations list that produceMigrations returns for the application context, the
 * scope, and a DataStoreFileProducer. That producer resolves the file from fileName. After the
 * build, each read returns the same instance.
 */
package unnamed;

import android.content.Context;

import androidx.datastore.core.DataStore;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import kotlinx.coroutines.CoroutineScope;

public final class DataStoreDelegate implements ReadOnlyProperty {
    public final String fileName;
    public final Object lock;
    public final Function1 produceMigrations;
    public final ProduceNewDataHandler serializer;
    public final CoroutineScope scope;
    /**
     * Volatile, so that a thread taking the unlocked fast path in getDataStore sees a fully
     * assigned reference once another thread has set it under the lock.
     */
    public volatile DataStore dataStore;

    public DataStoreDelegate(String name, ProduceNewDataHandler serializer, Function1 produceMigrations, CoroutineScope scope) {
        NullChecks.checkNotNullParameter(name, "name");
        NullChecks.checkNotNullParameter(produceMigrations, "produceMigrations");
        NullChecks.checkNotNullParameter(scope, "scope");
        this.fileName = name;
        this.serializer = serializer;
        this.produceMigrations = produceMigrations;
        this.scope = scope;
        this.lock = new Object();
    }

    @Override
    public Object getValue(Object thisRef, KProperty property) {
        // thisRef is cast to Context, so using this delegate on any other receiver type fails with
        // a ClassCastException.
        return getDataStore((Context) thisRef, property);
    }

    public DataStore getDataStore(Context thisRef, KProperty property) {
        DataStore created;
        NullChecks.checkNotNullParameter(thisRef, "thisRef");
        NullChecks.checkNotNullParameter(property, "property");
        // Fast path: once the store exists, it is returned without taking the lock.
        DataStore dataStore = this.dataStore;
        if (dataStore == null) {
            synchronized (this.lock) {
                // Checked again under the lock, because two threads can both see null on the fast
                // path and only the first may build.
                if (this.dataStore == null) {
                    // The application context, not thisRef itself, is used for both migrations and
                    // the file producer, so the store keeps no reference to the receiver.
                    Context applicationContext = thisRef.getApplicationContext();
                    DataStoreBuilder dataStoreBuilder = DataStoreBuilder.INSTANCE;
                    ProduceNewDataHandler handler = this.serializer;
                    Function1 migrations = this.produceMigrations;
                    NullChecks.checkNotNullExpressionValue(applicationContext, "applicationContext");
                    this.dataStore = dataStoreBuilder.create(handler, (List) migrations.invoke(applicationContext), this.scope, new DataStoreFileProducer(applicationContext, this));
                }
                created = this.dataStore;
                NullChecks.checkNotNull(created);
            }
            dataStore = created;
        }
        return dataStore;
    }
}
