package unnamed;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.containers.DisplayGroup;
import com.lorsarix.pure2D.uni.UniContainer;

import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.displays.LabelLayer;
import jp.talveren.warofnations.displays.texture.HCTextureManager;

/**
 * A player building on the map (BuildingLayer's sprites): the building's animation, cut from the
 * building atlas by its cache key, for the building record it shows. select/deselect call
 * onShow/onHide, update hands in a newer record and refreshes the state; subclasses put their
 * labels and icons into the label layer once attached (onAttach).
 */
public class BuildingDisplayBase extends DisplayGroup {
    public PlayerBuilding building;
    public final Building buildingData;
    public final HCTextureManager textureManager;
    public final XmlTextureAtlas atlas;
    public final XmlTextureAtlas visualEffectsAtlas;
    public final LabelLayer townLabelLayer;
    public final AnimatedSprite animation = new AnimatedSprite();
    public boolean selected;

    public BuildingDisplayBase(PlayerBuilding building, Building buildingData, HCTextureManager textureManager,
                               XmlTextureAtlas atlas, XmlTextureAtlas visualEffectsAtlas, LabelLayer townLabelLayer) {
        this.building = building;
        this.buildingData = buildingData;
        this.textureManager = textureManager;
        this.atlas = atlas;
        this.visualEffectsAtlas = visualEffectsAtlas;
        this.townLabelLayer = townLabelLayer;
        if (atlas != null) {
            animation.setFrameSet(atlas.getFrameSet(buildingData.baseCacheKey));
        }
        addChild(animation);
    }

    public void update(PlayerBuilding building) {
        this.building = building;
        refreshState(buildingData);
    }

    public void refreshState(Building building) {
        HexFlags.setFlags(animation, building, this.building, null);
    }

    public void select() {
        selected = true;
        onShow();
    }

    public void deselect() {
        selected = false;
        onHide();
    }

    public void onShow() {
    }

    public void onHide() {
    }

    /**
     * Called once the display is added to a container (null when that container is no
     * UniContainer).
     */
    public void onAttach(UniContainer container) {
        refreshState(buildingData);
    }

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);
        onAttach(parent instanceof UniContainer ? (UniContainer) parent : null);
    }
}
