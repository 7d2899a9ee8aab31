/*
 * Marks the selected hex on the map. In single mode it shows one selection clip. In multiple mode
 * it shows a cluster of semi-transparent player hexes around the pointer for outpost placement,
 * together with a placard counting NPC troops. The child clips are built in onAdded, moveTo
 * repositions the group and refreshes the neighbours and the placard, and setVisible keeps each
 * part's visibility tied to multipleMode. The placard is not a child of this group: it is attached
 * to the label layer on demand and detached in onRemoved.
 */
package jp.talveren.warofnations.displays;

import android.graphics.PointF;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.shapes.Clip;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.NpcHexUnit;
import jp.talveren.warofnations.displays.texture.HCAtlas;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.HexUtil;

public class DisplayHighlight extends HCDisplayGroup {
    private final HexCoord originHex = new HexCoord();
    private final Texture texture;
    private final HCAtlas atlas;
    private final DisplayStaticMapLayer terrainLayer;
    private final DisplayLabelLayer labelLayer;
    private boolean multipleMode;
    private Clip selectionClip;
    private HCDisplayGroup playerGroup;
    private final Clip[] neighborClips;
    /**
     * Paired column and row offsets for seven hexes, including the centre (0,0).
     */
    private static final int[] neighborDy = new int[] { -1, -1, 0, 0, 0, 1, 1 };
    private static final int[] neighborDx = new int[] { 0, 1, -1, 0, 1, -1, 0 };
    private final DisplayBuildOutpostPlacard outpostPlacard;

    public DisplayHighlight(Texture texture, HCAtlas atlas,
            DisplayStaticMapLayer displayStaticMapLayer, DisplayLabelLayer displayLabelLayer) {
        super();
        neighborClips = new Clip[neighborDx.length];

        this.texture = texture;
        this.atlas = atlas;
        terrainLayer = displayStaticMapLayer;
        labelLayer = displayLabelLayer;

        outpostPlacard = new DisplayBuildOutpostPlacard();
    }

    public void hide() {
        setVisible(false);
    }

    public void moveTo(HexCoord hexCoord) {
        PointF position = HexUtil.worldPosCenterOfHex(hexCoord);
        setPosition(position);
        if (multipleMode) {
            // Neighbour hexes that fall on terrain are hidden, and all other neighbour hexes are
            // shown.
            for (int i = 0; i < neighborDx.length; i++) {
                Clip clip = neighborClips[i];
                if (clip != null && terrainLayer != null) {
                    int x = hexCoord.column + neighborDx[i];
                    int y = hexCoord.row + neighborDy[i];
                    if (terrainLayer.isTerrain(x, y)) {
                        clip.setVisible(false);
                    } else {
                        clip.setVisible(true);
                    }
                }
            }
            outpostPlacard.setPosition(position.x, position.y + 160.0f);
            int numTroops = 0;
            // The troop count sums the amounts of the NPC units listed for the distance from
            // originHex. For example, units of 10 and 25 give 35.
            int distance = (int) HexUtil.linearDistanceFrom(hexCoord, originHex);
            for (NpcHexUnit npcHexUnit : HCApplication.database().getNpcHexUnits(distance)) {
                numTroops += npcHexUnit.mAmount;
            }
            outpostPlacard.setCount(numTroops);
        }
    }

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);

        // Children are created here rather than in the constructor, so playerGroup and
        // selectionClip stay null until the group is added.
        selectionClip = new Clip();
        selectionClip.setTexture(texture);
        selectionClip.setAtlasFrame(atlas.getFrame("hex_selected"));
        selectionClip.setOriginAtCenter();
        selectionClip.setScale(1.0f, 1.12f);
        selectionClip.setAutoUpdateBounds(true);
        addChild(selectionClip);
        selectionClip.setVisible(!multipleMode);

        playerGroup = new HCDisplayGroup();
        PointF originHexCenter = HexUtil.worldPosCenterOfHex(originHex);
        // Offsetting the group by the negative centre of originHex turns each neighbour's world
        // centre into a position relative to the highlight's own position.
        playerGroup.setPosition(-originHexCenter.x, -originHexCenter.y);

        // hexes around outpost hex used during placement
        for (int i = 0; i < neighborDx.length; i++) {
            int x = neighborDx[i];
            int y = neighborDy[i];
            Clip c = new Clip();
            c.setTexture(texture);
            c.setAtlasFrame(atlas.getFrame("hex_player"));
            c.setPosition(HexUtil.worldPosCenterOfHex(new HexCoord(x, y)));
            c.setOriginAtCenter();
            c.setScale(1.0f, 1.12f);
            c.setAlpha(0.5f);
            c.setAutoUpdateBounds(true);
            neighborClips[i] = c;
            playerGroup.addChild(c);
        }
        addChild(playerGroup);
        playerGroup.setVisible(multipleMode);

        sortChildren();

        // outpost placard
        outpostPlacard.setVisible(multipleMode);
    }

    @Override
    public void onRemoved() {
        outpostPlacard.removeFromParent();
        super.onRemoved();
    }

    public void setBuildOutpostPlacardVisible(boolean visible) {
        outpostPlacard.setVisible(visible);
    }

    /**
     * The null checks cover calls made before onAdded has created the child clips.
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (playerGroup != null) {
            playerGroup.setVisible(visible && multipleMode);
        }
        if (outpostPlacard != null) {
            // Attaching the placard to the label layer is deferred to the scene's event queue.
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    sortChildren();
                }
            });
            outpostPlacard.setVisible(visible && multipleMode);
        }
        if (selectionClip != null) {
            selectionClip.setVisible(visible && !multipleMode);
        }
    }

    public void show() {
        setVisible(true);
    }

    /**
     * The mode has to be set before show, since setVisible reads it to choose which parts appear.
     */
    public void show(boolean multipleMode) {
        this.multipleMode = multipleMode;
        show();
    }

    final void sortChildren() {
        // Adds the placard only when it has no parent, so repeated calls do not add it twice.
        if (outpostPlacard.getParent() == null) {
            labelLayer.addChildToLabelLayer(outpostPlacard);
        }
    }
}
