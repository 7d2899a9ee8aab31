/*
 * Wraps an Augment row as an item that exposes its name, image path, description and level, mostly
 * by reading fields of the wrapped row. A second constructor looks the row up by id in the current
 * component registry. The description field is built once at construction from a resource string
 * formatted with the augment level, while getDescription reads the row's own description.
 */
package unnamed;

import android.content.res.Resources;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Augment;
import jp.talveren.warofnations.models.classinterface.Description;
import jp.talveren.warofnations.models.classinterface.ImageAssetPath;
import jp.talveren.warofnations.models.classinterface.Name;

public class AugmentItem
implements Name,
ImageAssetPath,
Description {
    public final Augment augment;
    public final String customName;
    public final String description;

    /**
     * Delegates with a null custom name, so getCustomName returns null for items made this way.
     */
    public AugmentItem(int augmentId, Resources resources) {
        this(HCBaseApplication.currentComponentRegistry().getAugment(augmentId), null, resources);
    }

    public AugmentItem(Augment augment, String customName, Resources resources) {
        this.augment = augment;
        this.customName = customName;
        // Formats string_362 with the level as its only argument; this runs eagerly, so resources
        // must be usable at construction.
        this.description = resources.getString(StringIds.string_362, new Object[]{augment.level});
    }

    public int getLevel() {
        return this.augment.level;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    public int getId() {
        return this.augment.id;
    }

    public int getTypeId() {
        // Returns the same value as getId.
        return this.augment.id;
    }

    public String getAssetPath() {
        return this.augment.boostType;
    }

    @Override
    public String getDescription() {
        return this.augment.description;
    }

    @Override
    public String getName() {
        return this.augment.name;
    }

    public String getCustomName() {
        return this.customName;
    }

    public boolean isAvailable() {
        return AugmentUtils.isAtCap(this.augment);
    }

    @Override
    public String getImagePath() {
        return ImagePaths.getItemImagePath(this.augment.inventoryBaseCacheKey);
    }
}
