/*
 * A resource-producing building that, besides the clip, shows either a resource indicator or a
 * fallback sprite in the label layer. setupBuilding chooses between them: a limited building whose
 * pool is missing or empty stops its animation and shows the sprite, and any other building shows
 * the indicator. The chosen one is marked alive and the other not alive. Both objects are kept for
 * reuse; they are attached on add, detached on remove and moved with the building. The bottom menu
 * adds the tile's PlayerResource and a fixed set of action flags.
 */
package jp.talveren.warofnations.displays;

import android.os.Bundle;
import android.util.SparseArray;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.shapes.Sprite;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewRenderer;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerResource;
import jp.talveren.warofnations.data.json.helper.WorldHexHelper;
import jp.talveren.warofnations.displays.texture.HCAtlas;
import jp.talveren.warofnations.models.LocalResourceType;
import jp.talveren.warofnations.models.map.Tile;

import unnamed.DisplayResourceIndicator;

public class DisplayPlayerResourceBuilding extends DisplayPlayerBuilding {

    /**
     * Created lazily in setupBuilding the first time the resource is available, then toggled alive
     * rather than discarded.
     */
    private DisplayResourceIndicator resourceIndicator;
    /**
     * Created lazily by showFallbackSprite and toggled alive in the same way.
     */
    private Sprite fallbackSprite;

    public DisplayPlayerResourceBuilding(PlayerBuilding pPlayerBuilding, SparseArray<Texture> textures, HCAtlas buildingAtlas, HCAtlas legendAtlas, DisplayLabelLayer labelLayer) {
        super(pPlayerBuilding, textures, buildingAtlas, legendAtlas, labelLayer);
    }

    @Override
    public void onAdded(Container container) {
        // super.onAdded calls the overridden setupBuilding, which may create the indicator or
        // sprite, so both checks below see them.
        super.onAdded(container);
        if (resourceIndicator != null) {
            this.labelLayer.addChildToLabelLayer(resourceIndicator);
        }
        if (fallbackSprite != null) {
            this.labelLayer.addChildToLabelLayer(fallbackSprite);
        }
    }

    @Override
    public void onRemoved() {
        // Both objects are detached from the label layer but kept, so a later onAdded can attach
        // them again.
        if (resourceIndicator != null) {
            resourceIndicator.removeFromParent();
        }
        if (fallbackSprite != null) {
            fallbackSprite.removeFromParent();
        }
        super.onRemoved();
    }

    @Override
    public void setBottomMenuArgs(Bundle args) {
        // The base method sets the type-based flags first. The flags below only add to them, and
        // any already set stay true.
        super.setBottomMenuArgs(args);

        // Check to see if, if at all, the building is currently performing an action (for example, upgrade, repair, etc).
        final boolean isActionInProgress = HCApplication.time().isFuture(mPlayerBuilding.timeActionComplete) && mPlayerBuilding.state != null;

        // Set the player resource.
        final PlayerResource resource = HCApplication.gameModel().getPlayerResourceAt(mPlayerBuilding.hexCoord);
        // Stored even when no resource exists at the hex, in which case the value is null.
        args.putSerializable(PlayerResource.class.getSimpleName(), resource);

        // These flags are the same whatever the building type.
        if (isActionInProgress) {
            args.putBoolean("showCancel", true);
            args.putBoolean("showSpeedUp", true);
        }
        else {
            args.putBoolean("showViewStatus", true);
            args.putBoolean("showDemolish", true);
            setShowDestroyOrShowUpgrade(args);
        }
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        if (resourceIndicator != null) {
            // The indicator is moved through updatePosition; the sprite is moved with setPosition.
            resourceIndicator.updatePosition(x, y);
        }
        if (fallbackSprite != null) {
            fallbackSprite.setPosition(x, y);
        }
    }

    @Override
    protected void setupBuilding(Building building) {
        // Repeats the base clip setup, then adds the resource logic. Both are skipped when there
        // is no scene.
        MapViewRenderer scene = (MapViewRenderer) getScene();
        if (scene != null) {
            Tile tile = scene.getTile(mPlayerBuilding.hexCoord.column, mPlayerBuilding.hexCoord.row);
            WorldHexHelper.setupDisplayBuilding(buildingClip, mBuildingAtlas, mPlayerBuilding, tile);

            final PlayerResource playerResource = HCApplication.gameModel().getPlayerResourceAt(mPlayerBuilding.hexCoord);
            int textureId = LocalResourceType.getResourceDrawableId(mPlayerBuilding.resourceId);
            final Texture resourceTexture = this.textures.get(textureId);
            // For example, a limited building with a pool amount of 0 gets the fallback sprite,
            // while a pool of 50 gets the indicator. A building that is not limited always gets
            // the indicator.
            if (building.mIsLimited && (playerResource == null || playerResource.mPoolAmount <= 0)) {
                this.buildingClip.stop();
                showFallbackSprite();
                if (this.resourceIndicator != null) {
                    this.resourceIndicator.setAlive(false);
                }
            }
            else {
                if (this.fallbackSprite != null) {
                    this.fallbackSprite.setAlive(false);
                }
                if (this.resourceIndicator == null) {
                    // A new indicator is not attached to the label layer here; onAdded attaches
                    // it.
                    this.resourceIndicator = new DisplayResourceIndicator(resourceTexture);
                    this.resourceIndicator.setPosition(getPosition());
                }
                this.resourceIndicator.setAlive(true);
            }
        }
    }

    private Sprite showFallbackSprite() {
        if (this.fallbackSprite == null) {
            this.fallbackSprite = new Sprite();
            final Texture fallbackTexture = this.textures.get(2130837708);
            this.fallbackSprite.setTexture(fallbackTexture);
            this.fallbackSprite.setScale(2f);
            this.fallbackSprite.setAutoUpdateBounds(true);
            // Scaled by 2, with the origin at half the sprite's width and zero height.
            this.fallbackSprite.setOrigin(0.5f * this.fallbackSprite.getSize().x, 0);
        }
        this.fallbackSprite.setAlive(true);
        // Moved to the building's current position on each call.
        this.fallbackSprite.setPosition(getPosition());
        return this.fallbackSprite;
    }
}
