/*
 * Map sprite for a guild town hex. Its texture comes from a texture atlas region named by the
 * town's phase. showPlacard and hidePlacard queue tasks that fill, place and show, or hide, the
 * shared TownInfoPanel. init stores the atlas and hex and applies the phase, and dismiss releases
 * the atlas and removes the sprite from its parent.
 */
package unnamed;

import android.graphics.PointF;

import com.lorsarix.pure2D.utils.Reusable;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewRenderer;
import jp.talveren.warofnations.data.databaserow.GuildTownPhase;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.data.json.WorldHex;
import jp.talveren.warofnations.displays.TownInfoPanel;

public class PlacardSprite2 extends AnimatedSprite implements Reusable {

    public WorldHex worldHex;
    public XmlTextureAtlas atlas;
    public String textureName;
    public int phaseLevel;

    private void updateTexture() {
        // Does nothing until an atlas is set, so setPhase before setAtlas only records the texture
        // name.
        if (atlas != null) {
            setSource(atlas.getRegion(textureName));
        }
    }

    public void setAtlas(XmlTextureAtlas atlas) {
        this.atlas = atlas;
        updateTexture();
    }

    public void setWorldHex(WorldHex worldHex) {
        this.worldHex = worldHex;
    }

    public void setPhase(GuildTownPhase phase) {
        if (phase != null) {
            phaseLevel = phase.phase;
            textureName = phase.baseCacheKey;
            updateTexture();
        }
    }

    public long getHexId() {
        // Returns the guild id of the hex, or -1 when no hex is set.
        return worldHex != null ? worldHex.guildId : -1L;
    }

    public void init(XmlTextureAtlas atlas, PhaseRequirements phaseRequirements, WorldHex hex) {
        this.atlas = atlas;
        this.worldHex = hex;

        setOriginAtCenter();
        setAutoUpdateBounds(true);

        // Without phase requirements no phase or texture is applied, and phaseLevel stays at its
        // previous value.
        if (phaseRequirements != null) {
            setPhase(phaseRequirements.phase);
        }
    }

    public final Runnable showPlacardTask = new Runnable() {
        @Override
        public void run() {
            // The scene is read when the task runs; a sprite no longer in a scene shows nothing.
            MapViewRenderer renderer = (MapViewRenderer) getScene();
            if (renderer != null) {
                int resId = DrawableResources.placard_enemy_no_guild;
                int backgroundColor = -184064;
                PlayerGuild playerGuild = HCApplication.getDataStore().getGuild();
                // Without a guild the id is 0, and no hex gets the ally placard.
                long playerGuildId = (playerGuild != null) ? playerGuild.guild.id : 0L;

                // The ally placard and background value replace the enemy defaults only when the
                // hex's guild id equals the player's guild id.
                if (playerGuild != null && worldHex.guildId == playerGuildId) {
                    resId = DrawableResources.placard_ally_no_guild;
                    backgroundColor = -8519910;
                }

                final String label = HCBaseApplication.currentContext().getResources().getString(StringIds.alliance_base);

                TownInfoPanel townInfoPanel = TownInfoPanel.getInstance();
                townInfoPanel.setContent(renderer.getTexture(resId), phaseLevel, worldHex.guildName, null, label, backgroundColor);
                townInfoPanel.setHidden(false);

                PointF sprite_position = getPosition();

                // The panel is centered on the sprite with a -100 offset, and its row is placed
                // from the sprite's y and the town radius.
                float window_x = TownInfoPanel.centerX(sprite_position.x, getWidth(), -100.0F);
                float window_y = TownInfoPanel.rowY(sprite_position.y, worldHex.townRadius);

                townInfoPanel.setPosition(window_x, window_y);
                townInfoPanel.setVisible(true);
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
     * Hides the town info panel; the change is posted to the render thread.
     */
    public void hidePlacard() {
        // Both methods do nothing until a hex is set, since the show task reads the hex's guild
        // data.
        if (worldHex != null) {
            queueEvent(hidePlacardTask);
        }
    }

    /**
     * Shows the town info panel for this hex; the change is posted to the render thread.
     */
    public void showPlacard() {
        if (worldHex != null) {
            queueEvent(showPlacardTask);
        }
    }

    public void dismiss(Object... args) {
        // The atlas reference is dropped before detaching, so a later updateTexture call does
        // nothing.
        atlas = null;
        removeFromParent();
    }
}
