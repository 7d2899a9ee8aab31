/*
 * DataStore corruption handler that replaces corrupt data with whatever the given function returns
 * for the exception.
 */
package unnamed;

import androidx.datastore.core.CorruptionHandler;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class ProduceNewDataHandler implements CorruptionHandler {

    public final Function1 produceNewData;

    public ProduceNewDataHandler(Function1 produceNewData) {
        Intrinsics.checkNotNullParameter(produceNewData, "produceNewData");
        this.produceNewData = produceNewData;
    }

    @Override
    public Object handleCorruption(StorageCorruptionException exception, Continuation continuation) {
        // The function is called directly with the exception; the continuation is not used, so
        // nothing suspends here.
        return this.produceNewData.invoke(exception);
    }
}
