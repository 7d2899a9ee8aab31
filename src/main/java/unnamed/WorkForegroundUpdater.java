/*
 * Moves a running WorkManager job into the foreground. setForegroundAsync queues a block on the
 * serial task executor that looks up the job's WorkSpec, starts foreground handling for it, then
 * starts the system foreground dispatcher with a notify intent carrying the notification. The
 * returned future completes when that block ends and fails if the job is unknown or already
 * finished.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.work.ForegroundUpdater;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.ForegroundProcessor;
import androidx.work.impl.foreground.SystemForegroundDispatcher;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public class WorkForegroundUpdater implements ForegroundUpdater {

    public static final String TAG = WorkLogger.tagWithPrefix("WMFgUpdater");

    public final ForegroundProcessor mForegroundProcessor;
    public final WorkSpecDao mWorkSpecDao;
    public final TaskExecutor mTaskExecutor;

    public WorkForegroundUpdater(
            WorkDatabase workDatabase,
            ForegroundProcessor foregroundProcessor,
            TaskExecutor taskExecutor) {
        mForegroundProcessor = foregroundProcessor;
        mTaskExecutor = taskExecutor;
        mWorkSpecDao = workDatabase.workSpecDao();
    }

    @Override
    public ListenableFuture setForegroundAsync(Context context, UUID id,
            ForegroundNotification foregroundInfo) {
        // The block runs on the serial executor, so concurrent calls are handled one after
        // another.
        return ListenableFutures.executeAsync(mTaskExecutor.getSerialTaskExecutor(), "setForegroundAsync",
                () -> {
                    String workSpecId = id.toString();

                    WorkSpec workSpec = mWorkSpecDao.getWorkSpec(workSpecId);
                    // A missing WorkSpec or one in a finished state fails the future with this
                    // exception, and no notification is posted.
                    if (workSpec == null || workSpec.state.isFinished()) {
                        throw new IllegalStateException("Calls to setForegroundAsync() must complete "
                                + "before a ListenableWorker signals completion of work by returning "
                                + "an instance of Result.");
                    }

                    // Foreground handling is registered before the notify intent is sent; the
                    // block returns null as the future's value.
                    mForegroundProcessor.startForeground(workSpecId, foregroundInfo);
                    Intent intent = SystemForegroundDispatcher.createNotifyIntent(context, WorkSpecMappingKt.toRecord(workSpec), foregroundInfo);
                    context.startService(intent);
                    return null;
                });
    }
}
