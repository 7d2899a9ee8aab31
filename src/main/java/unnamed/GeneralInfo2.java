/*
 * Adapts a General row to ModelObjectInfo for store display. Name and description come from the
 * row, the image path from the registry, and getCost counts how many of this general the player
 * owns.
 */
package unnamed;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.General;
import jp.talveren.warofnations.models.store.ModelObjectInfo;

public class GeneralInfo2 implements ModelObjectInfo {
    public final General general;
    public final String defaultImageName;

    public GeneralInfo2(General mGeneral) {
        general = mGeneral;
        defaultImageName = HCBaseApplication.currentComponentRegistry().getGeneralImageName(mGeneral.id, mGeneral.startingLevel);
    }

    @Override
    public boolean isUnavailable() {
        return true;
    }

    @Override
    public String getDisplayName() {
        return general.name;
    }

    @Override
    public String getLocalizedName(String str) {
        // A null argument falls back to the image name the constructor picked from the general's
        // id and starting level.
        if (str == null) {
            str = defaultImageName;
        }
        return ImagePaths.getGeneralImagePathForSize(str, false);
    }

    @Override
    public String getDescription() {
        return general.description;
    }

    @Override
    public String formatDescription(String str) {
        return str;
    }

    @Override
    public long getCost() {
        int i = 0;
        // Counts matching ids in the player's general list; owning two copies gives 2, and none
        // gives 0.
        for (PlayerGeneral generalId : HCApplication.getDataStore().itemModel.getGenerals()) {
            if (generalId.getGeneralId() == general.id) {
                i++;
            }
        }
        return i;
    }

    @Override
    public boolean isValid() {
        return general.isAvailable;
    }
}
