/*
 * Draws the guild town map as a stack of sprite layers and turns taps on it into building menus
 * and dialogs. The constructor loads the metadata, the layers that need no atlas, the animation
 * props and the town layout, then asks GuildTownViewAssetLoader for atlases. onAtlasesLoaded
 * creates the building and shadow layers and calls addLayersToScene, which draws the current
 * buildings, registers for map-data events and hands the instance to the static listener. A tap
 * goes from onTap to onPlotSelected, which builds a MenuDialog whose items open dialogs with the
 * building attached. The selection indices and the highlight key are shared between code deferred
 * through queueEvent and code that runs straight away, and most sprite changes are deferred that
 * way.
 */
package jp.talveren.warofnations;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.bluelinelabs.logansquare.LoganSquare;
import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.GLState;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.GuildBuildingLevel;
import jp.talveren.warofnations.data.databaserow.GuildTownSection;
import jp.talveren.warofnations.data.json.GuildBuilding;
import jp.talveren.warofnations.data.json.GuildTownInfo;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.ViewDismissListener;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.displays.BuildProgressDisplay;
import jp.talveren.warofnations.displays.texture.HCTextureManager;
import jp.talveren.warofnations.gamestart.components.GuildTownViewAssetLoader;
import jp.talveren.warofnations.models.props.PropSpriteLayerModel;
import jp.talveren.warofnations.models.town.MapObject;
import jp.talveren.warofnations.models.town.TownMetadata;
import jp.talveren.warofnations.models.town.TownMetadataWrapper;
import jp.talveren.warofnations.models.town.TownPlot;
import jp.talveren.warofnations.models.town.TownSection;

import unnamed.AnimatedSpriteList;
import unnamed.ButtonClickListener;
import unnamed.MaskedSprite;
import unnamed.GuildBuildingModel;
import unnamed.BuildingTimerFragment;
import unnamed.GuildTownManager;
import unnamed.TilingSprite;
import unnamed.MapDataListener;
import unnamed.ChatTextFormatter;
import unnamed.PropFileModel;
import unnamed.MaterialBuildingDialog;
import unnamed.LoadingIndicator;
import unnamed.QueuedItemInfo;
import unnamed.GameSound;
import unnamed.GuildResourceBuildingDialog;
import unnamed.CloudShadowLayer;
import unnamed.GuildMonumentDialog;
import unnamed.Coordinates;
import unnamed.GuildBuildingStoreDialog;
import unnamed.AssetDescriptor;
import unnamed.GuildBuildingUpgradeDialog;
import unnamed.TempBuffStoreDialog;
import unnamed.UiThreadHelper;
import unnamed.MenuDialog;
import unnamed.MenuDialog.MenuBuilder;
import unnamed.MenuDialog.MenuItem2;
import unnamed.SpriteLayerRenderer;
import unnamed.CommandCenterDialog;
import unnamed.ResearchSelectDialog;
import jp.talveren.warofnations.data.json.helper.PlayerGuildHelper;

/**
 * In this class addLayersToScene is reached only through the onAtlasesLoaded callback, so the
 * layers are never attached to the scene unless the atlases load.
 */
public class WoNTownLayer extends SpriteLayerRenderer implements GuildTownViewAssetLoader.AtlasesLoaded {
    public static final String logTag = "WoNTownLayer";

    /**
     * The instance is delivered through this callback at the end of addLayersToScene, because
     * initialize does not return it.
     */
    public interface TownLayerInitialized {
        public void onInitialized(WoNTownLayer townLayer);
    }

    /**
     * Set by initialize before construction and invoked once the layers are attached; it is
     * static, so it keeps the last listener given.
     */
    public static TownLayerInitialized sLayerInitListener = null;
    /**
     * The highlight hex sprites are stored under this key, which is built from section -1, so
     * clearSelection can release them without touching plot or building sprites.
     */
    public static final int sNoBuildingKey = GuildBuilding.hashPair(-1, 0);

    // Containers
    public final MapViewActivity activity;
    /**
     * Kept as a typed field because loadMetadata and loadTownLayout read their JSON assets through
     * its getAssets.
     */
    public final HCTextureManager textureManager2;

    // Layers
    public final TownMetadata metadata;
    public final TilingSprite backgroundBaseLayer;
    public final AnimatedSpriteList plateauShadowLayer;
    public final AnimatedSpriteList wallBackLayer;
    public final MaskedSprite backgroundLayer;
    public final AnimatedSpriteList propsLayer0;
    public final AnimatedSpriteList propsLayer1;
    public final AnimatedSpriteList propsLayer2;
    public final AnimatedSpriteList propShadowLayer;
    public final AnimatedSpriteList plateauLayer;
    /**
     * Not final: it stays null until onAtlasesLoaded finds the shadows atlas descriptor.
     */
    public AnimatedSpriteList overlayLayer;
    /**
     * Not final: it stays null until onAtlasesLoaded finds the buildings atlas descriptor.
     */
    public AnimatedSpriteList foregroundLayer;
    public final AnimatedSpriteList wallFrontLayer;
    public final AnimatedSpriteList cloudShadowLayer;

    /**
     * Started at the end of addLayersToScene and stopped in onRemoved.
     */
    public final MapDataListener mapDataListener = new MapDataListener();

    /**
     * Added as a child in onAdded; refreshInfoPanel shows it only while findUpgradingBuilding
     * returns a building that has a plot.
     */
    public final BuildProgressDisplay infoPanel = new BuildProgressDisplay();
    /**
     * Filled by loadTownLayout. The index of each entry is used as the section index by
     * findSection, hashPair, highlightPlot and onTap, so the order of the list matters.
     */
    public Coordinates townLayout;

    // Compartmentalized touch selection state.
    public volatile int selectedSectionIndex = -1;
    public volatile int selectedPlotIndex = -1;
    // Stores key of highlighted building between draws
    public volatile int highlightedBuildingKey = -1;

    /**
     * Public static initializer.
     */
    public synchronized static void initialize(MapViewActivity activity, HCTextureManager textureManager, TownLayerInitialized initalizedListener) {
        // The listener is stored before construction because construction can lead to
        // addLayersToScene, which calls it.
        sLayerInitListener = initalizedListener;
        // No reference is kept here; the caller receives the instance through onInitialized.
        new WoNTownLayer(activity, textureManager);
    }

    /**
     * Builds every layer that does not depend on downloaded atlases, loads the animation props and
     * the layout, then requests the atlases. The building and shadow layers, and attaching the
     * layers to the scene, wait for onAtlasesLoaded or onAtlasesFailed.
     */
    public WoNTownLayer(MapViewActivity activity, HCTextureManager textureManager) {
        super(activity.getResources(), textureManager, -1, -1);
        this.activity = activity;
        // Must be assigned before loadMetadata on the next line, which reads its asset through
        // this field.
        textureManager2 = textureManager;
        // Loaded first because its width and height size the base and cloud layers below and the
        // layout bounds in loadTownLayout.
        metadata = loadMetadata();

        backgroundBaseLayer = new TilingSprite(
                textureManager,
                "images/Sprites/", 
                "guildtown_backgroundBase0.json",
                "Town_Guildtown_Bg_Base", 
                -metadata.width,
                -metadata.height,
                true, true);

        backgroundLayer = new MaskedSprite(
                textureManager,
                "images/Sprites/", 
                "guildtown_backgroundLayer0.json",
                "guildtown_backgroundLayerMask0.json",
                "Town_Guildtown_Bg_Layer_Mask",
                0,
                0,
                true, false);

        plateauShadowLayer = new AnimatedSpriteList(textureManager, "images/Sprites/", "guildtown_plateauShadow.json", true, false);
        // Plateau shadows, like the prop shadows and overlayLayer, are drawn at a quarter of full
        // opacity.
        plateauShadowLayer.setAlpha(0.25f);

        plateauLayer = new AnimatedSpriteList(textureManager, "images/Sprites/", "guildtown_plateau0.json", true, false);

        wallBackLayer = new AnimatedSpriteList(textureManager, "images/Sprites/", "guildtown_wallBackfacing.json", true, false);
        wallFrontLayer = new AnimatedSpriteList(textureManager, "images/Sprites/", "guildtown_wallFrontfacing.json", true, false);
        
        propsLayer0 = new AnimatedSpriteList(textureManager, "images/Sprites/", "guildtown_propsNodepthLayer0.json", true, false);
        propsLayer1 = new AnimatedSpriteList(textureManager, "images/Sprites/", "guildtown_propsNodepthLayer1.json", true, false);
        propsLayer2 = new AnimatedSpriteList(textureManager, "images/Sprites/", "guildtown_propsNodepthLayer2.json", true, false);
        propShadowLayer = new AnimatedSpriteList(textureManager, "images/Sprites/", "guildtown_propShadows.json", true, false);
        propShadowLayer.setAlpha(0.25f);

        // The cloud shadows span twice the metadata size, the same doubled extent that
        // loadTownLayout stores in townLayout.x and y. For example, metadata of 1000 by 800 gives
        // 2000 by 1600.
        cloudShadowLayer = new CloudShadowLayer(
                textureManager, 
                "images/Sprites/", 
                "town_cloud_shadows-hd.json", 
                metadata.width * 2, metadata.height * 2, true);

        // animationData is inherited, so it is created here only if the superclass left it null.
        if (animationData == null) {
            animationData = new PropFileModel();
        }

        // Every prop file is merged into the same PropFileModel. loadTownLayout reads its
        // propSpriteLayers for particle effects, so all of these loads must come before it.
        animationData.loadProps(textureManager, "UIConfigurations/Animations/town_map/TownEffects.json");
        animationData.loadProps(textureManager, "UIConfigurations/Animations/town_map/buildings/CommandCenter.json");
        animationData.loadProps(textureManager, "UIConfigurations/Animations/town_map/buildings/Composite.json");
        animationData.loadProps(textureManager, "UIConfigurations/Animations/town_map/buildings/ConstructionComplexA.json");
        animationData.loadProps(textureManager, "UIConfigurations/Animations/town_map/buildings/Fuelcells.json");
        animationData.loadProps(textureManager, "UIConfigurations/Animations/town_map/buildings/Material.json");
        animationData.loadProps(textureManager, "UIConfigurations/Animations/town_map/buildings/Monument.json");
        animationData.loadProps(textureManager, "UIConfigurations/Animations/town_map/buildings/Plasteel.json");
        animationData.loadProps(textureManager, "UIConfigurations/Animations/town_map/buildings/Plutonium.json");
        animationData.loadProps(textureManager, "UIConfigurations/Animations/town_map/buildings/SuperAlloy.json");
        animationData.loadProps(textureManager, "UIConfigurations/Animations/town_map/buildings/TempBoost.json");
        animationData.loadProps(textureManager, "UIConfigurations/Animations/town_map/buildings/ResearchCenter.json");
        animationData.loadProps(textureManager, "UIConfigurations/Animations/town_map/props.json");
        animationData.loadProps(textureManager, "UIConfigurations/Animations/town_map/misc.json");
        animationData.loadProps(textureManager, "UIConfigurations/Animations/town_map/background.json");

        // Load the town layout and create the entities
        loadTownLayout();

        // Hands the parsed section list to GuildTownManager once the layout exists.
        if (townLayout != null) GuildTownManager.setTownList(townLayout.entries);

        // Use the asset loader to load the appropriate atlases for this context.
        final GuildTownViewAssetLoader atlasLoader = new GuildTownViewAssetLoader();
        // The result comes back through onAtlasesLoaded or onAtlasesFailed on this instance.
        atlasLoader.loadAtlases(textureManager, this);
    }

    /**
     * Builds the state-sprite key for a building. Both in-progress states share one construction
     * sprite. Any other state strips the non-word characters from the key and appends the state;
     * for example, key "Command Center-1" with state "idle" gives "CommandCenter1idle".
     * buildingState must not be null, because a switch on a null String throws.
     */
    public static String buildingSpriteName(String spriteKey, String buildingState) {
        String result;

        switch (buildingState) {
            case "constructing":
            case "upgrading":
                result = "ConstructionState";
                break;

            default:
                // Locale.US keeps the formatting independent of the device locale.
                result = String.format(Locale.US, "%s%s", spriteKey.replaceAll("\\W", ""), buildingState);
                break;
        }

        return result;
    }

    /**
     * The order of the addChild calls fixes the stacking of the layers. overlayLayer and
     * foregroundLayer are null-checked because they exist only when their atlas descriptors were
     * found.
     */
    public final void addLayersToScene() {
        if (backgroundBaseLayer != null) addChild(backgroundBaseLayer);
        if (backgroundLayer != null) addChild(backgroundLayer);
        if (plateauShadowLayer != null) addChild(plateauShadowLayer);
        if (plateauLayer != null) addChild(plateauLayer);
        if (propShadowLayer != null) addChild(propShadowLayer);
        if (propsLayer0 != null) addChild(propsLayer0);
        if (wallBackLayer != null) addChild(wallBackLayer);
        if (propsLayer1 != null) addChild(propsLayer1);
        if (propsLayer2 != null) addChild(propsLayer2);
        if (overlayLayer != null) addChild(overlayLayer);
        if (foregroundLayer != null) addChild(foregroundLayer);
        if (wallFrontLayer != null) addChild(wallFrontLayer);
        if (cloudShadowLayer != null) addChild(cloudShadowLayer);
        attachPendingParticles();

        // Draws every known building, then registers for the two events that onEvent handles.
        // onRemoved reverses both registrations and stops mapDataListener.
        refreshAllBuildings();
        EventManager.getInstance().addListener(this, "onGuildTownMapDataInvalid");
        EventManager.getInstance().addListener(this, "onGuildTownMapDataExpired");
        mapDataListener.start();
        // Requires initialize to have set sLayerInitListener; otherwise this call throws
        // NullPointerException.
        sLayerInitListener.onInitialized(this);
    }

    /**
     * Updates the panel display by performing a new parameter query; if no relevant build is
     * found; it will make the panel hidden.  
     */
    private void refreshInfoPanel() {
        // If there is no in-progress building, or it has no plot in the layout, the panel is only
        // hidden.
        GuildBuilding maybeUpgrading = findUpgradingBuilding();
        TownPlot buildingPlot = findPlot(maybeUpgrading);

        if (maybeUpgrading != null && buildingPlot != null) {
            final float xPos = buildingPlot.x;
            final float yPos = buildingPlot.y;
            // The panel title is the building's state string passed through
            // ChatTextFormatter.capitalize.
            final String displayName = ChatTextFormatter.capitalize(maybeUpgrading.state);
    
            // Plot coordinates are doubled, and 150 is added to y. For example, a plot at (100,
            // 200) puts the panel at (200, 550).
            infoPanel.setPosition(xPos * 2f, (yPos * 2f) + 150f);
            infoPanel.setData(displayName, maybeUpgrading.actionStartedTime, 
                    maybeUpgrading.actionCompleteTime);
            infoPanel.setVisible(true);
        } else {
            infoPanel.setVisible(false);
        }    
    }

    /**
     * Finds the GuildBuilding model of the building with an "upgrading" state, or a
     * "constructing" one whose action has not completed.
     */
    public final GuildBuilding findUpgradingBuilding() {
        // Returns the first match in SparseArray index order, which is ascending key order, or
        // null. A constructing building counts only when its start time is before its completion
        // time; the current time is not compared.
        GuildBuilding result = null;
        SparseArray<GuildBuilding> buildings = HCApplication
                .getDataStore()
                .guildModel
                .getBuildings();
        for (int i = 0; i < buildings.size(); i++) {
            GuildBuilding building = buildings.valueAt(i);
            String state = building.state;
            if ("upgrading".equals(state)
                    || ("constructing".equals(state) && building.actionStartedTime.before(building.actionCompleteTime))) {
                result = building;
                break;
            }
        }
        return result;
    }

    /**
     * title is a string resource id that is resolved with activity.getString. The same fragment
     * instance is shown each time the item is clicked.
     */
    public final MenuItem2 createMenuItem(
            int title,
            final HCDialogFragment fragment,
            final GuildBuildingModel model,
            final int sectionId,
            final int spotId) {
        ButtonClickListener listener = new ButtonClickListener() {
            @Override
            public boolean onButtonClick(final View view) {
                // Plays the click sound before the dialog opens.
                HCApplication.currentContextManager().play(GameSound.buttonClick4);

                // attachBuildingAndShow fetches the building from the data store at click time, so
                // the dialog gets current data rather than the data from when the menu was built.
                final HCDialogFragment frag = attachBuildingAndShow(fragment,
                        model,
                        sectionId,
                        spotId);

                frag.addDismissListener(new ViewDismissListener(this, view));
                return false;
            }
        };
        return new MenuItem2(activity.getString(title), listener);
    }

    /**
     * Finds the plot which the supplied building occupies. Returns null 
     * if no match is found. 
     */
    public final TownPlot findPlot(GuildBuilding building) {
        // Returns null for a null building. Sections are matched when their name, which is the
        // JSON key stored by loadTownLayout, contains "Section" followed by the sectionId; the
        // first matching section decides the result. A spotId past the end of that section's plots
        // is logged and gives null. townLayout must already be loaded.
        if (building != null) {
            final int sectionId = building.sectionId;
            final int spotId = building.spotId;
            for (TownSection section : townLayout.entries) {
                // iterates though the top level JSON to find an appropriate "Section"
                if (section != null && section.name.contains(String.format(Locale.US, "Section%d", sectionId))) {
                    if (section.plots.size() > spotId) {
                        return section.plots.get(spotId);
                    } else {
                        Log.e(logTag, "Unable to find plot: " + spotId);
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Called when the object and its children will no longer be used.
     */
    public void release() {
        // The removal is deferred through queueEvent so that it runs with the other queued sprite
        // work instead of immediately.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                removeAllChildren();
                removeFromParent();
            }
        });
    }

    /**
     * Highlights the given plot and marks a building on it for the pulse effect in draw.
     */
    public final void highlightPlot(int sectionId, int spotId) {
        // A protected plot gets no hex, and any existing hex is released. For other plots, indices
        // out of range return early, which skips updateHighlight and leaves the pulse state
        // unchanged.
        if (isProtectedPlot(sectionId, spotId)) {
            clearSelection();
        } else {
            if (sectionId >= townLayout.entries.size()) {
                return;
            }
            TownSection section = townLayout.entries.get(sectionId);
            if (section == null || spotId >= section.plots.size()) {
                return;
            }
            TownPlot plot = section.plots.get(spotId);
            // Section 0 gets the T1 hex animation and every other section gets the T2 one. Both
            // are keyed by sNoBuildingKey and drawn at the plot position at scale 1.
            if (sectionId == 0) {
                addStateSprite("highlightT1HexAnimation", sNoBuildingKey, plot.x, plot.y, 1f, 1f);
            } else {
                addStateSprite("highlightT2HexAnimation", sNoBuildingKey, plot.x, plot.y, 1f, 1f);
            }
        }
        // updateHighlight resets highlightedBuildingKey to -1, so it must run before the key is
        // set below, or the new pulse would be cancelled at once.
        updateHighlight();

        // This also runs for protected plots, so a building there can still pulse even though no
        // hex is drawn.
        GuildBuilding building = HCApplication.getDataStore().guildModel.getBuilding(sectionId,
                spotId);
        if (building != null) {
            highlightedBuildingKey = GuildBuilding.hashPair(sectionId, spotId);
        }
    }

    /**
     * Reads the section from the component registry, not from the layout. It is unlocked only if
     * it exists, is available and has more spots than spotID; for example, numSpots 3 unlocks
     * spots 0 to 2 and locks spot 3. A missing section counts as locked.
     */
    public final boolean isSectionUnlocked(int sectionID, int spotID) {
        boolean result = false;
        GuildTownSection section = HCBaseApplication.currentComponentRegistry().getGuildTownSection(sectionID);
        if (section != null
                && section.isAvailable
                && section.numSpots > spotID) {
            result = true;
        }
        return result;
    }

    @Override
    public void onDeactivated() {}

    /** 
     * It is the responsibility of the calling method to order these calls based on
     * visual stacking.
     */
    public final boolean isPointOverBuilding(
            PointF point, 
            int sectionID, 
            int spotID, 
            TownPlot plot) {
        // Tests against the building's current state sprite at scale 2, not against the plot
        // sprite. Protected plots, empty plots, and buildings without a model or level give false.
        boolean result = false;
        if (!isProtectedPlot(sectionID, spotID)) {
            GuildBuilding selectedBuilding = HCApplication.getDataStore().guildModel.getBuilding(
                    sectionID, spotID);
            if (selectedBuilding != null) {
                GuildBuildingModel model = HCBaseApplication.currentComponentRegistry().getGuildBuildingModel(selectedBuilding.buildingId);
                GuildBuildingLevel level = model != null ? model.getLevel(selectedBuilding.upgradeRank) : null;
                if (level != null) {
                    RectF buildingBounds = getStateSpriteBounds(buildingSpriteName(level.baseCacheKey,
                            selectedBuilding.state), plot.x, plot.y, 2f, 2f, null);
                    // The tests are strict, so a point exactly on an edge misses. The top of the
                    // bounds is expected to be above the bottom in y.
                    if (point.x > buildingBounds.left 
                            && point.x < buildingBounds.right
                            && point.y > buildingBounds.bottom 
                            && point.y < buildingBounds.top) {
                                result = true;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Plots 0 and 1 of section 0 are protected. They get no hex highlight, no building hit test
     * and no plot sprite in loadTownLayout.
     */
    public final boolean isProtectedPlot(int sectionIndex, int plotIndex) {
        return (sectionIndex == 0 && plotIndex <= 1);
    }

    @Override
    public void onActivated() {}

    /**
     * Entry point for a chosen plot, from onTap or from a repeat after a data refresh in onEvent.
     * It records and highlights the selection, rejects locked spots, and otherwise opens a menu
     * for the building or for construction.
     */
    public final void onPlotSelected(final int selectedSectionIndex,
            final int selectedPlotIndex) {
        // The highlight and the stored indices are deferred through queueEvent, while the lock
        // check and the menu below run straight away on the calling thread.
        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                highlightPlot(selectedSectionIndex, selectedPlotIndex);
                // The qualified form is needed because the parameters shadow the fields.
                WoNTownLayer.this.selectedSectionIndex = selectedSectionIndex;
                WoNTownLayer.this.selectedPlotIndex = selectedPlotIndex;
            }
        });

        // A locked spot shows a confirm dialog whose action resets the selection, and no menu is
        // built.
        if (!isSectionUnlocked(selectedSectionIndex, selectedPlotIndex)) {
            DialogHelper.showConfirmDialog(activity,
                    activity.getString(2131820650),
                    activity.getString(2131820649),
                    new Runnable() {
                        @Override
                        public void run() {
                            resetSelection();
                        }
                    });
            return;
        }


        final GuildBuilding building = HCApplication
                .getDataStore()
                .guildModel
                .getBuilding(selectedSectionIndex, selectedPlotIndex);

        final MenuBuilder menu = new MenuBuilder();
        final GuildBuildingModel model = building != null
                ? HCBaseApplication.currentComponentRegistry().getGuildBuildingModel(building.buildingId)
                : null;

        // The building menu needs both a building and its model. Otherwise the else branch runs,
        // which also covers a building whose model is missing. That branch offers only a construct
        // item, and only with the construct permission; without it no menu appears.
        if (building != null && model != null) {
            // Set the item name and level on the menu.
            menu.setName(model.getName()).setLevel(building.upgradeRank);

            // Check the desired state of the buildings to determine what menu options, if any,
            // will need to be added to provide easy access.
            String state = building.state;
            boolean addTypeMenu = true;
            boolean showUpgrade = false;

            // Constructing drops the type-specific items and keeps the upgrade item. Upgrading
            // keeps both. Any other state keeps the type items and gets a status item instead of
            // the upgrade item.
            switch (state) {
                case "constructing":
                    addTypeMenu = false;
                    showUpgrade = true;
                    break;
                case "upgrading":
                    showUpgrade = true;
                    break;
                default:
                    break;
            }

            if (addTypeMenu) {
                // Building type ids with no case here add no type-specific item.
                switch (model.building.buildingTypeId) {
                    case 17:
                        // Type 17 adds two items backed by separate dialog instances, and the
                        // second starts on tab 1 through its arguments.
                        menu.addItem(createMenuItem(
                                2131820580,
                                new MaterialBuildingDialog(),
                                model,
                                selectedSectionIndex,
                                selectedPlotIndex));

                        {
                            Bundle args = new Bundle();
                            MaterialBuildingDialog materialBuildingDialog = new MaterialBuildingDialog();
                            args.putInt("startingTab", 1);
                            materialBuildingDialog.setArguments(args);

                            menu.addItem(createMenuItem(
                                    2131820578,
                                    materialBuildingDialog,
                                    model,
                                    selectedSectionIndex,
                                    selectedPlotIndex));
                        }
                        break;

                    case 16:
                        menu.addItem(createMenuItem(
                                2131821726,
                                new GuildResourceBuildingDialog(),
                                model,
                                selectedSectionIndex,
                                selectedPlotIndex));
                        break;
                    case 21:
                        menu.addItem(createMenuItem(
                                2131823438, 
                                new GuildMonumentDialog(),
                                model, 
                                selectedSectionIndex, 
                                selectedPlotIndex));
                        break;
                    case 20:
                        menu.addItem(createMenuItem(2131821734,
                                new TempBuffStoreDialog(), 
                                model, 
                                selectedSectionIndex, 
                                selectedPlotIndex));
                        break;
                    case 18:
                        Bundle bundle = new Bundle();
                        ResearchSelectDialog allianceDialog = new ResearchSelectDialog();
                        // attachBuildingAndShow keeps these arguments and adds to them, so the
                        // research dialog receives both the building under the QueuedItemInfo key
                        // and the alliance scope.
                        bundle.putSerializable(QueuedItemInfo.class.getSimpleName(), building);
                        bundle.putString("jp.talveren.warofnations.extras.scope", "alliance_city");
                        allianceDialog.setArguments(bundle);

                        menu.addItem(createMenuItem(2131822684,
                                allianceDialog,
                                model,
                                selectedSectionIndex,
                                selectedPlotIndex));
                        break;
                    case 15:
                        menu.addItem(createMenuItem(2131823438, new CommandCenterDialog(), model, selectedSectionIndex, selectedPlotIndex));
                        break;
                }
            }

            if (showUpgrade) {
                // Show upgrade/status item
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks the building up again when clicked, so the timer dialog sees the
                        // latest state.
                        showBuildingUpgradeDialog(HCApplication
                                .getDataStore()
                                .guildModel
                                .getBuilding(selectedSectionIndex, selectedPlotIndex));
                    }
                };

                MenuItem2 upgrade = new MenuItem2(activity.getString(2131822739),
                        listener);
                menu.addItem(upgrade);
            } else if (model.building.buildingTypeId != 21) {
                // Show status item if not an upgrading building
                // The remove condition represents buildings with detail dialogs
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the upgrade item, this uses the building captured when the menu
                        // was built.
                        HCApplication.currentContextManager().play(GameSound.buttonClick4);
                        showBuildingStatusDialog(building);
                    }
                };

                menu.addItem(new MenuItem2(
                        activity.getString(2131822843), listener));
            }

            MenuDialog.show(activity, menu);
        } else if (PlayerGuildHelper.getPermissions().contains("construct_guild_building")) {
            // The construct item carries the indices, not a building, because the plot is empty.
            menu.addItem(new MenuItem2(
                    activity.getString(2131822270),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showConstructDialog(selectedSectionIndex, selectedPlotIndex);
                        }
                    }));

            MenuDialog.show(activity, menu);
        }
    }

    /**
     * Releases the hex sprites and resets the selected plot's sprite. The selection indices are
     * left unchanged; resetSelection and onTap clear them.
     */
    public final void clearSelection() {
        releaseSprites(sNoBuildingKey);
        updateHighlight();
    }


    public final void updateHighlight() {
        highlightedBuildingKey = -1;
        // Resets the sprites keyed by the current selection indices to 1 in all four values.
        // Callers that clear the selection must run this before setting the indices to -1, as
        // resetSelection does.
        updateSprites(
                GuildBuilding.hashPair(selectedSectionIndex, selectedPlotIndex), 
                1f, 1f, 1f, 1f);    
    }

    public void resetSelection() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // clearSelection must come before the indices are set to -1 so that the previously
                // selected plot's sprite is the one reset.
                clearSelection();
                selectedSectionIndex = -1;
                selectedPlotIndex = -1;
            }
        });
    }

    /**
     * Attaches the building and its model to the given dialog's arguments and shows it.
     * @return The instance of the above dialog fragment
     */
    public final HCDialogFragment attachBuildingAndShow(
            HCDialogFragment dialogFragment, 
            GuildBuildingModel model,
            int sectionId,
            int spotId) {
        // Reuses any arguments already on the fragment, so preset values such as startingTab or
        // the research scope survive alongside the two entries added below.
        Bundle bundle = dialogFragment.getArguments() != null
                ? dialogFragment.getArguments()
                : new Bundle();
        // The building and the model are stored under their simple class names as keys.
        bundle.putSerializable(GuildBuilding.class.getSimpleName(),
                HCApplication.getDataStore().guildModel.getBuilding(sectionId, spotId));
        bundle.putSerializable(GuildBuildingModel.class.getSimpleName(), model);

        return HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), dialogFragment, bundle);
    }

    /**
     * Starts the dialogs associated with checking the specific dialog
     */
    public void showBuildingStatusDialog(GuildBuilding building) {
        // Sets the selected building object in the arguments for the dialog to take from
        Bundle extras = new Bundle();
        // The building passed in is sent as it is, with no new lookup.
        extras.putSerializable(GuildBuilding.class.getSimpleName(), building);

        HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new GuildBuildingUpgradeDialog(), extras);
    }

    /**
     * Starts the dialogs associated with constructing a specific dialog
     */
    public void showConstructDialog(int sectionId, int spotId) {
        // Sets the selected section and plot indices in the arguments for the dialog to take from
        Bundle extras = new Bundle();
        // The indices are stored under the simple class names of TownSection and TownPlot.
        extras.putInt(TownSection.class.getSimpleName(), sectionId);
        extras.putInt(TownPlot.class.getSimpleName(), spotId);

        HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new GuildBuildingStoreDialog(), extras);
    }

    public final void showBuildingUpgradeDialog(GuildBuilding building) {
        Bundle extras = new Bundle();
        // Uses the QueuedItemInfo key, the same key the research dialog receives.
        extras.putSerializable(QueuedItemInfo.class.getSimpleName(), building);
        
        HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(),
                new BuildingTimerFragment(), 
                extras);
    }

    /**
     * Redraws every building in the guild model.
     */
    public final void refreshAllBuildings() {
        SparseArray<GuildBuilding> buildings 
                = HCApplication.getDataStore().guildModel.getBuildings();

        for (int i = 0; i < buildings.size(); i++) {
            refreshBuilding(buildings.valueAt(i));
        }
    }

    public final void refreshBuilding(GuildBuilding building) {
        if (building != null) {
            // A building without a model, a level for its rank, or a plot is skipped without
            // logging.
            GuildBuildingModel model = HCBaseApplication.currentComponentRegistry().getGuildBuildingModel(building.buildingId);
            GuildBuildingLevel level = model != null ? model.getLevel(building.upgradeRank) : null;
            if (level != null) {
                TownPlot plot = findPlot(building);
                if (plot != null) {
                    float plotX = plot.x;
                    float plotY = plot.y;
                    // Building sprites are keyed by building.hashCode() and drawn at the plot
                    // position at scale 1.
                    replaceStateSprites(
                            buildingSpriteName(level.baseCacheKey, building.state), 
                            building.hashCode(), 
                            plotX, 
                            plotY, 
                            1f,
                            1f);
                }
            }
        }
    }

    @Override
    public void onAtlasesFailed() {
        // Hides the loading indicator, returns the activity to its previous map mode and shows the
        // error. No layers are added.
        LoadingIndicator.hide();
        activity.resetMapMode();
        DialogHelper.showErrorMessage(activity, "FAILED_TO_DOWNLOAD_ASSET_FILES");
    }

    @Override
    public boolean draw(GLState gl) {
        // Pulses over a 2000 ms cycle. time is folded so that it rises from 0 to 1000 and falls
        // back; for example, 1500 becomes 499. The scale then runs from 1.2 to 1.6, so time 500
        // gives 0.4 × 0.5 + 1.2 = 1.4. The scale fills the first three values and 1 the last.
        if (highlightedBuildingKey != -1) {
            // Pulse the highlighted building over a two second cycle.
            int time = (int)(System.currentTimeMillis() % 2000);
            if (time > 1000) {
                time = 1999 - time;
            }
            float percentPulse = time / 1000.0f;
            float scale = 0.39999998f * percentPulse + 1.2f;
            updateSprites(highlightedBuildingKey, scale, scale, scale, 1f);    
        }

        return super.draw(gl);
    }

    public void loadTownLayout() {
        // Adds particle effects for props, reads the layout JSON into townLayout, then places the
        // map-object and plot sprites for each section that the guild model knows.
        List<PropSpriteLayerModel> spriteLayers = animationData.propSpriteLayers;

        if (spriteLayers != null) {
            final int numLayers = spriteLayers.size();
            for (int i = 0; i < numLayers; i++) {
                PropSpriteLayerModel layer = animationData.propSpriteLayers.get(i);

                if (layer != null && layer.layers != null) {
                    final int numProps = layer.layers.size();
                    for (int j = 0; j < numProps; j++) {
                        PropSpriteLayerModel prop = layer.layers.get(j);

                        // Only props with a non-empty particle effect name get a particle model,
                        // placed at the prop's position.
                        if (prop != null
                                && prop.particleEffect != null
                                && prop.particleEffect.length() > 0) {
                            loadParticleModel(prop.particleEffect, prop.positionX, prop.positionY);
                        }
                    }
                }
            }
        }

        // Existing entries are not cleared, so each call appends the parsed sections again.
        if (townLayout == null) {
            townLayout = new Coordinates();
        }

        // Grab the wrapped animation data that contain information for each section on the town screen.
        final String townLayoutFile = "UIConfigurations/TownLayouts/TownLayoutGuildtownResource" + 0 + ".json";
        try (final InputStream jsonData = PropFileModel.openAsset(townLayoutFile, textureManager2.getAssets())) {
            final Map<String, TownSection> animationResources = LoganSquare.parseMap(jsonData, TownSection.class);
            if (animationResources != null) {
                for (String key : animationResources.keySet()) {
                    TownSection section = animationResources.get(key);
                    if (section != null) {
                        // Store the key as the name of the section for later lookup
                        section.name = key;
                        // Section0 is forced to index 0 because index 0 is treated as section 0 by
                        // isProtectedPlot, highlightPlot and findSection(0). Other sections are
                        // appended in the order the parsed map yields its keys.
                        if (key.contains("Section0")) {
                            townLayout.entries.add(0, section);
                        } else {
                            townLayout.entries.add(section);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or IO failure is logged, and townLayout keeps whatever sections were added
            // before it.
            Log.e(logTag, "Loading " + townLayoutFile + " Error!", e);
        }

        // Parse and load the layout into the scene.
        townLayout.x = metadata.width * 2;
        townLayout.y = metadata.height * 2;
        final int size = townLayout.entries.size();

        for (int i = 0; i < size; i++) {
            TownSection section = townLayout.entries.get(i);

            GuildTownSection townSection 
                    = HCApplication.getDataStore().guildModel.findSection(i);

            // A layout section with no matching GuildTownSection in the guild model gets no
            // sprites.
            if (section != null && townSection != null) {
                for (int j = 0; j < section.mapObjects.size(); ++j) {
                    MapObject mapObject = section.mapObjects.get(j);
                    if (mapObject != null) {
                        // All map objects share key 0 and use their own scale.
                        replaceStateSprites(mapObject.stateKey, 0, mapObject.x, mapObject.y, mapObject.scaleX, mapObject.scaleY);
                    }
                }
                for (int j = 0; j < section.plots.size(); ++j) {
                    if (!isProtectedPlot(i, j)) {
                        TownPlot plot = section.plots.get(j);
                        if (plot != null) {
                            // Plot sprites are keyed by the section and plot pair, the key that
                            // updateHighlight uses for the selected plot.
                            int buildingUID = GuildBuilding.hashPair(i, j);
                            String stateKey = plot.stateKey;
                            // Plots at or past the section's spot count swap "Idle" for "Locked"
                            // in their key. For example, with numSpots 2, plots 2 and up show the
                            // locked sprite.
                            if (j >= townSection.numSpots) {
                                stateKey = plot.stateKey.replace("Idle", "Locked");
                            }
                            replaceStateSprites(stateKey, buildingUID, plot.x, plot.y, 1f, 1f);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a default TownMetadata when the file cannot be read or parses to no metadata. Only
     * IOException is caught here.
     */
    public final TownMetadata loadMetadata() {
        String metadataFile = "UIConfigurations/TownLayouts/TownLayoutGuildtownMetadata.json";
        TownMetadata metadata = new TownMetadata();
        try (final InputStream jsonData = PropFileModel.openAsset(metadataFile, textureManager2.getAssets())) {
            TownMetadataWrapper result = LoganSquare.parse(jsonData, TownMetadataWrapper.class);
            if (result != null && result.metadata != null) {
                return result.metadata;
            }
        } catch (IOException e) {
            Log.e(logTag, "Loading " + metadataFile + " Error!", e);
        }
        return metadata;
    }

    /**
     * Runs the layer creation through queueEvent. Each atlas layer is created only when its
     * descriptor is present, and addLayersToScene runs in either case.
     */
    @Override
    public void onAtlasesLoaded(final Map textures) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                AssetDescriptor buildingsDescriptor = (AssetDescriptor) textures.get(GuildTownViewAssetLoader.buildingsTextureKey);
                if (buildingsDescriptor != null) {
                    foregroundLayer = new AnimatedSpriteList(textureManager2, buildingsDescriptor, true);
                }

                AssetDescriptor shadowsDescriptor = (AssetDescriptor) textures.get(GuildTownViewAssetLoader.shadowsTextureKey);
                if (shadowsDescriptor != null) {
                    overlayLayer = new AnimatedSpriteList(textureManager2, shadowsDescriptor, true);
                    overlayLayer.setAlpha(0.25f);
                }

                addLayersToScene();
            }
        });
    }

    @Override
    public void onEvent(String type, Bundle data) {
        super.onEvent(type, data);
        switch (type) {
            case "onGuildTownMapDataInvalid":
                final GuildTownInfo info = (GuildTownInfo) data.getSerializable(GuildTownInfo.class.getSimpleName());
                // With a building list, only those buildings are redrawn, and an existing
                // selection is reopened on the UI thread so its menu reflects the new data.
                // Without a list, every building is redrawn.
                if (info != null && info.buildings != null) {
                    queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            for (GuildBuilding building : info.buildings) {
                                refreshBuilding(building);
                            }
                        }
                    });

                    UiThreadHelper.runOnUiThread(activity, new Runnable() {
                        @Override
                        public void run() {
                            if (selectedSectionIndex >= 0 && selectedPlotIndex >= 0) {
                                onPlotSelected(selectedSectionIndex, selectedPlotIndex);
                            }
                        }
                    });
                } else {
                    queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            refreshAllBuildings();
                        }
                    });
                }
                // Runs immediately in both cases, not through queueEvent.
                refreshInfoPanel();
                break;
            case "onGuildTownMapDataExpired":
                HCApplication.getDataStore().guildModel.refreshRank(activity, true, false);
                break;
        }
    }

    /**
     * Adds the info panel after the superclass handling, sets it from current data, then requests
     * a rank refresh from the guild model.
     */
    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);
        addChild(infoPanel);

        refreshInfoPanel();

        HCApplication.getDataStore().guildModel.refreshRank(activity, false, true);
    }

    /**
     * Undoes the listener and event registration made in addLayersToScene before the superclass
     * handling.
     */
    @Override
    public void onRemoved() {
        mapDataListener.stop();
        EventManager.getInstance().removeListener(this, "onGuildTownMapDataInvalid");
        EventManager.getInstance().removeListener(this, "onGuildTownMapDataExpired");
        super.onRemoved();
    }

    /**
     * Clears the old selection through queueEvent, then looks for a plot under the point. The
     * first plot sprite hit wins, with sections in order and plots from last to first. If no plot
     * sprite is hit, a building hit found by isPointOverBuilding is used; each later match
     * overwrites it, so the last one scanned wins. If nothing is hit at all, an empty menu is
     * shown.
     */
    public void onTap(final PointF point) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                clearSelection();
                selectedSectionIndex = -1;
                selectedPlotIndex = -1;
            }
        });

        int candidateSectionIndex = -1;
        int candidatePlotIndex = -1;
        boolean plotHit = false;
        final int size = townLayout.entries.size();
        for (int sectionIndex = 0; sectionIndex < size; ++sectionIndex) {
            TownSection section = townLayout.entries.get(sectionIndex);
            if (section != null && section.plots != null) {
                // Reverse step through the list that represents the buildings available in a section
                for (int plotIndex = section.plots.size() - 1; plotIndex >= 0; --plotIndex) {
                    // Get the selected plot(building) and check if it exists and has data
                    TownPlot plot = section.plots.get(plotIndex);
                    // Plots without a state key cannot be hit, either directly or as a fallback.
                    if (plot != null && plot.stateKey != null && !plot.stateKey.isEmpty()) {
                        // Use the hitbox to determine a click
                        RectF buildingBounds = getStateSpriteBounds(plot.stateKey, 
                                plot.x, 
                                plot.y,
                                2f, 2f, null);
                        // Plot sprites are tested at scale 2, the same scale used for building
                        // bounds.
                        if (point.x > buildingBounds.left 
                                && point.x < buildingBounds.right
                                && point.y > buildingBounds.bottom 
                                && point.y < buildingBounds.top ) {
                            HCApplication.currentContextManager().play(GameSound.pickUpItem);

                            onPlotSelected(sectionIndex, plotIndex);
                            plotHit = true;
                            break;
                        }

                        // Remember a fallback for selection
                        // if we don't directly hit any plot boundaries
                        if (isPointOverBuilding(point,
                                sectionIndex,
                                plotIndex,
                                section.plots.get(plotIndex))) {
                            candidateSectionIndex = sectionIndex;
                            candidatePlotIndex = plotIndex;
                        }              
                    }
                }

                // Stops scanning further sections once a plot sprite was hit.
                if (plotHit) {
                    break;
                }
            }
        }

        // The fallback building hit is used only when no plot sprite was hit directly.
        if (!plotHit && candidateSectionIndex >= 0 && candidatePlotIndex >= 0) {
            HCApplication.currentContextManager().play(GameSound.pickUpItem);
            onPlotSelected(candidateSectionIndex, candidatePlotIndex);
            plotHit = true;
        }

        if (!plotHit) {
            MenuDialog.showEmpty(activity);
        }
    }
}
