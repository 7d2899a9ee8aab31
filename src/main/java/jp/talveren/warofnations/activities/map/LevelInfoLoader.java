/*
 * Loads the Level row for one level number on the database agent and then fills
 * PlayerScoreDialog's level views from it. execute runs the lookup and stores the result in level;
 * onSuccess applies it through the dialog's static accessors, but only while the MapViewActivity
 * behind the dialog's activity reference is still present and started.
 */
package jp.talveren.warofnations.activities.map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Level;

import unnamed.DrawableResources;

public class LevelInfoLoader extends DatabaseAgent.VoidTask {
    public final int levelNumber;
    public final long xpValue;
    public Level level;

    public final PlayerScoreDialog outer;

    public LevelInfoLoader(PlayerScoreDialog playerScoreDialog, DatabaseAgent databaseAgent, int levelNumber, long xpValue) {
        databaseAgent.super();
        this.outer = playerScoreDialog;
        this.levelNumber = levelNumber;
        this.xpValue = xpValue;
    }

    @Override
    public void execute(DatabaseAdapter databaseAdapter) {
        this.level = HCBaseApplication.currentComponentRegistry().getLevel(databaseAdapter, this.levelNumber);
    }

    @Override
    public void onSuccess() {
        MapViewActivity mapViewActivity = (MapViewActivity) PlayerScoreDialog.getActivityReference(this.outer).get();
        // Returning before super.onSuccess means nothing on the dialog is touched once the
        // activity is gone or not started.
        if (mapViewActivity == null || !mapViewActivity.isStarted()) {
            return;
        }
        super.onSuccess();
        // A missing row skips the experience values and the level-change notice, but the level
        // number, icon and refreshes below still run.
        if (this.level != null) {
            PlayerScoreDialog.setExpIncrement(this.outer, this.level.expIncrement);
            PlayerScoreDialog.setExpTotal(this.outer, this.level.expTotal);
            this.outer.showExperience(this.xpValue, this.levelNumber);
            HCApplication.getDataStore().notifyLevelChanged();
        }
        PlayerScoreDialog.getLevelText(this.outer).setText((CharSequence) String.valueOf((int) this.levelNumber));
        // The max icon needs a non-zero configured maxLevel that has been reached; with maxLevel
        // 50, levels 50 and 51 get it and 49 does not, and maxLevel 0 always gives the not-max
        // icon.
        if (this.levelNumber >= HCApplication.getDataStore().config.maxLevel && HCApplication.getDataStore().config.maxLevel != 0) {
            PlayerScoreDialog.getLevelIcon(this.outer).setImageResource(DrawableResources.profile_level_max);
        } else {
            PlayerScoreDialog.getLevelIcon(this.outer).setImageResource(DrawableResources.profile_level_notmax);
        }
        this.outer.refreshViews();
        this.outer.refreshLayout();
    }
}
