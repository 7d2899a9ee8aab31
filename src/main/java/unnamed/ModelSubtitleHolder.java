/*
 * Formats a level subtitle for list rows: augment items get a localized string with their level
 * filled in, and any other model gets an empty string.
 */
package unnamed;

import android.view.View;

import jp.talveren.warofnations.models.LocalModel;

public class ModelSubtitleHolder extends LevelHolder {
    public ModelSubtitleHolder(final View itemview) {
        super(itemview);
    }
    
    @Override
    public CharSequence formatLevel(final LocalModel localModel) {
        if (localModel instanceof AugmentItem) {
            return this.getResources().getString(StringIds.string_362, new Object[] { ((AugmentItem)localModel).getLevel() });
        }
        return "";
    }
}
