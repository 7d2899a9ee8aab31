/*
 * Shows a player badge: a textured frame and a level number placed to the left of a centred grey
 * name label. setBadge only stores the texture, level, name and colour; the labels get their text
 * and positions when onAdded attaches them. After that, setLevel, setPlayerName and setLevelColor
 * update the attached badge in place. The frame and the level label share one x position, which is
 * recomputed from the name's width whenever the name changes.
 */
package jp.talveren.warofnations.displays;

import android.util.Log;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.GLColor;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewRenderer;

import unnamed.BitmapFontLabel;
import unnamed.TextSprite;
import unnamed.TexturedSprite;

public class PlayerBadgeDisplay extends HCDisplayGroup {

    public static final String LOG_TAG = "k";
    public static final GLColor NAME_COLOR = new GLColor(204, 204, 204, 255);
    public boolean visible = true;
    public String playerName;
    public int level;
    public GLColor levelColor;
    public final TexturedSprite badgeFrame = new TexturedSprite();
    public final TextSprite nameLabel;
    public final TextSprite levelLabel;

    public PlayerBadgeDisplay() {
        nameLabel = new BitmapFontLabel("");
        levelLabel = new BitmapFontLabel("");
    }

    /**
     * Steps of 121 after a base of 140, divided by layoutType and added to x; at layoutType 1, row
     * 0 gives x+140 and row 2 gives x+382.
     */
    public static float rowX(final float x, final int row) {
        return x + (140 + row * (40 + 80 + 1.0f)) / HCBaseApplication.layoutType;
    }

    /**
     * Hides the frame and the level number; the name label keeps its visibility.
     */
    public void hide() {
        visible = false;
        levelLabel.setVisible(false);
        badgeFrame.setVisible(visible);
    }

    /**
     * levelColor is created only here, and setLevelColor calls setValues on it, so this method
     * must run first.
     */
    public void setBadge(final Texture texture, final int level, final String name, final int levelColor) {
        playerName = name;

        badgeFrame.setTexture(texture);
        badgeFrame.setScale(2);
        badgeFrame.setAutoUpdateBounds(true);
        badgeFrame.setOriginAtCenter();

        this.level = level;
        this.levelColor = new GLColor(levelColor);

        visible = true;
    }

    public final void updateLevelText() {
        levelLabel.setText(String.valueOf(level));
    }

    public final void updateNameText() {
        String sName = playerName;
        if (sName == null) {
            sName = "";
        }

        nameLabel.setText(sName);
        nameLabel.layoutText();
    }

    public void setLevelColor(final int color) {
        levelColor.setValues(color);
        levelLabel.setColor(levelColor);
    }

    public void setLevel(final int level) {
        // The text is rewritten only when the level changes.
        if (this.level != level) {
            this.level = level;
            updateLevelText();
        }
    }

    public void setPlayerName(final String name) {
        try {
            // Does nothing while no name is stored yet, or when the new name equals the stored
            // one.
            if (playerName == null || playerName.equals(name)) {
                return;
            }
            playerName = name;
            updateNameText();

            // The frame and the level label sit half the name's width plus 16 base units left of
            // centre; a 200-wide name at layoutType 1 gives x = -116.
            final float xPos = -nameLabel.getWidth() / 2 - 16.0f / HCBaseApplication.layoutType;
            levelLabel.setPosition(xPos, 0);
            badgeFrame.setPosition(xPos, 0);
        } catch (NullPointerException npe) {
            Log.e(LOG_TAG, "Failed to update player name", npe);
        }
    }

    @Override
    public void onAdded(final Container pTo) {
        super.onAdded(pTo);
        final MapViewRenderer scene = (MapViewRenderer) getScene();
        if (scene == null) {
            return;
        }

        // The badge frame is added only if it is not already a child.
        if (getChildById(badgeFrame.getId()) == null) {
            addChild(badgeFrame);
        }

        addChild(nameLabel);
        nameLabel.setColor(NAME_COLOR);
        nameLabel.setOriginAtCenter();
        // The name is centred 16 base units to the right of the group's origin.
        nameLabel.setPosition(16 / HCBaseApplication.layoutType, 0);
        updateNameText();

        final float xPos = -nameLabel.getWidth() / 2 - 16.0f / HCBaseApplication.layoutType;
        addChild(levelLabel);
        levelLabel.setColor(levelColor);
        levelLabel.setOriginAtCenter();
        levelLabel.setPosition(xPos, 0);
        levelLabel.setVisible(visible);
        updateLevelText();

        badgeFrame.setPosition(xPos, 0);
        badgeFrame.setVisible(visible);
    }
}
