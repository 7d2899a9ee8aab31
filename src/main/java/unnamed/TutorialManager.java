/*
 * Drives a scripted tutorial as a chain of MapSection steps; subclasses supply createSection and
 * nextSection. init picks the first section from config, user state or the step saved in
 * preferences, then installs a map and login data built from prepared server data. advance and
 * advanceToStepWith feed screens to the current section and move it forward when the expected step
 * matches. The current section is shared by most methods, and the saved tutorialStep preference
 * lets a later init resume. restartAt asks the server to finish the tutorial, and on success
 * TutorialRequestCallback calls resetTutorial.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCAsyncSharedPreferences;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.Metadata;
import jp.talveren.warofnations.data.json.UserInfo;
import jp.talveren.warofnations.data.json.result.BattleAnimationResult;
import jp.talveren.warofnations.data.json.result.GetMapDataResult;
import jp.talveren.warofnations.data.json.result.LoginResult;
import jp.talveren.warofnations.data.json.uplink.CheckStatusCallback;
import jp.talveren.warofnations.data.json.uplink.UpdateDeployedArmyCallback;
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.army.create.ArmyCreateDialogFragment;
import jp.talveren.warofnations.dialog.bottom.TownSelectDialogFragment;
import jp.talveren.warofnations.models.map.HexCoord;

public abstract class TutorialManager {

    public static final String TAG = "uk3";

    /**
     * Null before init and after stop. Many forwarding methods below use it without a check, so
     * they must only run while a section is set.
     */
    public MapSection currentSection = null;
    
    /**
     * Source of prepared server data: map and town JSON, metadata per step, and ready-made command
     * responses and callbacks.
     */
    public final FakeServerData responseCache = new FakeServerData();

    public CommandCallback commandCallback;
    /**
     * Wall-clock time of the last back press, starting at 0, used for the double-press exit.
     */
    public long lastExitClickTime;

    /**
     * Static accessor that TutorialRequestCallback uses to log the section name after a reset.
     */
    public static MapSection getCurrentSection(TutorialManager tutorialManager) {
        return tutorialManager.currentSection;
    }

    /**
     * World hex cache backed by one fixed map segment, so every tile request is answered from
     * local data.
     */
    public static class MapDataProvider extends WorldHexCache {
        public final MapDataSource mapDataSource;
        public final DynamicMapSegment[] tiles = new DynamicMapSegment[1];

        /**
         * The callback argument is not stored; this constructor delegates to the one-argument one.
         */
        public MapDataProvider(GetMapDataResult getMapDataResult, TutorialRequestCallback tutorialRequestCallback) {
            this(getMapDataResult);
        }

        public MapDataProvider(GetMapDataResult getMapDataResult) {
            this.mapDataSource = new MapDataSource(getMapDataResult);
            tiles[0] = mapDataSource;
        }

        @Override
        public HexCell findRockHex(int column, int row) {
            return null;
        }

        @Override
        public DynamicMapSegment[] tilesIn(Rect rect) {
            // Returns the same one-element array for every rect, so the single segment covers any
            // visible area.
            return tiles;
        }

        @Override
        public SparseArray buildHexSprites(Rect rect, ObjectPool3 pool, SparseArray hexes, XmlTextureAtlas xmlTextureAtlas) {
            // Returns the passed hexes unchanged, without building any sprites.
            return hexes;
        }
    }

    /**
     * Map segment at origin 0,0 that returns the data it was built with for any pool.
     */
    public static class MapDataSource extends DynamicMapSegment {
        public final GetMapDataResult fixedMapData;

        public MapDataSource(GetMapDataResult getMapDataResult) {
            super(0, 0);
            this.fixedMapData = getMapDataResult;
        }

        @Override
        public boolean isStale() {
            return false;
        }

        @Override
        public GetMapDataResult resolveMapData(ObjectPool3 pool) {
            return this.fixedMapData;
        }
    }

    /**
     * Deactivates the section but keeps the reference, unlike resetTutorial and stop.
     */
    public void clearSection() {
        if (this.currentSection != null) {
            this.currentSection.deactivateSection(null);
        }
    }

    /**
     * Replaces the section with EndAction and deletes the saved step. When init later falls back
     * to preferences, it gets the default of 50.
     */
    public void resetTutorial() {
        if (this.currentSection != null) {
            this.currentSection.deactivateSection(null);
        }

        this.currentSection = new EndAction();
        HCBaseApplication.currentConnectionManager().edit().remove("tutorialStep").commit();
    }

    /**
     * True when the cache's end time is more than 5000 ms ahead of the resource manager's clock.
     * For example, end 12000 and now 6000 gives 6000 > 5000, so the result is true.
     */
    public boolean isSessionExpired() {
        long endTimeMillis = this.responseCache.getEndTimeMillis();
        return endTimeMillis - HCBaseApplication.currentResourceManager().currentTimeMillis() > 5000;
    }

    /**
     * Stores the section id under tutorialStep with a synchronous commit, so init can resume from
     * it.
     */
    public final void saveStep(MapSection mapSection) {
        HCBaseApplication.currentConnectionManager().edit().putInt("tutorialStep", mapSection.getSectionId()).commit();
    }

    public CommandResponse getCachedResponse() {
        return this.responseCache.createDeployedArmyResponse();
    }

    public CommandResponse getCachedResponseOther() {
        return this.responseCache.createConstructingBuildingResponse();
    }

    public final void clearMessage(String title) {
    }

    /**
     * Parses the world map JSON from the cache and replaces the data store's world map with a
     * MapDataProvider over it.
     */
    public void loadMapData() {
        GetMapDataResult getMapDataResult = new GetMapDataResult(null, loadResponse().getReturnValue());
        HCApplication.getDataStore().worldMap = new MapDataProvider(getMapDataResult, null);
    }

    /**
     * Dismisses every dialog and clears the back stack before restarting at the current section.
     */
    public void onMapReady(MapViewActivity activity) {
        HCDialogFragment.dismissAll();
        activity.clearBackStack();
        restart(activity);
    }

    public CommandResponse getPendingResponse() {
        return this.responseCache.getProductionResponse();
    }

    public UpdateDeployedArmyCallback getDeployedArmyCallback() {
        return responseCache.createUpdateArmyCallback();
    }

    public UpdateDeployedArmyCallback getDeployedArmyCallbackAlt() {
        return responseCache.getDeletedArmyCallback();
    }

    /**
     * Calls onSectionStart on the current section, if there is one.
     */
    public void finishSection() {
        if (this.currentSection != null) {
            this.currentSection.onSectionStart();
        }
    }

    public abstract MapSection nextSection(MapSection section);

    /**
     * When the tutorial is disabled, the stored callback is cleared and nothing else runs.
     * Otherwise the order matters: this step's metadata is applied first, then the callback gets
     * the step's town response, and only then does the section see the screen.
     */
    public void advance(Object screen) {
        if (isTutorialDisabled()) {
            this.commandCallback = null;
            return;
        }
        if (this.currentSection != null) {
            HCApplication.getDataStore().applyMetadata(getMetadata());

            if (this.commandCallback != null) {
                this.commandCallback.onResponse(loadResponseForStep());
            }
            this.currentSection.onEvent(screen);
        }
    }

    /**
     * Needs a current section; advances only when that section's id equals number.
     */
    public void advanceIfStep(Object screen, int number) {
        if (this.currentSection.getSectionId() == number) {
            advance(screen);
        }
    }

    public void advanceToStep(int step) {
        advanceToStepWith(step, null);
    }

    /**
     * Moves on only when the current section matches number, so a stale or repeated step number is
     * ignored. The new section is saved only if it requires a map tap. It sees the screen only for
     * the map activity and the four listed dialog types; advanceToStep passes null, so there the
     * new section gets no event.
     */
    public void advanceToStepWith(final int number, Object screen) {
        if (!isTutorialDisabled()) {
            if (this.currentSection != null && this.currentSection.matchesSection(number)) {
                Logger2.logEventDetail("TUTORIAL", TutorialManager.TAG, this.currentSection.sectionName, ",tutorial_step_number=" + this.currentSection.sectionId);
                this.currentSection.deactivateSection(screen);
                this.currentSection = nextSection(this.currentSection);

                if (this.currentSection.requiresMapTap()) {
                    saveStep(this.currentSection);
                }

                if ((screen instanceof MapViewActivity) || (screen instanceof BottomMenuDialogFragment) || (screen instanceof BattleDetailDialogFragment) || (screen instanceof TownSelectDialogFragment) || (screen instanceof ArmyCreateDialogFragment)) {
                    this.currentSection.onEvent(screen);
                }
            }
        }
    }

    public boolean isHexActive(HexCoord hexCoord) {
        return this.currentSection.isCoordSelectable(hexCoord);
    }

    public void restart(MapViewActivity mapViewActivity) {
        restartAt(mapViewActivity, this.currentSection.getSectionId());
    }

    /**
     * Shows a loading indicator when there is an activity, then advances past startIndex if that
     * is the current step, then sends finishTutorial. The callback keeps the activity and index,
     * so an error can retry with the same arguments.
     */
    public void restartAt(MapViewActivity mapViewActivity, int startIndex) {
        if (mapViewActivity != null) {
            LoadingIndicator.show(mapViewActivity);
        }
        advanceToStep(startIndex);
        ServerCommands.finishTutorial(new TutorialRequestCallback(this, mapViewActivity, startIndex));
    }

    public CommandResponse getCommandResponse() {
        return responseCache.getBattleReportsResponse();
    }

    public CommandResponse getCommandResponseAlt() {
        return responseCache.getBuildingResponse();
    }

    public BattleAnimationResult getBattleAnimationResult() {
        return responseCache.getBattleAnimationResult();
    }

    public void handleView(Object adapter, int number, View view) {
        this.currentSection.onItemBound(adapter, number, view);
    }

    public CheckStatusCallback getCheckStatusCallback() {
        return responseCache.getCheckStatusCallback();
    }

    /**
     * Any old section is deactivated first. Restricted configs and users who finished the tutorial
     * get EndAction. Otherwise a non-negative config limit picks the start section, or else the
     * saved tutorialStep, which defaults to 50.
     */
    public void init() {
        BaseAppConfig currentConfig = HCBaseApplication.currentConfig();
        boolean isRestricted = currentConfig.isRestricted();
        MapSection mapSection = this.currentSection;
        if (mapSection != null) {
            mapSection.deactivateSection(null );
        }
        if (isRestricted) {
            this.currentSection = new EndAction();
            return;
        }
        UserInfo userInfo = HCApplication.getDataStore().userInfo;
        int limit = currentConfig.getLimit();
        if (userInfo != null && userInfo.isTutorialComplete) {
            // Goes on to the world map below.
            this.currentSection = new EndAction();
        } else if (limit >= 0) {
            this.currentSection = createSection(limit);
        } else {
            int serverID = HCBaseApplication.currentConnectionManager().getInt("tutorialStep", 50);
            this.currentSection = createSection(serverID);
            Logger2.logEvent("TUTORIAL", "INIT", "index: " + serverID + ", currentSection: " +  this.currentSection);
        }
        // An unfinished user whose section id is 9999 restarts from section 3050 instead.
        if ((userInfo == null || !userInfo.isTutorialComplete) && this.currentSection.sectionId == 9999) {
            this.currentSection = createSection(3050);
        }
        if (!isTutorialDisabled()) {
            loadMapData();
            HCApplication.getDataStore().applyMetadata(getMetadata());
            // The step's town and world, so the map has a world before any login answer arrives.
            HCApplication.getDataStore().applyLoginResult(new LoginResult(loadResponseForStep()));
        } else {
            // With the tutorial off, a world hex cache is created only if none exists (or only the
            // tutorial's, built while the user was not yet known), so an existing one is kept. The
            // tutorial's town and reserves go with its map, as in finishTutorial; the login result
            // stays for the caller to apply.
            if (HCApplication.getDataStore().worldMap == null || HCApplication.getDataStore().worldMap instanceof MapDataProvider) {
                LoginResult loginResult = HCApplication.getDataStore().getLoginResult();
                HCApplication.getDataStore().reset();
                HCApplication.getDataStore().setLoginResultOnce(loginResult);
                HCApplication.getDataStore().initWorldMap();
            }
        }
    }

    /**
     * Returns false (tutorial on) only while the user is unknown or unfinished and the section is
     * absent or does not match 9999. For example, a finished user always gets true, and so does
     * anyone whose section matches 9999.
     */
    public boolean isTutorialDisabled() {
        UserInfo userInfo = HCApplication.getDataStore().userInfo;
        if ((userInfo == null || !userInfo.isTutorialComplete) && (this.currentSection == null || !this.currentSection.matchesSection(9999))) {
            return false;
        }
        return true;
    }

    /**
     * Test mode is the debug switch the chat dialog turns on and off in the preferences.
     */
    public boolean isTestMode() {
        return HCBaseApplication.currentConnectionManager().getBoolean(HCAsyncSharedPreferences.KEY_ENABLE_TEST, false);
    }

    public abstract MapSection createSection(int i);

    /**
     * A parse error is printed and returned as null rather than thrown.
     */
    public final CommandResponse loadResponse() {
        try {
            return LoganSquare.parse(this.responseCache.getWorldMapJson(), CommandResponse.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Metadata is per step, keyed by the current section id; with no section the result is null.
     */
    public Metadata getMetadata() {
        if (this.currentSection != null) {
            return this.responseCache.refreshMetadata(this.currentSection.getSectionId());
        }
        return null;
    }

    /**
     * Exits only on a second press within 2000 ms of the one before. For example, presses at 10000
     * and 11500 finish the activity, while presses at 10000 and 12500 show the toast again. The
     * time is updated on every press, so the first press after start always shows the toast.
     */
    public void onBackPressed(FragmentActivity fragmentActivity) {
        if (fragmentActivity != null) {
            if (this.lastExitClickTime + 2000 >= System.currentTimeMillis()) {
                fragmentActivity.finish();
            } else {
                ToastUtils.showTopToast(fragmentActivity, fragmentActivity.getString(StringIds.exit), Toast.LENGTH_SHORT, new ToastUtils.ToastStyle(DrawableResources.panel_time_widget, StyleResources2.Text_Bold));
            }
            this.lastExitClickTime = System.currentTimeMillis();
        }
    }

    public void onViewReady(View view, Bundle bundle) {
        this.currentSection.onViewCreated(view, bundle);
    }

    public void onResume() {
        this.currentSection.onSectionReady();
    }

    /**
     * Only resets the cache's times; the current section is not told about the pause.
     */
    public void onPause() {
        this.responseCache.resetTimes();
    }

    public void onSeekBarChanged(SeekBar seekBar, int progress) {
        this.currentSection.onSeekChanged(seekBar, progress);
    }

    /**
     * Keeps the callback for advance, which hands it this step's town response. Does nothing when
     * the tutorial is disabled.
     */
    public void start(MapViewActivity mapViewActivity, CommandCallback commandCallback) {
        if (!isTutorialDisabled()) {
            this.commandCallback = commandCallback;
            advance(mapViewActivity);
            clearMessage("");
        }
    }

    /**
     * The town JSON depends on the current section id, so each step gets its own town. Needs a
     * section; a parse error gives null.
     */
    public final CommandResponse loadResponseForStep() {
        try {
            return LoganSquare.parse(this.responseCache.getTownJsonForLevel(this.currentSection.getSectionId()), CommandResponse.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Leaves no section at all, unlike resetTutorial's EndAction, and deletes the saved step.
     */
    public void stop() {
        if (this.currentSection != null) {
            this.currentSection.deactivateSection(null);
        }
        this.currentSection = null;
        HCBaseApplication.currentConnectionManager().edit().remove("tutorialStep").commit();
    }
}
