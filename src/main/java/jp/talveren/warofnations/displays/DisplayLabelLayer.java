/*
 * Draws overlays above a hex world map: a name label and an optional immunity shield for each
 * world hex, shields for the player's own towns, and occupying-army markers for non-allied target
 * towns. Shields live in one child group, while labels and army markers live in another. Each
 * group has its own alpha animator, and the two cross-fade when the zoom passes the hex-grid
 * level. Labels and immunity shields are keyed by an int the caller supplies and come from two
 * reusable pools. Model callbacks are registered in onAdded and dropped in onRemoved, and each one
 * defers its work through queueEvent.
 */
package jp.talveren.warofnations.displays;

import android.graphics.PointF;
import android.util.SparseArray;

import com.lorsarix.pure2D.DisplayObject;
import com.lorsarix.pure2D.animators.Animator.AnimatorListener;
import com.lorsarix.pure2D.animators.Animator;
import com.lorsarix.pure2D.animators.AlphaAnimator;
import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.shapes.Sprite;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.TargetTownModel;
import jp.talveren.warofnations.TargetTownModel.TargetTownModelListener;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.WorldHex;
import jp.talveren.warofnations.displays.texture.HCAtlas;
import jp.talveren.warofnations.models.listener.PlayerTownUpdateListener;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.HexUtil;
import jp.talveren.warofnations.util.ReusableObjectList;

public class DisplayLabelLayer extends HCDisplayGroup implements TargetTownModelListener, PlayerTownUpdateListener {
    // Caches shields
    public final ReusableObjectList<Sprite> spareShieldLists = new ReusableObjectList<Sprite>() {

        @Override
        protected Sprite createNewObject() {
            return createSprite();
        }

        @Override
        protected void onReset(Sprite object) {
            // Resetting a pooled shield detaches it from its group, so a released shield
            // disappears from the map without extra bookkeeping.
            detachSprite(object);
        }

        protected Sprite createSprite() {
            return new Sprite();
        }

        protected void detachSprite(Sprite sprite) {
            sprite.removeFromParent();
        }
    };
    
    public final ReusableObjectList<DisplayTownSimpleLabel> spareSimpleLabelLists = new ReusableObjectList<DisplayTownSimpleLabel>() {

        @Override
        protected DisplayTownSimpleLabel createNewObject() {
            return createLabel();
        }

        @Override
        protected void onReset(DisplayTownSimpleLabel object) {
            // As with shields, resetting a pooled label detaches it from labelGroup.
            detachLabel(object);
        }

        protected DisplayTownSimpleLabel createLabel() {
            return new DisplayTownSimpleLabel();
        }

        protected void detachLabel(DisplayTownSimpleLabel label) {
            label.removeFromParent();
        }
    };
    
    /**
     * This point is passed to setOrigin for every shield, so it is the anchor placed at the hex
     * centre for both radius 1 and radius 2.
     */
    private final static int BATTLE_SHIELD_CENTER_X = 520;
    private final static int BATTLE_SHIELD_CENTER_Y = 560;
    private final static float BATTLE_SHIELD_BIG_SCALE = 0.698f;
    private final static float BATTLE_SHIELD_SMALL_SCALE = 1.163f;

    final SparseArray<Texture> textures;
    final HCAtlas legendAtlas;
    /**
     * Keyed by the same caller-supplied key as simpleLabels, so removeLabel can drop both with one
     * key.
     */
    private final SparseArray<Sprite> immuneShields;
    private final SparseArray<DisplayTownSimpleLabel> simpleLabels;
    /**
     * Keyed by town.hexCoord.hashCode(). A hex that already has an entry is skipped by
     * addPlayerShield, which prevents duplicate shields.
     */
    private final SparseArray<Sprite> playerShields;
    final HCDisplayGroup labelGroup;
    private final HCDisplayGroup shieldGroup;
    /**
     * Keyed by PlayerTown.hashCode() on insert, update and removal.
     */
    final SparseArray<DisplayOccupyingArmy> occupyingArmies = new SparseArray<DisplayOccupyingArmy>();
    private final AlphaAnimator labelAlphaAnimator;
    private final AlphaAnimator legendAlphaAnimator;
    private final Texture simpleLabelTexture;
    private final String npcName;

    /**
     * Zero never counts as a match in updateLabel, so with guildId 0 every town gets the non-guild
     * colour and shield.
     */
    private long guildId;
    private DisplayTownSimpleLabel highlightedLabel;
    /**
     * Holds 0 when no label is hidden; sortChildren resets it to 0.
     */
    private int highlightedKey;

    /**
     * Read when new labels and army markers are created, so setLabelScale stores it first to cover
     * objects added later.
     */
    float labelScale = 1;

    public DisplayLabelLayer(SparseArray<Texture> textures, HCAtlas legendAtlas) {
        super();

        this.playerShields = new SparseArray<Sprite>();
        this.immuneShields = new SparseArray<Sprite>();
        this.simpleLabels = new SparseArray<DisplayTownSimpleLabel>();

        this.textures = textures;
        this.legendAtlas = legendAtlas;
        this.simpleLabelTexture = textures.get(R.drawable.label);
        
        // Create an animator to handle label zooming
        labelAlphaAnimator = new AlphaAnimator(null);
        // The duration is read here once and read again in both zoom handlers, so a changed zoom
        // duration takes effect on the next fade.
        labelAlphaAnimator.setDuration(HCApplication.gameModel().getZoomDuration());
        labelAlphaAnimator.setListener(new AnimatorListener() {

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationUpdate(Animator animator, float value) {

                // The animator drives labelGroup's alpha. The shared town label and the
                // occupying-army timers are synced here from that alpha as it changes, so all of
                // them fade together.
                final float alpha = labelGroup.getAlpha();

                DisplayTownLabel.getInstance().setAlpha(alpha);

                DisplayOccupyingArmy.setTimersAlpha(alpha);
            }

        });

        // Create an animator to handle legend zooming
        legendAlphaAnimator = new AlphaAnimator(null);
        legendAlphaAnimator.setDuration(HCApplication.gameModel().getZoomDuration());

        this.labelGroup = new HCDisplayGroup();
        this.shieldGroup = new HCDisplayGroup();
        // The starting alpha of 0.25 matches the value onZoomInPastHexGridLevel fades shields to.
        shieldGroup.setAlpha(0.25f);

        // Attaching each animator as a manipulator lets start() move that group's alpha toward its
        // target.
        labelGroup.addManipulator(labelAlphaAnimator);
        shieldGroup.addManipulator(legendAlphaAnimator);

        npcName = HCApplication.getContext().getString(R.string.Non_Player_Character);
    }

    public boolean addChildToLabelLayer(DisplayObject child) {
        return labelGroup.addChild(child);
    }

    /**
     * The input is copied first, so a null list adds nothing. Towns with no hexCoord are skipped.
     * A hex that already has a shield is left as it is, so calling this again with the same towns
     * adds nothing.
     */
    public void addPlayerShield(List<PlayerTown> playerTowns) {
        final List<PlayerTown> towns = new LinkedList<PlayerTown>();
        if (playerTowns != null) {
            towns.addAll(playerTowns);
        }
        for (PlayerTown town : towns) {
            if (town.hexCoord != null) {
                final int key = town.hexCoord.hashCode();

                if (playerShields.get(key) == null) {
                    PointF position = HexUtil.worldPosCenterOfHex(town.hexCoord);

                    final Sprite shield = new Sprite();
                    final Texture texture = textures.get(R.drawable.new_town_shield);
                    shield.setTexture(texture);
                    shield.setAutoUpdateBounds(true);

                    // Only town radius 1 or 2 gets an origin, position and scale; other radii keep
                    // the sprite's defaults.
                    applyShieldLayout(shield, town.radius, position);

                    shieldGroup.addChild(shield);

                    playerShields.put(key, shield);
                }
            }
        }
    }

    /**
     * Use this to get an instance of {@link DisplayOccupyingArmy} from the world map.
     * 
     * @return the corresponding {@link DisplayOccupyingArmy}
     */
    public DisplayOccupyingArmy getOccupyingArmy(HexCoord coord) {
        // Looks up by coord.hashCode() and returns null when no marker is stored under that value.
        return occupyingArmies.get(coord.hashCode());
    }

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);
        // Children are added in this order: shields, then labels and markers, then the shared town
        // label.
        addChild(shieldGroup);
        addChild(labelGroup);
        addChild(DisplayTownLabel.getInstance());

        // Labels created from now on match the camera scale at attach time.
        labelScale = getScene().getCamera().getScale().x; // match labels to the current camera scale

        TargetTownModel.getInstance().addTargetTownModelListener(this);
        HCApplication.gameModel().addPlayerTownUpdateListener(this);
    }

    /**
     * Clicking the hex whose label is hidden only restores it. Clicking another hex first restores
     * any hidden label, then hides the label stored under the new key.
     */
    public void onClick(HexCoord coord) {
        int key = coord.hashCode();

        if (highlightedKey == key) {
            sortChildren();
        } else {
            sortChildren();
            highlightLabel(key);
        }
    }

    @Override
    public void onPlayerTownAbandoned(final PlayerTown abandonedTown) {
        // An abandoned town is not removed directly; updatePlayerShield reconciles every shield
        // against the model's current town list.
        queueEvent(new Runnable() {

            @Override
            public void run() {
                updatePlayerShield();
            }
        });
    }

    @Override
    public void onPlayerTownsUpdate(List<PlayerTown> newTowns) {
        queueEvent(new Runnable() {

            @Override
            public void run() {
                updatePlayerShield();
            }
        });
    }

    @Override
    public void onRemoved() {
        HCApplication.gameModel().removePlayerTownUpdateListener(this);
        // These calls undo both registrations made in onAdded, so a detached layer gets no more
        // model callbacks.
        TargetTownModel.getInstance().removeTargetTownModelListener(this);

        removeAllChildren();

        super.onRemoved();
    }

    @Override
    public void onTargetTownsAdded(final List<PlayerTown> targetTowns) {
        queueEvent(new Runnable() {

            @Override
            public void run() {
                // All markers share one texture, fetched once per batch.
                final Texture occupyingTownMarker = textures.get(R.drawable.hyena);

                for (PlayerTown town : targetTowns) {
                    // Null towns and towns whose player is an ally get no marker.
                    if (town != null && !HCApplication.gameModel().isAlly(town.playerId)) {
                        DisplayOccupyingArmy armyDisplay = new DisplayOccupyingArmy(DisplayLabelLayer.this, town, occupyingTownMarker, legendAtlas);
                        // Putting a marker under an existing key replaces the map entry, but it
                        // does not remove the old marker from labelGroup.
                        occupyingArmies.put(town.hashCode(), armyDisplay);
                        final PointF center = HexUtil.worldPosCenterOfHex(town.hexCoord);
                        armyDisplay.setPosition(center);
                        armyDisplay.setScale(labelScale);
                        labelGroup.addChild(armyDisplay);
                    }
                }
            }
        });
    }

    @Override
    public void onTargetTownsRemoved(final List<PlayerTown> removedTowns) {
        queueEvent(new Runnable() {

            @Override
            public void run() {
                for (PlayerTown town : removedTowns) {
                    DisplayOccupyingArmy armyDisplay = occupyingArmies.get(town.hashCode());
                    // The entry is removed even when no marker was stored. Only a found marker is
                    // detached.
                    occupyingArmies.remove(town.hashCode());
                    if (armyDisplay != null) {
                        armyDisplay.removeFromParent();
                    }
                }
            }
        });
    }

    @Override
    public void onTargetTownsUpdated(final List<PlayerTown> playerTowns) {
        queueEvent(new Runnable() {

            @Override
            public void run() {
                final Texture occupyingTownMarker = textures.get(R.drawable.hyena);

                // Collects the hash of every town kept in this batch. Afterwards, any stored
                // marker whose key is missing from this set is removed.
                final Set<Integer> updatedIndexes = new HashSet<Integer>();

                for (PlayerTown playerTown : playerTowns) {
                    if (playerTown != null && !HCApplication.gameModel().isAlly(playerTown.playerId)) {
                        DisplayOccupyingArmy armyDisplay = occupyingArmies.get(playerTown.hashCode());
                        // If we already have a display for the town
                        if (armyDisplay != null) {
                            // Update the display
                            armyDisplay.update(playerTown);
                        }
                        // If there is no display
                        else {
                            // Create a new display
                            armyDisplay = new DisplayOccupyingArmy(DisplayLabelLayer.this, playerTown, occupyingTownMarker, legendAtlas);
                            occupyingArmies.put(playerTown.hashCode(), armyDisplay);
                            final PointF center = HexUtil.worldPosCenterOfHex(playerTown.hexCoord);
                            armyDisplay.setPosition(center);
                            armyDisplay.setScale(labelScale);
                            labelGroup.addChild(armyDisplay);
                        }
                        // Adds the index to a set for later use
                        updatedIndexes.add(playerTown.hashCode());
                    }
                }

                // Removes all towns not on the input list
                for (int i = occupyingArmies.size() - 1; i >= 0; i--) {
                    // The loop walks from the last index down, because removing an entry shifts
                    // the indices after it. With keys {A, B, C} and input {B, D}, B is updated, D
                    // is created, and then C and A are removed.
                    int key = occupyingArmies.keyAt(i);
                    if (!updatedIndexes.contains(key)) {
                        DisplayOccupyingArmy armyDisplay = occupyingArmies.get(key);
                        occupyingArmies.remove(key);
                        if (armyDisplay != null) {
                            armyDisplay.removeFromParent();
                        }
                    }
                }
            }
        });
    }

    /**
     * On zooming in, labels fade to full opacity and shields fade back to 0.25.
     * onZoomOutPastHexGridLevel reverses this, taking labels to 0 and shields to 0.6.
     */
    public void onZoomInPastHexGridLevel() {
        labelAlphaAnimator.setDuration(HCApplication.gameModel().getZoomDuration());
        legendAlphaAnimator.setDuration(HCApplication.gameModel().getZoomDuration());
        labelAlphaAnimator.start(1f);
        legendAlphaAnimator.start(0.25f);
    }

    public void onZoomOutPastHexGridLevel() {

        labelAlphaAnimator.setDuration(HCApplication.gameModel().getZoomDuration());
        legendAlphaAnimator.setDuration(HCApplication.gameModel().getZoomDuration());

        labelAlphaAnimator.start(0f);
        legendAlphaAnimator.start(0.6f);
    }

    /**
     * Each map entry is removed before its object goes back to its pool. A key with no label or no
     * shield is ignored for that part.
     */
    public void removeLabel(int key) {
        {
            DisplayTownSimpleLabel label = simpleLabels.get(key);
            if (label != null) {
                simpleLabels.remove(key);
                spareSimpleLabelLists.release(label);
            }
        }
        {
            Sprite shield = immuneShields.get(key);
            if (shield != null) {
                immuneShields.remove(key);
                spareShieldLists.release(shield);
            }
        }
    }

    public void removePlayerShield() {
        // Detaching a sprite does not change the map, so the size read once stays valid for the
        // whole loop; clear() then empties the map.
        final int length = playerShields.size();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                playerShields.valueAt(i).removeFromParent();
            }
            playerShields.clear();
        }
    }

    @Override
    public void reset() {
        shieldGroup.reset();
        labelGroup.reset();
        playerShields.clear();
        spareShieldLists.clear();
        spareSimpleLabelLists.clear();
        immuneShields.clear();
        simpleLabels.clear();
        occupyingArmies.clear();
    }

    public void setGuildId(long guildId) {
        this.guildId = guildId;
    }

    /**
     * The stored scale takes effect at once, but existing children of labelGroup are rescaled
     * later in a queued event. The shared town label is scaled immediately.
     */
    public void setLabelScale(final float scale) {
        labelScale = scale;

        if (labelGroup != null) {
            queueEvent(new Runnable() {

                @Override
                public void run() {
                    if (labelGroup != null) {
                        final int len = labelGroup.getNumChildren();
                        for (int i = 0; i < len; i++) {
                            DisplayObject label = labelGroup.getChildAt(i);
                            if (label != null) {
                                label.setScale(scale);
                            }
                        }
                    }
                }
            });
        }

        DisplayTownLabel.getInstance().setScale(scale);
    }

    /**
     * Creates or refreshes the label for one hex, then adds or removes its immunity shield
     * depending on deltaImmuneUntil.
     */
    public void updateLabel(WorldHex worldHex, int key) {
        final String name;
        // Any positive npcPlayerId shows the shared NPC name instead of the hex's playerName.
        if (worldHex.npcPlayerId > 0) {
            name = npcName;
        } else {
            name = worldHex.playerName;
        }

        final int color;
        final int shieldTextureRef;

        // Towns of the player's own guild
        if (guildId != 0 && guildId == worldHex.guildId) {
            // Guild towns get one colour and shield texture pair; every other town gets the second
            // pair.
            color = -8519910;
            shieldTextureRef = 2130837888;
        }
        // All other towns
        else {
            color = -184064;
            shieldTextureRef = 2130837889;
        }

        // Create or update the name label
        final PointF center = HexUtil.worldPosCenterOfHex(worldHex.hexCoord);
        DisplayTownSimpleLabel label = simpleLabels.get(key);
        if (label == null) {
            label = spareSimpleLabelLists.acquire();
            label.init(simpleLabelTexture, worldHex.leagueTier, worldHex.playerLevel, name, color);
            // The label sits below the hex centre by the town radius times 121, plus 80. For
            // radius 2 that is 2 * 121 + 80 = 322 units from the centre.
            label.setPosition(center.x, center.y + worldHex.townRadius * 121f + 80);
            simpleLabels.append(key, label);
            label.setScale(labelScale);
            // The update calls repeat the values just passed to init.
            label.updateLevel(worldHex.playerLevel);
            label.updatePlayerName(name);
            label.updateTier(worldHex.leagueTier);
            labelGroup.addChild(label);
        } else {
            label.updateLevel(worldHex.playerLevel);
            label.updatePlayerName(name);
            // Only an existing label is recoloured, so a town that changes guild gets its new
            // colour here.
            label.updateColor(color);
            label.updateTier(worldHex.leagueTier);
        }

        Sprite shield = immuneShields.get(key);
        // If the town has immunity, build a new shield and bind it to the map
        if (worldHex.deltaImmuneUntil > 0) {
            // An existing shield keeps its original texture and layout even if the guild match or
            // radius has changed since.
            if (shield == null) {
                shield = spareShieldLists.acquire();
                shield.setTexture(textures.get(shieldTextureRef));
                shield.setAutoUpdateBounds(true);

                applyShieldLayout(shield, worldHex.townRadius, center);

                immuneShields.append(key, shield);
                shieldGroup.addChild(shield);
            }
        }
        // else if the town does not have immunity
        else {
            // if the town currently has an immunity shield, remove it from the map
            if (shield != null) {
                // The shield goes back to its pool, whose reset detaches it from shieldGroup.
                immuneShields.remove(key);
                spareShieldLists.release(shield);
            }
        }
    }

    /**
     * Only removes shields: any shield whose hex is not among the model's current towns is
     * detached and dropped. An empty shield map skips the model query. New towns get shields only
     * through addPlayerShield.
     */
    public void updatePlayerShield() {
        try {
            if (playerShields.size() > 0) {
                List<PlayerTown> playerTowns = HCApplication.gameModel().getTownsCopy();
                Set<Integer> updatedIndexes = new HashSet<Integer>();
                for (PlayerTown playerTown : playerTowns) {
                    updatedIndexes.add(playerTown.hexCoord.hashCode());
                }

                // Removes all towns not on the input list
                final int length = playerShields.size();
                if (length > 0) {
                    // The loop goes from the last index down, so removing an entry does not shift
                    // the indices still to visit.
                    for (int i = length - 1; i >= 0; i--) {
                        int key = playerShields.keyAt(i);
                        if (!updatedIndexes.contains(key)) {
                            playerShields.valueAt(i).removeFromParent();
                            playerShields.remove(key);
                        }
                    }
                }
            }
        } catch (final Exception ignored) {
        }
    }

    /**
     * Both radii use the same origin and position and differ only in scale: radius 1 gets 0.698
     * and radius 2 gets 1.163.
     */
    private static final void applyShieldLayout(Sprite shield, int townRadius, PointF worldPosition) {
        if (townRadius == 1) {
            shield.setOrigin(BATTLE_SHIELD_CENTER_X, BATTLE_SHIELD_CENTER_Y);
            shield.setPosition(worldPosition);
            shield.setScale(BATTLE_SHIELD_BIG_SCALE);
        } else if (townRadius == 2) {
            shield.setOrigin(BATTLE_SHIELD_CENTER_X, BATTLE_SHIELD_CENTER_Y);
            shield.setPosition(worldPosition);
            shield.setScale(BATTLE_SHIELD_SMALL_SCALE);
        }
    }

    /**
     * Hides the label for the key and remembers it so sortChildren can show it again. A key with
     * no label changes nothing.
     */
    private void highlightLabel(int key) {
        final DisplayTownSimpleLabel label = simpleLabels.get(key);
        if (label != null) {
            highlightedLabel = label;
            highlightedLabel.setVisible(false);
            highlightedKey = key;
        }
    }

    /**
     * Shows the hidden label again, if there is one, and clears the highlight state. No children
     * are reordered.
     */
    private void sortChildren() {
        if (highlightedLabel != null) {
            highlightedLabel.setVisible(true);
            highlightedLabel = null;
            highlightedKey = 0;
        }
    }
}
