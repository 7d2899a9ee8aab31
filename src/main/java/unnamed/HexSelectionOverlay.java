/*
 * Draws a highlight over one map hex. A non-selectable hex gets a single selection sprite. A
 * selectable hex gets half-transparent sprites on its neighbouring hexes, plus a troop-count
 * placard for a player hex. onAdded must run before updateHex because it builds those sprites;
 * setState stores the two flags and shows the overlay, and setVisible recomputes which children
 * are visible.
 */
package unnamed;

import jp.talveren.warofnations.util.HexUtil;

import android.graphics.Point;
import android.graphics.PointF;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.NpcHexUnit;
import jp.talveren.warofnations.displays.OutpostPlacard;
import jp.talveren.warofnations.displays.SortedDisplayContainer;
import jp.talveren.warofnations.displays.LabelLayer;
import jp.talveren.warofnations.models.map.HexCoord;

public class HexSelectionOverlay extends SortedDisplayContainer {


    /**
     * This single texture is shared by the selection sprite and every neighbour sprite; their
     * regions come from resourceManager.
     */
    public final Texture texture;
    public final XmlTextureAtlas resourceManager;
    /**
     * Only whether this is null is checked: when it is null, updateHex leaves the neighbour
     * sprites' visibility untouched.
     */
    public final DisplayStaticMapLayer hexStateProvider;
    public final LabelLayer parentLayer;
    /**
     * Reused on every updateHex call to hold the world origin, instead of allocating a new
     * HexCoord each time.
     */
    public final HexCoord tempHexCoord = new HexCoord();
    /**
     * Selectable mode shows the neighbour sprites and the count label, and non-selectable mode
     * shows only selectionSprite.
     */
    public boolean isSelectable;
    public boolean isPlayerHex;
    public AnimatedSprite2 selectionSprite;
    public SortedDisplayContainer playerContainer;
    /**
     * Holds one slot per neighbour of a hex, sized from HexUtil.getNeighbors(0, 0). onAdded fills
     * the slots in the same neighbour order that updateHex indexes.
     */
    public final AnimatedSprite2[] playerSprites;
    /**
     * The label is created here but added to parentLayer, not to this container, so its attachment
     * is handled by attachLabel and onRemoved.
     */
    public final OutpostPlacard unitCountLabel;


    public HexSelectionOverlay(Texture texture, XmlTextureAtlas resourceManager, DisplayStaticMapLayer hexStateProvider, LabelLayer parentLayer) {
        this.texture = texture;
        this.resourceManager = resourceManager;
        this.hexStateProvider = hexStateProvider;
        this.parentLayer = parentLayer;

        playerSprites = new AnimatedSprite2[HexUtil.getNeighbors(0, 0).size()];
        unitCountLabel = new OutpostPlacard();
    }

    /**
     * A static hop used by the runnable that setVisible queues.
     */
    public static void refreshFrom(HexSelectionOverlay overlay) {
        overlay.attachLabel();
    }

    /**
     * show ends in setVisible, which derives child visibility from the new flags. The sprites'
     * regions only change on the next updateHex.
     */
    public void setState(boolean isSelectable, boolean isPlayerHex) {
        this.isSelectable = isSelectable;
        this.isPlayerHex = isPlayerHex;
        show();
    }

    /**
     * Moves the overlay to the hex centre. In selectable mode it also sets the region of every
     * neighbour sprite and, for a player hex, the troop count. playerSprites must already be
     * filled by onAdded.
     */
    public void updateHex(HexCoord hexCoord) {
        PointF pos = HexUtil.worldPosCenterOfHex(hexCoord);
        setPosition(pos);

        if (isSelectable) {
            AtlasRegion hexRegion = isPlayerHex ? resourceManager.getRegion("hex_player") : resourceManager.getRegion("hex_selected");
            if (isPlayerHex) {
                unitCountLabel.setVisible(true);
                // The label is offset on y by 160 / layoutType; for example, a layoutType of 2
                // gives an offset of 80.
                unitCountLabel.setPosition(pos.x, pos.y + 160 / HCBaseApplication.layoutType);

                // Sums the amount of every unit on this hex, by its distance from the world's
                // origin. An empty list shows 0.
                int troopCount = 0;
                tempHexCoord.column = HCApplication.getDataStore().getOriginX();
                tempHexCoord.row = HCApplication.getDataStore().getOriginY();
                List<NpcHexUnit> troops = HCBaseApplication.currentComponentRegistry().getNpcHexUnits((int) HexUtil.linearDistanceFrom(hexCoord, tempHexCoord));
                for (NpcHexUnit unit : troops) {
                    troopCount += unit.amount;
                }

                unitCountLabel.setCount(troopCount);
            } else {
                unitCountLabel.setVisible(false);
            }

            int size = HexUtil.getNeighbors(0, 0).size();
            for (int i = 0; i < size; i++) {
                Point point = HexUtil.getNeighbors(0, 0).get(i);
                AnimatedSprite2 playerSprite = playerSprites[i];
                playerSprite.setSource(hexRegion);
                if (hexStateProvider != null) {
                    // Checks the cell at the hex's column plus the offset's x and the hex's row
                    // plus the offset's y. For example, offset (1, 0) from hex (5, 3) checks cell
                    // (6, 3), and the sprite shows only when the map has no cell there.
                    playerSprite.setVisible(HCApplication.getDataStore().worldMap.getCell(point.x + hexCoord.column, point.y + hexCoord.row) == null);
                }
            }
        }
    }

    public void setLabelVisible(boolean value) {
        unitCountLabel.setVisible(value);
    }

    public void hide() {
        setVisible(false);
    }

    public void show() {
        setVisible(true);
    }

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);

        selectionSprite = new AnimatedSprite2();
        selectionSprite.setTexture(texture);
        selectionSprite.setSource(resourceManager.getRegion("hex_selected"));
        selectionSprite.setOriginAtCenter();
        selectionSprite.setScale(1, 1.12f);
        selectionSprite.setAutoUpdateBounds(true);
        addChild(selectionSprite);
        // Visibility follows the current flag, so a setState made before the overlay was added
        // still takes effect.
        selectionSprite.setVisible(!isSelectable);

        playerContainer = new SortedDisplayContainer();
        PointF centerPoint = HexUtil.worldPosCenterOfHex(new HexCoord());
        // Shifting the container by minus the origin hex's centre makes each sprite, placed at its
        // neighbour offset's world centre, sit around this overlay's own hex.
        playerContainer.setPosition(-centerPoint.x, -centerPoint.y);
        int size = HexUtil.getNeighbors(0, 0).size();
        for (int i = 0; i < size; i++) {
            Point point = HexUtil.getNeighbors(0, 0).get(i);
            AnimatedSprite2 playerSprite = new AnimatedSprite2();
            playerSprite.setTexture(texture);
            playerSprite.setSource(resourceManager.getRegion("hex_player"));

            playerSprite.setPosition(HexUtil.worldPosCenterOfHex(new HexCoord(point.x, point.y)));
            playerSprite.setOriginAtCenter();
            playerSprite.setScale(1, 1.12f);
            playerSprite.setAlpha(0.5f);
            playerSprite.setAutoUpdateBounds(true);
            playerSprites[i] = playerSprite;
            playerContainer.addChild(playerSprite);
        }
        addChild(playerContainer);
        playerContainer.setVisible(isSelectable);

        // Attaches the label as the overlay joins the scene; attachLabel does nothing if the label
        // already has a parent.
        attachLabel();

        unitCountLabel.setVisible(isSelectable);
    }

    public final void attachLabel() {
        if (unitCountLabel.getParent() == null) {
            parentLayer.addLabel(unitCountLabel);
        }
    }

    @Override
    public void onRemoved() {
        // The label lives in parentLayer, so it has to be detached here by hand or it would remain
        // after this overlay is removed.
        unitCountLabel.removeFromParent();
        super.onRemoved();
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);

        // playerContainer and selectionSprite are null until onAdded runs, and setVisible can be
        // reached before that through setState or show.
        if (playerContainer != null) {
            playerContainer.setVisible(visible && isSelectable);
        }
        if (unitCountLabel != null) {
            // Queues a re-attach of the label in case it was detached, unless this overlay is gone
            // by the time it runs.
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (getParent() != null) {
                        HexSelectionOverlay.refreshFrom(HexSelectionOverlay.this);
                    }
                }
            });

            unitCountLabel.setVisible(visible && isSelectable);
        }
        if (selectionSprite != null) {
            selectionSprite.setVisible(visible && !isSelectable);
        }
    }

}
