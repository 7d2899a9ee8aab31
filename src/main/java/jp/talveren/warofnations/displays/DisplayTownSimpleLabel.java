/*
 * Builds a map label for a town from an icon sprite, a level text, a player-name text and an
 * optional league-tier sprite. init only stores values and sets up the two sprites; the text
 * objects are created or refreshed in onAdded, which needs a MapViewRenderer scene to supply them
 * and the tier texture. Layout is keyed to the name width: the level text and icon sit left of the
 * name and the tier sprite sits right of it, so any name change must recompute those positions.
 * The update methods each change one value and push it to the children that already exist.
 */
package jp.talveren.warofnations.displays;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.GLColor;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.shapes.Sprite;
import com.lorsarix.pure2D.text.BmfTextObject;

import jp.talveren.warofnations.activities.map.MapViewRenderer;

/**
 * This class is a simple label for a town on the map.
 * It shows icon, level, player name and league tier.
 */
public class DisplayTownSimpleLabel extends HCDisplayGroup {
    /**
     * Public color constants; nothing in this class reads them.
     */
    public static final int ALLY_COLOR = -8519910;
    public static final int PLAYER_COLOR = -13764609;
    public static final int RIVAL_COLOR = -184064;
    /**
     * Fixed light-grey color shared by every instance's name text.
     */
    private static final GLColor nameColor = new GLColor(204, 204, 204, 255);

    private final Sprite iconSprite;
    private final Sprite tierSprite;
    private String levelText;
    private GLColor levelColor;
    private BmfTextObject nameLabel;
    private BmfTextObject levelLabel;
    private String playerName;
    private Texture tierTexture;
    private int tier;

    public DisplayTownSimpleLabel() {
        iconSprite = new Sprite();
        tierSprite = new Sprite();
    }

    /**
     * Must run before the label is added, because onAdded reads the playerName, levelText,
     * levelColor and tier set here. The level is kept as a string (level 12 becomes "12"), and
     * playerColor becomes a GLColor used only for the level text.
     */
    public void init(Texture iconTexture, int tier, int level, String playerName, int playerColor) {
        this.playerName = playerName;
        iconSprite.setTexture(iconTexture);
        iconSprite.setScale(2.0f);
        iconSprite.setAutoUpdateBounds(true);
        iconSprite.setOriginAtCenter();

        levelText = String.valueOf(level);
        levelColor = new GLColor(playerColor);

        tierSprite.setAutoUpdateBounds(true);
        tierSprite.setOriginAtCenter();
        this.tier = tier;
    }

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);
        // The cast assumes the label sits in a MapViewRenderer; with no scene yet nothing is built
        // and both text labels stay null.
        MapViewRenderer scene = (MapViewRenderer) getScene();
        if (scene != null) {
            // The id check keeps the icon from being added twice when the label is added to a
            // parent again.
            if (getChildById(iconSprite.getId()) == null) {
                addChild(iconSprite);
            }
            // reuse the existing text object when there is one
            if (nameLabel == null) {
                nameLabel = scene.getTextObject(playerName);
                addChild(nameLabel);
            } else {
                nameLabel.setText(playerName);
                // the text bounds must be refreshed after setText
                nameLabel.updateTextBounds();
            }
            nameLabel.setColor(nameColor);
            nameLabel.setOriginAtCenter();
            nameLabel.setPosition(16.0f, 0); // here, last value is "y position"
            // With a name 100 wide, the left edge is -50 - 16 = -66, and both the level text and
            // the icon are centred there.
            float nameLabelLeft = -nameLabel.getWidth() / 2 - 16.0f;// we need to keep in mind the space between text and icon.

            if (levelLabel == null) {
                levelLabel = scene.getTextObject(levelText);
                addChild(levelLabel);
            } else {
                levelLabel.setText(levelText);
                levelLabel.updateTextBounds();
            }
            levelLabel.setColor(levelColor);
            levelLabel.setOriginAtCenter();
            levelLabel.setPosition(nameLabelLeft, 0);
            iconSprite.setPosition(nameLabelLeft, 0);
            // Runs last because updateTier places the tier sprite from nameLabel's width.
            updateTier(tier);
        }
    }

    public void updateColor(int playerColor) {
        this.levelColor = new GLColor(playerColor);
        if (levelLabel != null) {
            levelLabel.setColor(levelColor);
        }
    }

    /**
     * Parses the stored text back to compare, so an unchanged level leaves the text object
     * untouched; before onAdded only the string changes.
     */
    public void updateLevel(int level) {
        if (Integer.valueOf(levelText) != level) {
            levelText = String.valueOf(level);
            if (levelLabel != null) {
                levelLabel.setText(levelText);
            }
        }
    }

    /**
     * This method uses nameLabel and levelLabel directly, so onAdded must have built them. It
     * repeats onAdded's layout: a name 60 wide puts the icon and level at -30 - 16 = -46 and the
     * tier sprite at 30 + 16 + 32 = 78.
     */
    public void updatePlayerName(String playerName) {
        if (this.playerName == null || !this.playerName.equals(playerName)) {
            this.playerName = playerName;
            nameLabel.setText(playerName);
            nameLabel.updateTextBounds();
            float nameLabelLeft = -nameLabel.getWidth() / 2 - 16.0f;// we need to keep in mind the space between text and icon.
            levelLabel.setPosition(nameLabelLeft, 0);
            iconSprite.setPosition(nameLabelLeft, 0);
            tierSprite.setPosition((nameLabel.getWidth() / 2) + 16.0f + 32.0f, 0);
        }
    }

    /**
     * Looks up the small tier texture from the scene. With no scene, or no texture for this tier,
     * the sprite is removed from the children; otherwise it is textured, placed 48 units past the
     * name's right edge and added once. It reads nameLabel's width in that case, so onAdded's text
     * setup must come first.
     */
    public void updateTier(int tier) {
        this.tier = tier;
        MapViewRenderer scene = (MapViewRenderer) getScene();
        if (scene != null) {
            tierTexture = scene.getLeagueTierSmallTexture(this.tier);
        } else {
            tierTexture = null;
        }

        if (tierTexture != null) {
            tierSprite.setTexture(tierTexture);
            tierSprite.setPosition((nameLabel.getWidth() / 2) + 16.0f + 32.0f, 0);
            if (getChildIndex(tierSprite) == -1) {
                addChild(tierSprite);
            }
        } else {
            if (getChildIndex(tierSprite) != -1) {
                removeChild(tierSprite);
            }
        }
    }
}
