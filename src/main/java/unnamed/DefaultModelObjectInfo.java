/*
 * Fallback ModelObjectInfo: its cost is the current player's level, its display name and
 * description are both the localized string string_361, its localized name is empty,
 * formatDescription returns its input, and it always reports valid and never unavailable.
 */
package unnamed;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.Player;
import jp.talveren.warofnations.models.store.ModelObjectInfo;

public class DefaultModelObjectInfo implements ModelObjectInfo {

    @Override // jp.talveren.warofnations.models.store.ModelObjectInfo
    public long getCost() {
        Player player = HCApplication.getDataStore().player;
        // Returns 0 when the data store holds no player.
        if (player != null) {
            return player.level;
        }
        return 0;
    }

    @Override // jp.talveren.warofnations.models.store.ModelObjectInfo
    public String getDisplayName() {
        // Same resource as getDescription, so the name and description always match.
        return HCApplication.getInstance().getString(StringIds.string_361);
    }

    @Override // jp.talveren.warofnations.models.store.ModelObjectInfo
    public String getLocalizedName(String str) {
        return "";
    }

    @Override // jp.talveren.warofnations.models.store.ModelObjectInfo
    public String getDescription() {
        return HCApplication.getInstance().getString(StringIds.string_361);
    }

    @Override // jp.talveren.warofnations.models.store.ModelObjectInfo
    public String formatDescription(String str) {
        // Returns the input unchanged, null included.
        return str;
    }

    @Override // jp.talveren.warofnations.models.store.ModelObjectInfo
    public boolean isValid() {
        return true;
    }

    @Override // jp.talveren.warofnations.models.store.ModelObjectInfo
    public boolean isUnavailable() {
        return false;
    }
}
