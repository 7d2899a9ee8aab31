/*
 * Builds a map layer for one WorldHex. setup stores the hex and UI atlas, creates an info panel
 * flanked by two side banners, and refreshes the panel. The placard is the shared TownInfoPanel
 * singleton rather than a child: showPlacard prepares the panels and queues a task that fills the
 * singleton with ownership data and places it over this sprite, while hidePlacard stops animations
 * and queues a task that hides it. Both placard methods do nothing while hex is null, and setup
 * must run before any method that touches the panel or banners.
 */
package unnamed;

import android.graphics.PointF;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.containers.Container;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapSceneBase;
import jp.talveren.warofnations.activities.map.MapViewRenderer;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.data.json.WorldHex;
import jp.talveren.warofnations.displays.TownInfoPanel;

/**
 * A sprite which manages a hex, its info panel, and its placard.
 */
public class MapHexSprite extends BaseLayer {
    /**
     * Float division, so a layoutType of 2 gives 32.0.
     */
    public static final float SCALED_SIZE = 64.0F / HCBaseApplication.layoutType;
    public XmlTextureAtlas context;
    public HexInfoPanel infoPanel;
    public HexSideBanner leftBanner;
    public HexSideBanner rightBanner;
    public WorldHex hex;

    public MapHexSprite() {
        super();
    }

    public static WorldHex getHex(MapHexSprite mapHexSprite) { return mapHexSprite.hex; }

    public static int getHexIndex(MapHexSprite mapHexSprite) {
        return mapHexSprite.hexIndex;
    }

    public void setup(Texture characterAtlas, XmlTextureAtlas uiAtlas, WorldHex hex, Texture buildingAtlas) {
        this.context = uiAtlas;
        this.hex = hex;
        // The stored hexIndex is the hex's eventEntityTier value; getHexIndex hands it to the
        // placard.
        int hexIndex = hex.eventEntityTier;
        this.hexIndex = hexIndex;

        // Add the info panel and banners
        infoPanel = new HexInfoPanel();
        infoPanel.setData(uiAtlas, hex);

        leftBanner = new HexSideBanner(characterAtlas, uiAtlas);
        this.addChild(leftBanner);
        // Banners are placed relative to the info panel's position: with the panel at x 0 and a
        // 100-wide left banner, x is 0 - 267 + 50 = -217; the right banner uses +265 minus half
        // its width and a 9 offset instead of 16.
        leftBanner.setPosition(infoPanel.getPosition().x - 267 + leftBanner.getSize().x / 2, infoPanel.getPosition().y + 16);
        leftBanner.initAnimation();
        leftBanner.initLayout();
        leftBanner.initVisuals();
        rightBanner = new HexSideBanner(characterAtlas, uiAtlas);
        this.addChild(rightBanner);
        rightBanner.setPosition(infoPanel.getPosition().x + 265 - rightBanner.getSize().x / 2, infoPanel.getPosition().y + 9);
        rightBanner.initAnimation();
        rightBanner.initLayout();
        rightBanner.initVisuals();

        // The info panel is added after both banners, so it comes last among the three children.
        this.addChild(infoPanel);

        // Initialize the correct information for the hex info panel
        updateInfoPanel();

    }

    public void hidePlacard() {
        if (hex != null) {
            stopAnimations();
            queueEvent(hidePlacardTask);
        }
    }

    public void showPlacard() {
        if (hex != null) {
            preparePanels();
            queueEvent(showPlacardTask);
        }
    }

    public void preparePanels() {
        infoPanel.prepare();
        leftBanner.prepare();
        rightBanner.prepare();
    }

    public final Runnable showPlacardTask = new Runnable() {
        @Override
        public void run() {
            // getScene returns null when the sprite is not in a scene; the placard is then left
            // untouched.
            MapSceneBase mapViewRenderer = (MapViewRenderer) getScene();
            if (mapViewRenderer != null) {
                PlayerGuild playerGuild = HCApplication.getDataStore().getGuild();
                // Despite its name this holds the player's guild id, staying 0 when the player has
                // no guild.
                long buildingID = 0L;
                if (playerGuild != null) {
                    buildingID = playerGuild.guild.id;
                }

                long attackingGuildId = buildingID;
                // Friendly only when the player has a guild and it occupies the hex: guild 12 on a
                // hex held by 12 gives the ally placard and colour, a hex held by 7 the enemy
                // ones.
                boolean isFriendlyMap = attackingGuildId != 0 && attackingGuildId == getHex(MapHexSprite.this).eventOccupyingGuildId;

                int background = isFriendlyMap ? DrawableResources.placard_ally_no_guild : DrawableResources.placard_enemy_no_guild;
                int color = isFriendlyMap ? 0xFF7DFF1A : 0xFFFD3100;

                String owner = HCBaseApplication.currentContext().getString(StringIds.tos_map_label);
                String noGuild = HCBaseApplication.currentContext().getString(StringIds.string_505);
                // Falls back to the string_505 text when the hex has no occupying guild name.
                String guildName = getHex(MapHexSprite.this).eventOccupyingGuildName != null ? getHex(MapHexSprite.this).eventOccupyingGuildName : noGuild;

                TownInfoPanel panel = TownInfoPanel.getInstance();

                panel.setContent(mapViewRenderer.getTexture(background), getHexIndex(MapHexSprite.this), guildName, null, owner, color);
                panel.setHidden(false);

                PointF townCenter = MapHexSprite.this.getPosition();
                // Horizontal placement uses the sprite's width and a fixed 150 width; vertical
                // placement uses the hex's townRadius.
                panel.setPosition(TownInfoPanel.centerX(townCenter.x, MapHexSprite.this.getWidth(), 150.0F),
                        TownInfoPanel.rowY(townCenter.y, getHex(MapHexSprite.this).townRadius));

                panel.setVisible(true);
            }
        }
    };

    public final Runnable hidePlacardTask = new Runnable() {
        @Override
        public void run() {
            TownInfoPanel.getInstance().setVisible(false);
        }
    };

    /**
     * Drops the atlas reference, clears the info panel except for the given fields, then detaches
     * this sprite.
     */
    public void release(Object... keepFields) {
        this.context = null;
        this.infoPanel.clear(keepFields);
        removeFromParent();
    }

    public void setMapContext(XmlTextureAtlas atlas) {
        this.context = atlas;
        updateInfoPanel();
    }

    public void setHex(WorldHex hex) {
        this.hex = hex;
        infoPanel.setHex(hex);
    }

    public void stopAnimations() {
        infoPanel.stop();
        leftBanner.stop();
        rightBanner.stop();
    }

    public void updateInfoPanel() {
        infoPanel.update();
    }

    public void setHexAndUpdate(WorldHex hex) {
        setHex(hex);
        updateInfoPanel();
    }

    public int hexIndex;

    public long getHexId() {
        // Returns the hex's guildId, or -1 when no hex has been set.
        return this.hex != null ? this.hex.guildId : -1;
    }

    @Override
    public void onAdded(Container container) {
        super.onAdded(container);
    }

    @Override
    public void onRemoved() {
        // Children are removed before the base class handles removal.
        removeAllChildren();
        super.onRemoved();
    }
}
