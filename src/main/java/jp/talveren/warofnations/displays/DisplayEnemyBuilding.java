/*
 * Poolable map clip for another player's or an NPC's building on a world hex. init stores the
 * texture, atlas and hex, and the building's look is applied by WorldHexHelper when the clip is
 * added or when the hex data changes. Selecting the building fills the shared town label with the
 * owner's name, level, guild, town name, league tier and a relation colour, and places it above
 * the building. Deselecting it hides that label. setBottomMenuArgs writes the flags and hex
 * details that choose which actions a bottom menu offers.
 */
package jp.talveren.warofnations.displays;

import android.graphics.PointF;
import android.os.Bundle;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.shapes.Clip;
import com.lorsarix.pure2D.utils.Reusable;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewRenderer;
import jp.talveren.warofnations.data.json.GuildDetails;
import jp.talveren.warofnations.data.json.WorldHex;
import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import jp.talveren.warofnations.data.json.helper.WorldHexHelper;
import jp.talveren.warofnations.displays.texture.HCAtlas;
import jp.talveren.warofnations.util.BuildingHelper;

public class DisplayEnemyBuilding extends Clip implements Reusable {
    public WorldHex mWorldHex;
    private Texture texture;
    private HCAtlas atlas;
    /**
     * Static, so it is built once from the string resource and shared by every instance; it wraps
     * that resource as " (text)".
     */
    static String immuneSuffix;

    public DisplayEnemyBuilding() {
        // Load the immune suffix if it hasn't been loaded already.
        if (immuneSuffix == null) {
            StringBuilder builder = new StringBuilder();
            builder.append(" (");
            builder.append(HCApplication.getContext().getString(R.string.immune_suffix));
            builder.append(")");
            immuneSuffix = builder.toString();
        }
    }

    public WorldHex getWorldHex() {
        return mWorldHex;
    }

    /**
     * Must be called before the clip is added, because onAdded needs the atlas and the hex to set
     * up the building.
     */
    public void init(WorldHex worldHex, Texture texture, HCAtlas atlas) {
        this.texture = texture;
        this.atlas = atlas;
        setTexture(texture);
        setAutoUpdateBounds(true);
        mWorldHex = worldHex;

    }

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);
        if (mWorldHex != null) {
            WorldHexHelper.setupDisplayBuilding(this, atlas, mWorldHex);
        }
    }

    @Override
    public void reset(Object... params) {
        mWorldHex = null;
        removeFromParent();
    }

    /**
     * Held in a field so that each deselect queues the same Runnable instead of a new one.
     */
    private final Runnable deselectRunnable = new Runnable() {
        @Override
        public void run() {
            DisplayTownLabel.getInstance().setVisible(false);
        }
    };

    public void onDeselect() {
        // Only hexes with a positive townRadius show the label, so other hexes are ignored on
        // select and deselect.
        if (mWorldHex != null && mWorldHex.townRadius > 0) {
            queueEvent(deselectRunnable);
        }
    }

    private final Runnable selectRunnable = new Runnable() {
        @Override
        public void run() {
            DisplayTownLabel label = DisplayTownLabel.getInstance();
            MapViewRenderer mapViewRenderer = (MapViewRenderer) getScene();
            if (mapViewRenderer != null) {
                int emblemId;
                int color;
                // The immune suffix is added only while deltaImmuneUntil is positive.
                String playerName = mWorldHex.deltaImmuneUntil > 0 ? mWorldHex.playerName + immuneSuffix : mWorldHex.playerName;
                boolean isNpc = mWorldHex.npcPlayerId > 0;
                // NPC owners get a red emblem and colour. A guild that matches the player's own
                // guild id gets the ally emblem in green. Any other guild, and players with no
                // guild, get their own emblems but the same red.
                if (isNpc) {
                    color = 0xFFFD3100;
                    emblemId = R.drawable.emblem_monster;
                } else if (mWorldHex.guildId != 0) {
                    GuildDetails guild = HCApplication.gameModel().playerGuild;
                    if (guild != null && guild.mSummary.mGuildId == mWorldHex.guildId) {
                        emblemId = R.drawable.emblem_ally;
                        color = 0xFF7DFF1A;
                    } else {
                        emblemId = R.drawable.emblem_enemy;
                        color = 0xFFFD3100;
                    }
                } else {
                    emblemId = R.drawable.emblem_no_guild;
                    color = 0xFFFD3100;
                }
                label.setData(mapViewRenderer.getTexture(emblemId), mWorldHex.playerLevel,
                        playerName, mWorldHex.guildName,
                        PlayerTownHelper.translateTownName(mWorldHex.townName),
                        mWorldHex.leagueTier, color);
                PointF position = getPosition();
                // The offset grows with town size: townRadius 2 gives 2 × 121 + 70 = 312 units
                // from the building's position.
                label.setPosition(position.x, position.y + mWorldHex.townRadius * 121.0f + 70.0f);
                label.setVisible(true);
            }
        }
    };

    public void onSelect() {
        if (mWorldHex != null && mWorldHex.townRadius > 0) {
            queueEvent(selectRunnable);
        }
    }

    /**
     * A null hex is stored but leaves the current building graphics unchanged.
     */
    public void updateWorldHex(WorldHex worldHex) {
        mWorldHex = worldHex;
        if (mWorldHex != null) {
            WorldHexHelper.setupDisplayBuilding(this, atlas, mWorldHex);
        }
    }

    public void setBottomMenuArgs(Bundle bundle){
        // View-incoming and bookmark are always offered, and the hex is put in the bundle even
        // when it is null.
        bundle.putBoolean("showViewIncoming", true);
        bundle.putBoolean("showBookmark", true);
        bundle.putSerializable(WorldHex.class.getSimpleName(), mWorldHex);
        if (mWorldHex != null) {
            bundle.putInt("hexX", mWorldHex.hexCoord.column);
            bundle.putInt("hexY", mWorldHex.hexCoord.row);
            bundle.putString("nameText", BuildingHelper.getPlayerBuildingDisplayName(mWorldHex.buildingId));
            // Attack is offered only when the building is not immune and is not an HQ command
            // center; capture is offered in addition for other command centers.
            if (mWorldHex.deltaImmuneUntil == 0) {
                if (!BuildingHelper.isCommandCenterHQ(mWorldHex.buildingId)) {
                    if (BuildingHelper.isCommandCenter(mWorldHex.buildingId)) {
                        bundle.putBoolean("showCapture", true);
                        bundle.putBoolean("showAttack", true);
                    } else {
                        bundle.putBoolean("showAttack", true);
                    }
                }
            }
        }
    }
}
