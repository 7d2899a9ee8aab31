/*
 * Draws a resource building and switches an overlay between the resource's icon and a depleted
 * marker. refreshState does nothing outside a scene. Otherwise it updates the hex flags on the
 * animation, then either stops the animation and shows the depleted marker or shows the resource
 * icon, creating each sprite lazily. Both overlays follow the building: onAttach adds existing
 * ones to the town label layer, setPosition moves them and onRemoved detaches them.
 */
package unnamed;

import com.lorsarix.pure2D.uni.UniContainer;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerResource;
import jp.talveren.warofnations.displays.LabelLayer;
import jp.talveren.warofnations.displays.texture.HCTextureManager;
import jp.talveren.warofnations.util.BuildingHelper;
import jp.talveren.warofnations.util.ResourceHelper;

/**
 * Display a Resource Building
 *
 */
public class BuildingResourceDisplay extends BuildingDisplayBase {
    public TexturedSprite resourceIcon;
    /**
     * Holds the ScaledSprite built by showDepletedIcon; null until the first depletion.
     */
    public TexturedSprite depletedIcon;

    public BuildingResourceDisplay(PlayerBuilding playerBuilding, Building buildingData, HCTextureManager textureManager,
                                   XmlTextureAtlas atlas, XmlTextureAtlas visualEffectsAtlas, LabelLayer townLabelLayer) {
        super(playerBuilding, buildingData, textureManager, atlas, visualEffectsAtlas, townLabelLayer);
    }

    @Override
    public void refreshState(Building building) {
        if (getScene() != null) {
            WorldHexCache cache = HCApplication.getDataStore().worldMap;
            // Coordinates come from the building field; the method argument is used only in the
            // depletion test below.
            HexCell hex = cache.findRockHex(this.building.hexCoord.column, this.building.hexCoord.row);
            HexFlags.setFlags(animation, buildingData, this.building, hex);

            PlayerResource playerResourceData = HCApplication.getDataStore().findResource(this.building.hexCoord);

            int iconId = ResourceHelper.getIconResId(ResourceHelper.ResourceId.fromValue(this.building.resourceId));
            com.lorsarix.pure2D.gl.gl10.textures.ResourceTexture resourceIconImg = textureManager.getTexture(iconId);

            // Depleted needs both a special building type and either no resource record or a
            // reservoir of 0 or less. A reservoir of 0 gives the marker, a reservoir of 5 gives
            // the icon, and a non-special type always gets the icon.
            if (BuildingHelper.isSpecialBuildingType(building) && (playerResourceData == null || playerResourceData.currentReservoirSize <= 0)) {
                animation.stop();
                showDepletedIcon();

                // hide resourceIcon
                if (resourceIcon != null) {
                    resourceIcon.setAlive(false);
                }

            } else {
                // show resourceIcon
                if (depletedIcon != null) {
                    depletedIcon.setAlive(false);
                }
                if (resourceIcon == null) {
                    resourceIcon = new TexturedSprite();
                    resourceIcon.setTexture(resourceIconImg);
                    // Position is set only at creation; later moves arrive through setPosition.
                    resourceIcon.setPosition(getPosition());
                }
                resourceIcon.setAlive(true);
            }
        }
    }

    @Override
    public void onAttach(UniContainer container) {
        super.onAttach(container);

        if (resourceIcon != null) {
            townLabelLayer.addLabel(resourceIcon);
        }

        if (depletedIcon != null) {
            townLabelLayer.addLabelAtBottom(depletedIcon);
        }
    }

    public final TexturedSprite showDepletedIcon() {
        if (depletedIcon == null) {
            depletedIcon = new ScaledSprite();
            com.lorsarix.pure2D.gl.gl10.textures.ResourceTexture depletedIconTexture = textureManager.getTexture(DrawableResources.icon_depleted);
            depletedIcon.setTexture(depletedIconTexture);
            depletedIcon.setAutoUpdateBounds(true);
            // The origin is half the width and minus half the height, e.g. a 40 x 20 sprite gets
            // (20, -10).
            depletedIcon.setOrigin(depletedIcon.getSize().x * 0.5f, depletedIcon.getSize().y * -0.5f);
        }
        depletedIcon.setAlive(true);
        // Repositioned on every call, not just at creation, so a reused marker lands on the
        // current position.
        depletedIcon.setPosition(getPosition());
        return depletedIcon;
    }

    @Override
    public void onRemoved() {
        if (resourceIcon != null)
            resourceIcon.removeFromParent();
        if (depletedIcon != null)
            depletedIcon.removeFromParent();
        super.onRemoved();
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);

        if (resourceIcon != null)
            resourceIcon.moveTo(x, y);
        if (depletedIcon != null)
            depletedIcon.setPosition(x, y);
    }

    /**
     * A TexturedSprite whose scale setter applies a fixed 1.5x factor.
     */
    public class ScaledSprite extends TexturedSprite {
        public ScaledSprite() {
            // This call goes through the override below, so a new sprite starts at scale 1.5.
            this.setScale(1.0f);
        }

        @Override
        public void setScale(float newScale) {
            // multiply passed scale by fixed value
            super.setScale(newScale * 1.5f);
        }
    }
}
