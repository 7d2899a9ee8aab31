package unnamed;

import jp.talveren.warofnations.data.databaserow.Commander;
import jp.talveren.warofnations.models.classinterface.ImageAssetPath;
import jp.talveren.warofnations.models.classinterface.Name;
import jp.talveren.warofnations.models.store.ModelObjectInfo;

/**
 * The store details, name and image of a Commander row, as GeneralInfo2 gives them for a
 * General.
 */
public class CommanderHolder implements ModelObjectInfo, Name, ImageAssetPath {
    public final Commander commander;

    public CommanderHolder(Commander commander) {
        this.commander = commander;
    }

    @Override
    public boolean isUnavailable() {
        return !commander.isAvailable;
    }

    @Override
    public String getDisplayName() {
        return commander.name;
    }

    @Override
    public String getLocalizedName(String str) {
        // A null name falls back to the commander's own image.
        return ImagePaths.getCommanderImagePath(str == null ? commander.baseCacheKey : str);
    }

    @Override
    public String getDescription() {
        // A Commander row holds no description of its own.
        return commander.name;
    }

    @Override
    public String formatDescription(String str) {
        return str;
    }

    @Override
    public long getCost() {
        // A Commander row carries no price.
        return 0;
    }

    @Override
    public boolean isValid() {
        return commander.isAvailable;
    }

    @Override
    public String getName() {
        return commander.name;
    }

    @Override
    public String getImagePath() {
        return ImagePaths.getCommanderImagePath(commander.baseCacheKey);
    }

    @Override
    public boolean isVisible() {
        return commander.isAvailable;
    }
}
