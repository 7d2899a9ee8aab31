package jp.talveren.warofnations.gamestart.components;

import android.util.Pair;

import com.lorsarix.pure2D.atlas.Atlas;

import java.util.Iterator;
import java.util.List;

import jp.talveren.warofnations.displays.texture.AssetTexture;
import jp.talveren.warofnations.displays.texture.HCTextureManager;

import unnamed.AssetDescriptor;

/**
 * Receives the result for one atlas pair and removes that pair from the owner's pending lists. The
 * last result reports the whole load to the owner's AtlasesLoaded.
 */
public class GuildTownAtlasCallback implements HCTextureManager.AtlasLoadedCallback {
    public final GuildTownViewAssetLoader owner;
    /**
     * Counts only the primary failures seen by this instance, and loadAtlasPair creates a new
     * instance for each pair.
     */
    public int failureCount = 0;

    public GuildTownAtlasCallback(GuildTownViewAssetLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onAtlasReady(String imageName, String atlasFile, Atlas atlas, AssetTexture texture) {
        // The atlas must be an AssetDescriptor, or this cast throws.
        this.handleAtlasLoaded(imageName, atlasFile, (AssetDescriptor) atlas, texture);
    }

    @Override
    public void onAtlasLoadFailed(String imageName, String atlasFile) {
        // A primary failure reports onAtlasesFailed at once. A secondary failure is only dropped,
        // and as the last result it reports the atlases loaded so far.
        if (this.removePair(this.owner.pendingPrimaryPairs, imageName, atlasFile)) {
            this.owner.atlasesCallback.onAtlasesFailed();
            ++this.failureCount;
            // The round is already reported, so its map is cleared and later successes are dropped.
            this.owner.loadedAtlases = null;
        } else {
            this.removePair(this.owner.pendingSecondaryPairs, imageName, atlasFile);
            if (this.owner.loadedAtlases != null && this.owner.pendingPrimaryPairs.isEmpty() && this.owner.pendingSecondaryPairs.isEmpty()) {
                this.owner.atlasesCallback.onAtlasesLoaded(this.owner.loadedAtlases);
                this.owner.loadedAtlases = null;
            }
        }

    }

    public void handleAtlasLoaded(String imageName, String atlasFile, AssetDescriptor descriptor, AssetTexture texture) {
        this.removePair(this.owner.pendingPrimaryPairs, imageName, atlasFile);
        this.removePair(this.owner.pendingSecondaryPairs, imageName, atlasFile);
        if (this.owner.loadedAtlases == null) {
            return;
        }
        this.owner.loadedAtlases.put(imageName, descriptor);
        // Completion is checked here, after a successful load, and after a secondary failure.
        if (this.owner.pendingPrimaryPairs.isEmpty() && this.owner.pendingSecondaryPairs.isEmpty()) {
            if (this.failureCount == 0) {
                this.owner.atlasesCallback.onAtlasesLoaded(this.owner.loadedAtlases);
            } else {
                this.owner.atlasesCallback.onAtlasesFailed();
            }

            // The map is cleared after reporting. loadAtlases creates a new one for the next
            // round.
            this.owner.loadedAtlases = null;
        }

    }

    public final boolean removePair(List list, String image, String atlas) {
        Pair pairToRemove = null;
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            final Pair pair = (Pair) iterator.next();
            if (((String) pair.first).equals(image) && ((String) pair.second).equals(atlas)) {
                pairToRemove = pair;
                break;
            }
        }

        // Removes only the first matching pair, and returns false when no pair matches.
        return pairToRemove != null && list.remove(pairToRemove);
    }

}
