/*
 * Turns one dependency row into a requirement the UI can name, picture, check and act on. The
 * model info is created lazily from the dependency's type and id and is then shared by the name,
 * image path and amount calls. getDescription caches the text that buildDescription picks by
 * dependency type. showDialog chooses a dialog by type and shows it with a sound;
 * createFragmentForItem and putStoreArgs cover the item case. Whether the requirement is met is
 * left to RequirementUtils.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import java.io.Serializable;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.databaserow.Dependencies;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.gold.GoldStoreDialog;
import jp.talveren.warofnations.dialog.store.StoreDialog;
import jp.talveren.warofnations.models.classinterface.ImageAssetPath;
import jp.talveren.warofnations.models.classinterface.Name;
import jp.talveren.warofnations.models.dungeons.LocalPlayerDungeon;
import jp.talveren.warofnations.models.store.ModelObjectInfo;
import jp.talveren.warofnations.util.BuildingHelper;
import jp.talveren.warofnations.util.RequirementUtils;

public class RequirementItem implements Name, ImageAssetPath, Serializable {
    /**
     * Serves as the log tag in createFragmentForItem and as the modifier that getDescription
     * substitutes for null.
     */
    public static final String EMPTY = "";

    public final Dependencies dependencies;
    /**
     * Holds the description once built. getDescription rebuilds only while this is empty, so the
     * modifiers of later calls are ignored until setCachedName replaces it.
     */
    public String cachedName = "";
    /**
     * Filled on first use by getModelInfo from the dependency type and id.
     */
    public ModelObjectInfo modelInfo;

    public RequirementItem(Dependencies dependencies) {
        this.dependencies = dependencies;
    }

    /**
     * Picks the dialog for an item requirement and may write store arguments into bundle, which
     * showDialog passes along with the returned fragment. A null item is logged and yields null,
     * so showDialog shows nothing.
     */
    public static HCDialogFragment createFragmentForItem(RequirementItem costItem, Bundle bundle, Item item) {
        if (item == null) {
            Log.e(EMPTY, "Item with id " + costItem.dependencies.dependencyId + " is null");
            return null;
        }
        String itemType = item.type;
        switch (itemType) {
            case "dungeon_token":
                DungeonManager dungeonManager = HCApplication.getDataStore().payloadHandler;
                // A result of -1 sends the token to the dungeon store; any other id opens the
                // portal dialog, which gets no arguments from here.
                int portalId = dungeonManager.findDungeonIdWithLoot(costItem.dependencies.dependencyId);
                if (portalId == -1) {
                    putStoreArgs(bundle, costItem);
                    return new StoreDialog();
                }
                else {
                    return new DungeonPortalDialog();
                }
            case "dungeon_key":
                putStoreArgs(bundle, costItem);
                return new StoreDialog();
            default:
                // show the store on the items tab
                bundle.putAll(StoreDialogs.storeArgsWithTab("item_items"));
                return new StoreDialog();
        }
    }

    /**
     * Limits the store to the dungeon group under its localized title and points it at the SKU
     * backed by this dependency's type and id.
     */
    public static void putStoreArgs(Bundle bundle, RequirementItem costItem) {
        bundle.putStringArray("BaseStoreDialogFragment.storeGroups", new String[]{"dungeon"});
        bundle.putString("BaseStoreDialogFragment.storeTitle", HCApplication.getHCApplication().getString(StringIds.dungeon_store_name));
        bundle.putString("BaseStoreDialogFragment.targetSkuBackingType", costItem.dependencies.dependencyType);
        bundle.putInt("BaseStoreDialogFragment.targetSkuBackingId", costItem.dependencies.dependencyId);
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    public boolean meetsRequirement(int quantity) {
        return RequirementUtils.hasEnoughResources(this, quantity);
    }

    /**
     * Builds the localized text for the dependency type; only goal_complete uses modifier.
     * building_level and tech_researched return fixed English words when their rows are missing,
     * skipping the format.
     */
    public String buildDescription(String modifier) {
        String displayText;

        switch (this.dependencies.dependencyType) {
            case "dungeon_active":
                String dungeonName = new DungeonObjectInfo(dependencies.dependencyId).getDisplayName();
                displayText = HCApplication.getHCApplication().getString(StringIds.unlock_x, dungeonName);
                break;

            case "blt_dungeon":
                String artDungeonName = new DungeonObjectInfo(dependencies.dependencyId).getDisplayName();
                displayText = HCApplication.getHCApplication().getString(StringIds.clear_x, artDungeonName);
                break;

            case "player_level":
                Long level = Long.valueOf(dependencies.quantity);
                displayText = HCApplication.getHCApplication().getString(StringIds.level_x, level);
                break;

            case "building_level":
                // The dependency id names a building-level row. Its buildingId gives the
                // building's name and its upgradeRank fills the rank, with quantity as the count.
                BuildingLevel building = HCBaseApplication.currentComponentRegistry().getBuildingLevel(dependencies.dependencyId);
                if (building != null) {
                    Building buildingRow = HCBaseApplication.currentComponentRegistry().getBuilding(building.buildingId);
                    if (buildingRow != null) {
                        displayText = HCApplication.getHCApplication().getString(StringIds.x_building_requirements, Long.valueOf(dependencies.quantity), buildingRow.name, Integer.valueOf(building.upgradeRank));
                        break;
                    }
                }
                return "building level";

            case "tech_researched":
                TechBoost currentTech = HCApplication.getDataStore().reservesModel.getTech(dependencies.dependencyId);
                if (currentTech != null) {
                    displayText = HCApplication.getHCApplication().getString(StringIds.guild_building_level_dependency_display_text, currentTech.getName(), Integer.valueOf(currentTech.getTechValue()));
                    break;
                }
                return "research";
            case "goal_complete":
                displayText = HCApplication.getHCApplication().getString(StringIds.complete_x, modifier);
                break;
            default:
                // Any other type, such as resource or item, uses the model info's display name and
                // the required quantity.
                String baseDescription = this.getModelInfo().getDisplayName();
                displayText = HCApplication.getHCApplication().getString(StringIds.string_1006, baseDescription, dependencies.quantity);
        }
        return displayText;
    }

    public ModelObjectInfo getModelInfo() {
        // Built once, then reused by the name, image, amount and description calls.
        if (modelInfo == null) {
            modelInfo = RequirementUtils.createModelInfoByType(
                    dependencies.dependencyType, dependencies.dependencyId);
        }

        return modelInfo;
    }

    @Override
    public String getName() {
        return getModelInfo().getDisplayName();
    }

    /**
     * For a resource this is ResourceInfo.getCost, the amount the player holds.
     */
    public long getCurrentAmount() {
        return getModelInfo().getCost();
    }

    public String getDefaultDescription() {
        return getDescription("");
    }

    @Override
    public String getImagePath() {
        // Passing null makes ResourceInfo build the image path from its base cache key.
        return getModelInfo().getLocalizedName(null);
    }

    public String getDescription(String modifier) {
        if (cachedName.isEmpty()) {
            getModelInfo();

            if (modifier == null) {
                modifier = EMPTY;
            }
            setCachedName(buildDescription(modifier));
        }

        return cachedName;
    }

    public boolean isAvailable() {
        return dependencies.isConsumed || RequirementUtils.isResourceOrItem(dependencies);
    }

    public boolean isCompletable() {
        return RequirementUtils.isRequirementMet(this);
    }

    /**
     * Opens the dialog that fits the dependency.
     * Returns true if a dialog was shown or a blt dungeon dependency was handled, otherwise false.
     */
    public boolean showDialog(FragmentManager fragmentManager) {
        // Stays null for types with no dialog, so only a chosen fragment is shown and returns
        // true.
        HCDialogFragment fragment = null;

        Bundle fragmentBundle = new Bundle();

        switch (dependencies.dependencyType) {
            case "resource":
                // resource id 7 opens the gold dialog
                if (dependencies.dependencyId == 7) {
                    fragment = new GoldStoreDialog("gold", false);
                }
                else {
                    // Show the other resources in the store
                    fragmentBundle.putAll(StoreDialogs.storeArgsWithTab("item_resource"));
                    fragment = new StoreDialog();
                }
                break;

            case "item":
                // A missing item row reaches createFragmentForItem as null and leaves fragment
                // null.
                Item item = HCBaseApplication.currentComponentRegistry().getItem(dependencies.dependencyId);
                fragment = createFragmentForItem(this, fragmentBundle, item);
                break;

            case "metascore":
                fragment = new ProfileDialogFragment();
                break;

            case "dungeon_portal":
                DungeonManager dungeonManager = HCApplication.getDataStore().payloadHandler;
                PortalState portalState = dungeonManager.getPortalState();

                // An open portal shows the dungeon dialog when its upgrade end time passes
                // isDateWithinWindow, and otherwise the speed-up dialog.
                if (portalState.isOpen()) {
                    boolean isPortalVisible = BuildingHelper.isDateWithinWindow(portalState.playerPortal.upgradeEndTime);
                    if (isPortalVisible) {
                        fragment = new BltDungeonDialog();
                    }
                    else {
                        fragment = new DungeonPortalSpeedupDialog();
                    }

                }
                else {
                    // A closed portal opens the portal dialog only if the next phase has a portal;
                    // phase 2, for example, looks up portal 3. With none, nothing is shown and
                    // false is returned.
                    if (dungeonManager.getDungeonPortal(portalState.getPhase() + 1) != null) {
                        fragment = new DungeonPortalDialog();
                    }
                }
                break;

            case "blt_dungeon":
                // Only refreshes an already open BltDungeonDialog with this dungeon and shows
                // nothing new. True is returned even when the dungeon is missing or unavailable.
                LocalPlayerDungeon dungeon = HCApplication.getDataStore().payloadHandler.getDungeon(dependencies.dependencyId);
                if (dungeon != null && dungeon.isAvailable()) {
                    BltDungeonDialog bltDialog = (BltDungeonDialog) HCDialogFragment.findByClass(BltDungeonDialog.class);
                    if (bltDialog != null) {
                        bltDialog.setDungeon(dungeon);
                    }
                }
                return true;
        }


        if (fragment != null) {
            // The pick-up sound plays only when a dialog is about to be shown.
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            HCDialogFragment.showDialogInstance(fragmentManager, fragment, fragmentBundle, false);
            return true;

        }

        // Reached for types such as player_level or goal_complete, and when a case chose no
        // fragment.
        return false;
    }

    /**
     * Any non-empty text set here is what getDescription returns from then on.
     */
    public void setCachedName(String cachedName) {
        this.cachedName = cachedName;
    }

}
