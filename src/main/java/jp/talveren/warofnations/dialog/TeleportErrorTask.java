/*
 * Looks up the teleport error for a required player level and shows it in an
 * ErrorPopupDialogFragment. doInBackground picks one of two error keys by comparing the required
 * level with the highest level in the levels table. onPostExecute casts the row back to Error,
 * puts the level into its message and builds the popup bundle. No popup appears if no row is
 * found.
 */
package jp.talveren.warofnations.dialog;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.Level;

final class TeleportErrorTask extends DatabaseAgent.DatabaseTaskWithResult {
    final int requiredPlayerLevel;
    final FragmentManager manager;

    TeleportErrorTask(DatabaseAgent databaseAgent, int requiredPlayerLevel, FragmentManager manager) {
        // DatabaseTaskWithResult is an inner class of DatabaseAgent, so the enclosing agent must
        // be supplied with this qualified super call.
        databaseAgent.super();
        this.requiredPlayerLevel = requiredPlayerLevel;
        this.manager = manager;
    }

    @Override
    protected Object doInBackground(DatabaseAdapter databaseAdapter) {
        return lookupTeleportError(databaseAdapter);
    }

    @Override
    protected void onPostExecute(Object teleportError) {
        showTeleportError((jp.talveren.warofnations.data.databaserow.Error) teleportError);
    }

    protected jp.talveren.warofnations.data.databaserow.Error lookupTeleportError(DatabaseAdapter databaseAdapter) {
        // If the required level is above the max player level, we shouldn't give a specific level
        // required error.
        int maxLevel = getMaxPlayerLevel(databaseAdapter);
        // Example: with a max level of 30, a required 35 picks OUTPOST_TELEPORT_ABOVE_MAX_LEVEL,
        // while 20 or exactly 30 pick OUTPOST_TELEPORT_TOO_LOW_LEVEL because the comparison is
        // strict.
        return requiredPlayerLevel > maxLevel ?
                HCApplication.database().getErrorByKey(databaseAdapter, "OUTPOST_TELEPORT_ABOVE_MAX_LEVEL") :
                HCApplication.database().getErrorByKey(databaseAdapter, "OUTPOST_TELEPORT_TOO_LOW_LEVEL");
    }

    protected void showTeleportError(jp.talveren.warofnations.data.databaserow.Error error) {
        if (error != null) {
            final Bundle args = new Bundle();
            args.putString("title_text", error.title);
            String description = error.message;
            // Every "%@" in the message becomes the level, so "Requires level %@" with 20 reads
            // "Requires level 20". The message must not be null here.
            description = description.replace("%@", String.valueOf(requiredPlayerLevel));
            args.putString("description_text", description);
            args.putString("button_text", error.button);

            // As in ErrorLookupTask, an empty action string is left out of the bundle.
            if (error.action != null && !error.action.equals("")) {
                args.putString("action", error.action);
            }

            HCDialogFragment.showDialogWithArgs(manager, new ErrorPopupDialogFragment(), args);
        }
    }

    /**
     * Searches levels from the db and returns the level of the highest one.
     *
     * @param databaseAdapter the database adapter.
     * @return the highest level from the database.
     */
    private int getMaxPlayerLevel(DatabaseAdapter databaseAdapter) {
        List<Level> levels = HCApplication.database().getLevels(databaseAdapter);
        // Starting from 0 means an empty levels table yields 0, so any positive required level
        // then picks the above-max error.
        int maxLevel = 0;

        for (Level level : levels) {
            // Keeps the running maximum, so the order of the rows does not matter.
            maxLevel = (maxLevel < level.level) ? level.level : maxLevel;
        }

        return maxLevel;
    }
}
