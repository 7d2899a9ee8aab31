/*
 * Loads the guild town building and shadow assets in two independent stages. startLoading fetches
 * the texture and atlas files of both groups from the asset CDN, and each result removes its key
 * from a pending set. When both sets are empty, the final state is written to the guild model's
 * map mode and an onGuildTownAssetLoadingFinished event is sent. loadAtlases separately asks
 * HCTextureManager to build the atlases, with buildings as the primary pair and shadows as the
 * secondary pair. A GuildTownAtlasCallback for each pair reports to the given AtlasesLoaded.
 */
package jp.talveren.warofnations.gamestart.components;

import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.talveren.assetloader.LoaderListener;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.displays.texture.HCTextureManager;

import unnamed.ImagePaths;
import unnamed.SyncArrayList;

public class GuildTownViewAssetLoader implements LoaderListener {
    /**
     * The texture key and atlas key of a group share one base name. The same strings serve as
     * download keys and as the pair elements passed to loadAtlas.
     */
    public static final String buildingsTextureKey = ImagePaths.getGuildtownBuildingImagePath("guildtown_buildings0");
    public static final String buildingsAtlasKey = ImagePaths.getGuildtownBuildingJsonPath("guildtown_buildings0");
    public static final String shadowsTextureKey = ImagePaths.getGuildtownBuildingImagePath("guildtown_buildingShadows");
    public static final String shadowsAtlasKey = ImagePaths.getGuildtownBuildingJsonPath("guildtown_buildingShadows");
    /**
     * Loading states, passed unchanged to setMapMode.
     */
    public final static int LOADING = 1;
    public final static int FINISHED = 2;
    public final static int FAILED = 3;
    public static final String logTag = GuildTownViewAssetLoader.class.getName();
    public final Set pendingBuildingAssets = new HashSet();
    public final Set pendingShadowAssets = new HashSet();
    public final List pendingPrimaryPairs = new SyncArrayList();
    public final List pendingSecondaryPairs = new SyncArrayList();
    /**
     * Stays 0 until startLoading sets LOADING; a building failure moves it to FAILED, which
     * completion does not overwrite.
     */
    public int state;
    /**
     * A fresh map is created on each loadAtlases call. The atlas callbacks fill it and set it to
     * null once the result is reported, after which later atlas results are ignored.
     */
    public Map loadedAtlases;
    public AtlasesLoaded atlasesCallback;

    @Override
    public void onStart(String key, Object param) {
        this.onAssetStarted(key, (Void) param);
    }

    @Override
    public void onLoadProgress(String key, Object param, Integer progress) {
        this.onAssetProgress(key, (Void) param, progress);
    }

    private void checkLoadingComplete() {
        // Runs after every result. A FAILED state stays FAILED: if the buildings texture fails and
        // the other three files load, mode FAILED is set when the last one arrives. Because the
        // check runs on every callback, a result that arrives after both sets are already empty
        // sends the event again.
        if (this.pendingShadowAssets.isEmpty() && this.pendingBuildingAssets.isEmpty()) {
            if (this.state == LOADING) {
                this.state = FINISHED;
            }

            HCApplication.getDataStore().guildModel.setMapMode(this.state);

            // Fire GuildTown asset loading finished event
            EventManager.getInstance().sendEvent("onGuildTownAssetLoadingFinished");
        }
    }

    private void loadAsset(String bucket, String assetName) {
        HCBaseApplication.currentUserPrefs().loadAsync(File.class, bucket, assetName, null, this);
    }

    public final void queueAssetNames() {
        this.pendingBuildingAssets.add(buildingsTextureKey);
        this.pendingBuildingAssets.add(buildingsAtlasKey);

        this.pendingShadowAssets.add(shadowsTextureKey);
        this.pendingShadowAssets.add(shadowsAtlasKey);
    }

    public final void queueAtlasPairs() {
        //load building before shadow
        Pair buildingsPair = new Pair(buildingsTextureKey, buildingsAtlasKey);
        Pair shadowsPair = new Pair(shadowsTextureKey, shadowsAtlasKey);
        this.pendingPrimaryPairs.add(buildingsPair);
        this.pendingSecondaryPairs.add(shadowsPair);
    }

    public synchronized void loadAtlases(final HCTextureManager textureManager, final AtlasesLoaded atlasesCallback) {
        // Pairs are appended to the pending lists on each call, and the atlas callbacks remove
        // them as results arrive.
        queueAtlasPairs();
        this.atlasesCallback = atlasesCallback;
        this.loadedAtlases = new HashMap();
        // Primary (buildings) requests are issued before secondary (shadows) ones.
        for (Iterator iterator = this.pendingPrimaryPairs.iterator(); iterator.hasNext(); ) {
            Pair pair = (Pair) iterator.next();
            loadAtlasPair(pair, textureManager);
        }

        for (Iterator iterator = this.pendingSecondaryPairs.iterator(); iterator.hasNext(); ) {
            Pair pair = (Pair) iterator.next();
            loadAtlasPair(pair, textureManager);
        }
    }

    public void onAssetStarted(String key, Void param) {
    }

    public void onAssetLoaded(String key, Void param, File result) {
        // A key found in neither set, such as a repeated callback, changes nothing but still
        // triggers the completion check.
        if (!this.pendingBuildingAssets.remove(key)) {
            this.pendingShadowAssets.remove(key);
        }

        this.checkLoadingComplete();
    }

    public void onAssetProgress(String key, Void param, Integer progress) {
    }

    public void onAssetLoadFailed(String key, Void param, int failureCode) {
        // Only a building failure marks the load failed; a missing shadow file is dropped, and
        // loading can still finish.
        if (this.pendingBuildingAssets.remove(key)) {
            this.state = FAILED;
        } else {
            this.pendingShadowAssets.remove(key);
        }

        Log.w(logTag, "Could not find asset files for path " + key);
        this.checkLoadingComplete();
    }

    @Override
    public void onLoaded(String key, Object param, Object result) {
        this.onAssetLoaded(key, (Void) param, (File) result);
    }

    @Override
    public void onLoadFailed(String key, Object param, int failureCode) {
        this.onAssetLoadFailed(key, (Void) param, failureCode);
    }

    public synchronized void startLoading() {
        this.queueAssetNames();
        this.state = LOADING;
        HCApplication.getDataStore().guildModel.setMapMode(this.state);
        final String releasedAssetRoot = HCBaseApplication.currentConfig().getAssetNetworkCdnUrlString();
        // Keys are copied before any request starts, so callbacks that remove keys from the live
        // sets do not disturb these loops.
        Set assetsCopy = new HashSet();
        assetsCopy.addAll(this.pendingBuildingAssets);
        final Set shadowCopy = new HashSet();
        shadowCopy.addAll(this.pendingShadowAssets);
        Iterator iterator = assetsCopy.iterator();

        while (iterator.hasNext()) {
            final String name = (String) iterator.next();
            this.loadAsset(releasedAssetRoot, name);
        }

        iterator = shadowCopy.iterator();

        while (iterator.hasNext()) {
            final String name = (String) iterator.next();
            this.loadAsset(releasedAssetRoot, name);
        }
    }

    public final void loadAtlasPair(final Pair pair, final HCTextureManager tm) {
        // Each pair gets its own callback object, which holds a back reference to this loader and
        // updates its pending lists and loadedAtlases.
        tm.loadAtlas((String) pair.first, (String) pair.second, null, "json", new GuildTownAtlasCallback(this));
    }

    public interface AtlasesLoaded {
        void onAtlasesLoaded(Map textures);

        void onAtlasesFailed();
    }

}
