/*
 * Shows one shared info panel for a town: a background, a level icon with its number, and up to
 * three stacked text rows. getInstance hands out a single panel, made on first use. onAdded
 * rebuilds the panel's children with fresh labels, and setContent then fills and lays them out,
 * returning at once while the panel has no scene. The background widens to fit the longest row,
 * and setHidden toggles the level icon and number.
 */
package jp.talveren.warofnations.displays;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.GLColor;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewRenderer;

import unnamed.BitmapFontLabel;
import unnamed.DrawableResources;
import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import unnamed.TextSprite;
import unnamed.TexturedSprite;

public class TownInfoPanel extends HCDisplayGroup {

    /**
     * All sizes are base-layout values divided by layoutType.
     */
    public static final float SMALL_PAD = 20.0f / HCBaseApplication.layoutType;
    public static final float PANEL_WIDTH = 244.0f / HCBaseApplication.layoutType;
    public static final GLColor TEXT_COLOR = new GLColor(204, 204, 204, 255);
    public static final float LEFT_COL_WIDTH = 92.0f / HCBaseApplication.layoutType;
    public static final float ROW_HEIGHT = 40.0f / HCBaseApplication.layoutType;
    public static final float TOP_OFFSET = 30.0f / HCBaseApplication.layoutType;
    public static final float ICON_OFFSET = 25.0f / HCBaseApplication.layoutType;
    public static final float LABEL_GAP = 20.0f / HCBaseApplication.layoutType;
    public static final float VALUE_GAP = 15.0f / HCBaseApplication.layoutType;
    public static final float SEP_X = 7.0f / HCBaseApplication.layoutType;
    public static final float SEP_Y = 7.0f / HCBaseApplication.layoutType;
    /**
     * The single panel that getInstance returns.
     */
    public static TownInfoPanel instance;
    public boolean levelVisible = true;
    public final TexturedSprite background;
    public final TexturedSprite levelIcon;
    public TextSprite nameLabel;
    public TextSprite valueLabel;
    public TextSprite subLabel;
    public TextSprite levelNumber;

    public TownInfoPanel() {
        super();
        background = new TexturedSprite();
        background.setAutoUpdateBounds(true);
        // The origin sits at the top middle of a PANEL_WIDTH-wide background.
        background.setOrigin(PANEL_WIDTH / 2, 0f);
        levelIcon = new TexturedSprite();
        levelIcon.setScale(2);
        levelIcon.setAutoUpdateBounds(true);
    }

    /**
     * Returns the left edge that centres a PANEL_WIDTH panel over a span of the given width,
     * shifted by leftSide base units; at layoutType 1, x 0, width 300 and leftSide 10 give 150 -
     * 122 + 10 = 38.
     */
    public static float centerX(final float x, final float width, final float leftSide) {
        return x + width / 2 - PANEL_WIDTH / 2 + leftSide / HCBaseApplication.layoutType;
    }

    /**
     * Row y in steps of 121 after 80 base units; row 2 at layoutType 1 gives y + 322.
     */
    public static float rowY(final float y, final int row) {
        return y + (row * 121.0f + 80.0f) / HCBaseApplication.layoutType;
    }

    public static TownInfoPanel getInstance() {
        if (instance == null) {
            instance = new TownInfoPanel();
        }
        return instance;
    }

    public final MapViewRenderer getMapScene() {
        return (MapViewRenderer) getScene();
    }

    /**
     * Needs onAdded to have run first, since updateVisibility uses levelNumber, which is made
     * there.
     */
    public void setHidden(final boolean hide) {
        levelVisible = !hide;
        updateVisibility();
    }

    /**
     * The width is half the widest text plus the icon width and two pads, never less than
     * PANEL_WIDTH; at layoutType 1, a widest text of 400 and an icon of 60 give 200 + 60 + 20 + 7
     * = 287. The height is kept.
     */
    public final void updateWidth(final float bigger) {
        final float newWidth = bigger / 2 + levelIcon.getSize().x + SMALL_PAD + SEP_Y;
        background.setSize(Math.max(newWidth, PANEL_WIDTH), background.getHeight());
        background.updateBounds();
    }

    /**
     * The labels exist only after onAdded, which is why a panel with no scene returns at once.
     */
    public void setContent(final Texture backgroundImage, final int level, final String name, final String subtitle, final String value, final int levelColor) {
        if (getScene() == null) {
            return;
        }

        float yOffset = TOP_OFFSET;

        background.setTexture(backgroundImage);
        background.setScale(2);

        if (nameLabel != null) {
            nameLabel.setText(name);
            nameLabel.layoutText();
        }
        levelNumber.setText(String.valueOf(level));
        levelNumber.setColor(new GLColor(levelColor));
        // The value row shows the town name after it is passed through translateTownName.
        valueLabel.setText(PlayerTownHelper.translateTownName(value));
        valueLabel.layoutText();

        if (subtitle != null) {
            subLabel.setText(subtitle);
            subLabel.setVisible(true);
            subLabel.layoutText();
        } else {
            subLabel.setVisible(false);
        }

        // Rows are placed at x relative to -PANEL_WIDTH, with the text starting LEFT_COL_WIDTH in.
        final float rebase = -PANEL_WIDTH;
        final float nameWidth = nameLabel.isVisible() ? nameLabel.getSize().x : 0;
        final float subWidth = subLabel.isVisible() ? subLabel.getSize().x : 0;
        final float valueWidth = valueLabel.isVisible() ? valueLabel.getSize().x : 0;
        // Only visible labels count toward the width, so a hidden subtitle counts as 0.
        updateWidth(Math.max(nameWidth, Math.max(subWidth, valueWidth)));

        // Rows stack from TOP_OFFSET, each present row adding ROW_HEIGHT. With a subtitle, the
        // subtitle, value and name rows sit at 30, 70 and 110 base units; without one, the value
        // and name rows sit at 30 and 70.
        if(subLabel != null && subtitle != null) {
            subLabel.setPosition(rebase + LEFT_COL_WIDTH, yOffset);
            subLabel.layoutText();
            yOffset += ROW_HEIGHT;
        }

        // The level icon and number follow the row after the subtitle. The icon sits LABEL_GAP
        // lower, and the number sits at yOffset + 30 + 20 - 7 = 43 base units, 40 base units in
        // from the left.
        levelIcon.setPosition(rebase + ICON_OFFSET, yOffset + LABEL_GAP);
        levelIcon.updateBounds();

        levelNumber.setPosition(rebase + ICON_OFFSET + VALUE_GAP, yOffset + TOP_OFFSET + SMALL_PAD - SEP_X);
        levelNumber.layoutText();

        if (valueLabel != null) {
            valueLabel.setPosition(rebase + LEFT_COL_WIDTH, yOffset);
            valueLabel.layoutText();
            yOffset += ROW_HEIGHT;
        }

        if (nameLabel != null) {
            nameLabel.setPosition(rebase + LEFT_COL_WIDTH, yOffset);
            nameLabel.layoutText();
        }
    }

    public final void updateVisibility() {
        levelIcon.setVisible(levelVisible);
        levelNumber.setVisible(levelVisible);
    }

    @Override
    public void onAdded(final Container pTo) {
        super.onAdded(pTo);

        // The children of an earlier add are kept across removal, so they go before the labels
        // are made again with this scene's font.
        removeAllChildren();
        addChild(background);

        final Texture texture = getMapScene().getTexture(DrawableResources.level_holder);
        levelIcon.setTexture(texture);
        addChild(levelIcon);

        subLabel = new BitmapFontLabel("");
        subLabel.setColor(TEXT_COLOR);
        addChild(subLabel);

        valueLabel = new BitmapFontLabel("");
        valueLabel.setColor(TEXT_COLOR);
        addChild(valueLabel);

        levelNumber = new BitmapFontLabel("");
        addChild(levelNumber);

        nameLabel = new BitmapFontLabel("");
        addChild(nameLabel);

        // Reapplies the stored hidden state to the new level number.
        updateVisibility();
    }
}
