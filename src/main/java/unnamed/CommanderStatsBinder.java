/*
 * Copies a commander's name, image, level, damage and health into whichever of those views the
 * holder has. Each view is null-checked so that layouts missing one are skipped, but the commander
 * itself must not be null.
 */
package unnamed;

import android.content.Context;

/**
 * Fills the shared commander cell (CommanderViewHolder) with a commander's name, portrait, level
 * and stats.
 */
public final class CommanderStatsBinder {
    /**
     * The class holds only a static method, so it is never instantiated.
     */
    private CommanderStatsBinder() {
    }

    public static void bindCommander(CommanderViewHolder views, CommanderModel commander, Context context) {
        if (views.nameText != null) {
            views.nameText.setText(commander.getName());
        }
        if (views.image != null) {
            views.image.loadImage(commander.getImagePath());
        }
        if (views.levelText != null) {
            views.levelText.setText(String.valueOf(commander.getLevel()));
        }
        if (views.damageText != null) {
            views.damageText.setText(String.valueOf(commander.getDamage()));
        }
        if (views.healthText != null) {
            views.healthText.setText(String.valueOf(commander.getHealth()));
        }
    }
}
