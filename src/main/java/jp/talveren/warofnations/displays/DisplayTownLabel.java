package jp.talveren.warofnations.displays;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.GLColor;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.shapes.Sprite;
import com.lorsarix.pure2D.text.BmfTextObject;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewRenderer;

/**
 * The town label shown on the map.
 */
public class DisplayTownLabel extends HCDisplayGroup {

    /** The Constant WIDTH. */
    private static final int WIDTH = 244;

    /** The Constant TRI_CONTENT. */
    private static final int TRI_CONTENT = 20;

    /** The Constant PLAYER_TEXT_Y. */
    private static final int PLAYER_TEXT_Y = 40;

    /** The Constant PADDING. */
    private static final int PADDING = 30;

    /** The Constant TEXT_LEFT. */
    private static final int TEXT_LEFT = 100;

    /** The Constant RIVAL_COLOR. */
    public static final int RIVAL_COLOR = 0xFFFD3100;

    /** The Constant PLAYER_COLOR. */
    public static final int PLAYER_COLOR = 0xFF2DF7FF;

    /** The Constant ALLY_COLOR. */
    public static final int ALLY_COLOR = 0xFF7DFF1A;

    /** The Constant labelColor. */
    private static final GLColor labelColor = new GLColor(204, 204, 204, 255);

    /** The instance. */
    private static DisplayTownLabel instance;

    /**
     * Instantiates a new town label.
     */
    private DisplayTownLabel() {
        // townSprite is set at its declaration, which runs before this body, so it can be used
        // here. Its origin is the horizontal middle of WIDTH, at the top.
        townSprite.setAutoUpdateBounds(true);
        townSprite.setOrigin(WIDTH / 2f, 0.0f);
        iconSprite = new Sprite();
        iconSprite.setScale(2.0f);
        iconSprite.setAutoUpdateBounds(true);

        tierSprite = new Sprite();
        tierSprite.setAutoUpdateBounds(true);

        outpostName = HCApplication.getAppContext().getString(R.string.outpost_name);
    }

    /**
     * Gets the single instance of DisplayTownLabel.
     * 
     * @return single instance of DisplayTownLabel
     */
    public static DisplayTownLabel getInstance() {
        // Lazily created and not synchronized. Callers share one label.
        if (instance == null) {
            instance = new DisplayTownLabel();
        }
        return instance;
    }

    /**
     * Release.
     */
    public static void release() {
        // Drops the shared instance; the next getInstance builds a new one.
        if (instance != null) {
            instance = null;
        }
    }

    /** The town sprite. */
    final Sprite townSprite = new Sprite();
    
    /** The icon sprite. */
    final Sprite iconSprite;
    
    /** The tier sprite. */
    final Sprite tierSprite;
    
    /** The guild label. */
    BmfTextObject guildLabel;
    
    /** The guild name. */
    String guildName;
    
    /** The base name label. */
    BmfTextObject baseNameLabel;
    
    /** The base name. */
    String baseName;
    
    /** The player name label. */
    BmfTextObject playerNameLabel;
    
    /** The player name. */
    String playerName;
    
    /** The level label. */
    BmfTextObject levelLabel;
    
    /** The level text. */
    String levelText;

    /** The outpost name. */
    private final String outpostName;

    @Override
    public void onAdded(Container stage) {
        super.onAdded(stage);
        addChild(townSprite);
        // The shared label can be added again; the text objects of an earlier add are dropped.
        if (guildLabel != null) {
            removeChild(guildLabel);
            removeChild(baseNameLabel);
            removeChild(levelLabel);
            removeChild(playerNameLabel);
        }
        // Textures and text objects come from the scene, so they are created on add. Before that
        // the labels are null.
        Texture texture = ((MapViewRenderer) getScene()).getTexture(R.drawable.tile_number_normal);
        iconSprite.setTexture(texture);
        addChild(iconSprite);
        guildLabel = ((MapViewRenderer) getScene()).getTextObject("");
        guildLabel.setColor(labelColor);
        addChild(guildLabel);
        baseNameLabel = ((MapViewRenderer) getScene()).getTextObject("");
        baseNameLabel.setColor(labelColor);
        addChild(baseNameLabel);
        levelLabel = ((MapViewRenderer) getScene()).getTextObject("");
        addChild(levelLabel);
        playerNameLabel = ((MapViewRenderer) getScene()).getTextObject("");
        addChild(playerNameLabel);
    }

    /**
     * Sets the data.
     * 
     * @param townTexture
     *            the town texture
     * @param baseLevel
     *            the base level
     * @param playerName
     *            the player name
     * @param guildName
     *            the guild name
     * @param baseName
     *            the base name
     * @param league
     *            the league
     * @param color
     *            the color
     */
    public void setData(final Texture townTexture, final int baseLevel, String playerName,
            String guildName, String baseName, final int league, final int color) {

        this.playerName = playerName;
        this.guildName = guildName;
        // baseName must not be null. The fixed English outpost name is swapped for the localized
        // one.
        this.baseName = baseName.replace("Renegade Outpost", outpostName);

        this.levelText = String.valueOf(baseLevel);

        // Layout is queued and reads the fields when it runs, so the latest setData values win.
        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                // the label may have left the scene before this runs
                if (getScene() == null) {
                    // Also covers setData being called before onAdded, while the labels are still
                    // null.
                    return;
                }
                townSprite.setTexture(townTexture);
                townSprite.setScale(2.0f);
                townSprite.updateBounds();

                playerNameLabel.setText(DisplayTownLabel.this.playerName);
                playerNameLabel.updateTextBounds();

                Texture texture = ((MapViewRenderer) getScene()).getLeagueTierSmallTexture(league);
                if (texture == null) {
                    tierSprite.setTexture(null);
                }
                else {
                    tierSprite.setTexture(texture);
                }

                // Must run after the player name text is set, because it measures that label's
                // width.
                float townOffset = layoutContents(texture);

                levelLabel.setText(levelText);
                levelLabel.setColor(new GLColor(color));
                
                townSprite.updateBounds();

                // Rows stack down from 30. Example with a guild: guild 30, base name 70, icon 100,
                // level and player 110, tier top 100. Without a guild, each row is 40 higher.
                float guildBottom = PADDING;

                if (DisplayTownLabel.this.guildName != null) {
                    guildLabel.setText(DisplayTownLabel.this.guildName);
                    guildLabel.setPosition(TEXT_LEFT + townOffset, guildBottom);
                    guildLabel.setVisible(true);
                    guildBottom += PLAYER_TEXT_Y;
                }
                else {
                    guildLabel.setVisible(false);
                }
                baseNameLabel.setText(DisplayTownLabel.this.baseName);
                baseNameLabel.setPosition(TEXT_LEFT + townOffset, guildBottom);
                iconSprite.setPosition(PADDING + townOffset, guildBottom + PADDING);

                float levelNpcBottom = guildBottom + PLAYER_TEXT_Y;

                // The level text sits 60 left of the text column, on the player name row.
                levelLabel.setPosition(TEXT_LEFT - 60 + townOffset, levelNpcBottom);
                playerNameLabel.setPosition(TEXT_LEFT + townOffset, levelNpcBottom);

                // tier icon
                if (texture == null) {
                    // remove
                    if (getChildIndex(tierSprite) != -1) {
                        removeChild(tierSprite);
                    }
                }
                else {
                    // add
                    if (getChildIndex(tierSprite) == -1) {
                        addChild(tierSprite);
                    }
                    float tierTop = levelNpcBottom + PADDING - PLAYER_TEXT_Y;
                    tierSprite.setPosition(TEXT_LEFT + townOffset + playerNameLabel.getWidth() + 5f,
                            tierTop);
                }
            }
        });
    }

    /**
     * Layout contents.
     * 
     * @param texture
     *            the texture
     * @return the float
     */
    final float layoutContents(Texture texture) {
        // Example: a 400-wide name with no tier gives 100 + 400 + 20 = 520.
        float contentWidth = TEXT_LEFT + playerNameLabel.getWidth()
                + TRI_CONTENT;
        
        // tier adjustment
        if (texture != null) {
            // This local 5 shadows the class PADDING of 30.
            final float PADDING = 5;
            contentWidth += tierSprite.getWidth() + PADDING;
        }

        float townOffset;
        // Wider than the doubled frame (488): stretch x to fit and centre. Example: 520 gives
        // scale x ≈ 2.13 and offset -260. Otherwise the scale is 2 and the offset is -244.
        if (WIDTH * 2f < contentWidth) {
            townSprite.setScale(contentWidth / WIDTH, 2.0f);
            townOffset = -contentWidth / 2f;
        }
        else {
            townSprite.setScale(2.0f);
            townOffset = -WIDTH;
        }

        return townOffset;
    }
}
