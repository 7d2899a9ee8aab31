/*
 * Manages the map's hex labels, town emblems and protection shields, held in two child containers:
 * a shield layer kept partly transparent and a label layer. Hex labels and hex shields are stored
 * in SparseArrays by a caller-given key and reused through ObjectPool3 pools. Player shields are
 * keyed by coordinate hash and town emblems by town hash. While attached to a scene, the layer
 * listens to EventManager for zoom and town events, and most of the resulting display changes are
 * queued with queueEvent. Zooming across the world map's default ratio fades labels in or out, and
 * while labels are shown each zoom rescales them by the inverse of the zoom.
 */
package jp.talveren.warofnations.displays;

import jp.talveren.warofnations.util.HexUtil;

import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import com.lorsarix.pure2D.DisplayObject;
import com.lorsarix.pure2D.Manipulatable;
import com.lorsarix.pure2D.Camera;
import com.lorsarix.pure2D.animators.AlphaAnimator;
import com.lorsarix.pure2D.animators.Animator;
import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.shapes.Sprite;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.WorldHex;
import jp.talveren.warofnations.displays.texture.HCTextureManager;
import jp.talveren.warofnations.models.map.HexCoord;

import unnamed.DrawableResources;
import unnamed.HexFlags;
import unnamed.ObjectPool3;
import unnamed.StringRes;
import unnamed.WarRules;
import unnamed.XmlTextureAtlas;

public class LabelLayer extends SortedDisplayContainer implements EventManager.OnEventReceivedListener {
    /**
     * Scale for each shield size class, looked up by placeShield from a town radius; classes other
     * than 0, 1 and 2 fall back to 1.0.
     */
    public static final SparseArray SHIELD_SCALES = new SparseArray() {
        {
            put(0, 0.32F);
            put(1, 0.698F);
            put(2, 1.163F);
        }
    };
    public Camera mCamera;
    public XmlTextureAtlas mTownAtlas;
    public Texture mTownTextures;
    public long mFriendlyId;
    /**
     * The single label hidden for the current selection; showHiddenLabel restores it and clears
     * this reference.
     */
    public DisplayTownSimpleLabel mHiddenLabel;
    /**
     * A recycled shield is detached from its parent so that a reused one can be added to the
     * shield container again.
     */
    public final ObjectPool3 mShieldPool = new ObjectPool3() {
        @Override
        public void resetObject(Object o) {
            resetShield((Sprite) o);
        }

        @Override
        public Sprite createObject() {
            return new Sprite();
        }

        public void resetShield(Sprite shield) {
            shield.removeFromParent();
        }
    };
    /**
     * A recycled label is made visible again, undoing hideLabel, and detached before reuse.
     */
    public final ObjectPool3 mLabelPool = new ObjectPool3() {
        @Override
        public void resetObject(Object o) {
            resetLabel((DisplayTownSimpleLabel) o);
        }

        @Override
        public DisplayTownSimpleLabel createObject() {
            return new DisplayTownSimpleLabel();
        }

        public void resetLabel(DisplayTownSimpleLabel label) {
            label.setVisible(true);
            label.removeFromParent();
        }
    };
    /**
     * Scale given to new labels and emblems when they are created; onCameraZoomChanged sets it to
     * 1 / zoom.
     */
    public float mLabelScale = 1.0F;
    /**
     * Records which side of the zoom threshold the labels are on, so each fade starts only once
     * per crossing.
     */
    public boolean mLabelsShown = true;
    /**
     * Town emblems, keyed by town.hashCode().
     */
    public final SparseArray mTownEmblemDisplays = new SparseArray<>();
    /**
     * Shields for the player's own towns, keyed by the hash code of the town's hex coordinate;
     * these Sprites are not pooled.
     */
    public final SparseArray mPlayerShields = new SparseArray<>();
    /**
     * Pooled shields for labelled hexes, under the same keys as mDisplayTownSimpleLabels.
     */
    public final SparseArray mHexShields = new SparseArray<>();
    public final SparseArray mDisplayTownSimpleLabels = new SparseArray<>();
    /**
     * Scratch point filled in updateDisplayTownSimpleLabel and reused on every call, so its value
     * is not kept between calls.
     */
    public final PointF mTempPoint = new PointF();
    public final HCTextureManager mTextureManager;
    public final XmlTextureAtlas mAtlas;
    public final Texture mLevelHolderTexture;
    public final AlphaAnimator mLabelFade;
    public final AlphaAnimator mShieldFade;
    public final SortedDisplayContainer mLabelContainer;
    public final SortedDisplayContainer mShieldContainer;
    public final String mRestrictedLabel;
    public final String mNeutralLabel;
    public final String mTosLabel;

    public LabelLayer(HCTextureManager manager, XmlTextureAtlas atlas) {
        mTextureManager = manager;
        mAtlas = atlas;
        mLevelHolderTexture = manager.getTexture(DrawableResources.level_holder);
        mLabelFade = new AlphaAnimator(null);
        // Each fade step copies the label container's alpha to every town emblem through
        // setAllAlpha, and to the shared DisplayTownLabel, which is a child of this layer rather
        // than of the label container.
        mLabelFade.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {}

            @Override
            public void onAnimationUpdate(Animator animator, float progress) {
                float alpha = mLabelContainer.getAlpha();
                DisplayTownLabel.getInstance().setAlpha(alpha);
                TownEmblemDisplay.setAllAlpha(alpha);
            }
        });
        mShieldFade = new AlphaAnimator(null);
        mLabelContainer = new SortedDisplayContainer();
        mShieldContainer = new SortedDisplayContainer();
        // Shields start at 0.25 alpha, the same value fadeInLabels returns them to.
        mShieldContainer.setAlpha(0.25F);
        mLabelContainer.addManipulator(mLabelFade);
        mShieldContainer.addManipulator(mShieldFade);
        mRestrictedLabel = HCBaseApplication.getAppContext().getString(StringRes.string_944);
        mNeutralLabel = HCBaseApplication.getAppContext().getString(StringRes.string_986);
        mTosLabel = HCBaseApplication.getAppContext().getString(StringRes.TOS_BOTTOM_INFO);
    }

    /**
     * Fades last as long as the world map's delay, taken as milliseconds by the animators.
     */
    private int getFadeDuration() {
        return HCApplication.getGameState().worldMap.getDelayMillis();
    }

    /**
     * Queued removal of the emblems for each town's hex coordinate; a null list does nothing.
     */
    private void removeTargetTowns(List towns) {
        if (towns != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    for (PlayerTown town : (List<PlayerTown>) towns) {
                        removeTownEmblemDisplay(town.hexCoord);
                    }
                }
            });
        }
    }

    /**
     * For target towns, an emblem already stored under the town's key is given the new town data;
     * otherwise a new emblem is placed at the hex centre with the current label scale. Towns that
     * are not targets are skipped, not removed.
     */
    private void updateTargetTowns(List towns) {
        if (towns == null) {
            return;
        }
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mTextureManager.getTexture(DrawableResources.map_atlas2);
                for (PlayerTown town : (List<PlayerTown>) towns) {
                    if (isTargetTown(town)) {
                        TownEmblemDisplay existing = (TownEmblemDisplay) mTownEmblemDisplays.get(town.hashCode());
                        if (existing != null) {
                            existing.setTown(town);
                            continue;
                        }
                        DisplayObject townLabel = new TownEmblemDisplay(LabelLayer.this, town, mTownTextures, mTownAtlas);
                        mTownEmblemDisplays.put(town.hashCode(), townLabel);
                        townLabel.setPosition(HexUtil.worldPosCenterOfHex(town.hexCoord));
                        townLabel.setScale(mLabelScale);
                        mLabelContainer.addChild(townLabel);
                    }
                }
            }
        });
    }

    /**
     * The origin is divided by HCBaseApplication.layoutType with integer division, so a value of 2
     * gives (260, 280). The scale comes from SHIELD_SCALES, so size class 1 gives 0.698.
     */
    public static void placeShield(Sprite shield, int sizeClass, PointF point) {
        int scale = HCBaseApplication.layoutType;
        shield.setOrigin(520 / scale, 560 / scale);
        shield.setPosition(point);
        shield.setScale(((Float) SHIELD_SCALES.get(sizeClass, Float.valueOf(1.0F))).floatValue());
    }

    /**
     * Empties both containers, every map and both pools, but leaves the two containers themselves
     * attached to this layer.
     */
    @Override
    public void clearChildren() {
        mShieldContainer.clearChildren();
        mLabelContainer.clearChildren();
        mPlayerShields.clear();
        mShieldPool.clear();
        mLabelPool.clear();
        mHexShields.clear();
        mDisplayTownSimpleLabels.clear();
        mTownEmblemDisplays.clear();
    }

    /**
     * Index 0 puts the object first among the label container's children.
     */
    public boolean addLabelAtBottom(DisplayObject object) {
        return mLabelContainer.addChild(object, 0);
    }

    public boolean addLabel(DisplayObject object) {
        return mLabelContainer.addChild(object);
    }

    /**
     * Works on a copy of the list. A town without a coordinate is skipped, and a coordinate that
     * already has a shield does not get a second one.
     */
    public void addPlayerShields(List towns) {
        List townsCopy = new LinkedList<>();
        if (towns != null) {
            townsCopy.addAll(towns);
        }
        for (PlayerTown town : (List<PlayerTown>) townsCopy) {
            HexCoord coord = town.hexCoord;
            if (coord != null) {
                int hashCode = coord.hashCode();
                if (mPlayerShields.get(hashCode) == null) {
                    PointF point = HexUtil.worldPosCenterOfHex(town.hexCoord);
                    Sprite shield = new Sprite();
                    shield.setTexture(mTextureManager.getTexture(DrawableResources.shield_atlas_player));
                    shield.setAutoUpdateBounds(true);
                    placeShield(shield, town.radius, point);
                    mShieldContainer.addChild(shield);
                    mPlayerShields.put(hashCode, shield);
                }
            }
        }
    }

    /**
     * Holdout and TOS hexes show their event tier; all other hexes show the owner's player level.
     */
    public final int getHexLevel(WorldHex hex) {
        if (HexFlags.isHoldoutHex(hex)) {
            return hex.eventEntityTier;
        }
        if (HexFlags.isTosHex(hex)) {
            return hex.eventEntityTier;
        }
        return hex.playerLevel;
    }

    /**
     * The first matching case wins: protected zone, then an NPC owner (npcPlayerId > 0), then TOS,
     * then a holdout's occupying guild name, else the player name. So a protected hex owned by an
     * NPC still reads as restricted.
     */
    public final String getHexName(WorldHex hex) {
        if (HCApplication.getGameState().worldMap.isInProtectedZone(hex.hexCoord.column, hex.hexCoord.row)) {
            return mRestrictedLabel;
        }
        if (hex.npcPlayerId > 0) {
            return mNeutralLabel;
        }
        if (HexFlags.isTosHex(hex)) {
            return mTosLabel;
        }
        if (HexFlags.isHoldoutHex(hex)) {
            return hex.kohOccupyingGuildName;
        }
        return hex.playerName;
    }

    public TownEmblemDisplay getTownSprite(HexCoord coord) {
        return (TownEmblemDisplay) mTownEmblemDisplays.get(coord.hashCode());
    }

    /**
     * Only one hidden label is remembered, so the previous one must be shown first, as
     * setSelectedHex does; an unknown key hides nothing.
     */
    public final void hideLabel(int key) {
        DisplayTownSimpleLabel label = (DisplayTownSimpleLabel) mDisplayTownSimpleLabels.get(key);
        if (label != null) {
            mHiddenLabel = label;
            label.setVisible(false);
        }
    }

    /**
     * For a type 5 hex, the key is that of the first stored label whose hex is also type 5 with
     * the same guildId; for other hexes it is the coordinate hash. A null coordinate or no match
     * leaves -1. Deselecting only restores the hidden label, while selecting restores it and then
     * hides the new one.
     */
    public void setSelectedHex(HexCoord coord, boolean selected) {
        int key = -1;
        if (coord != null) {
            WorldHex hex = HCApplication.getGameState().worldMap.getHex(coord.column, coord.row);
            if (hex != null && hex.type == 5) {
                // hexes of this type share one label, find the one with the same owner
                for (int i = 0; i < mDisplayTownSimpleLabels.size(); i++) {
                    int keyAt = mDisplayTownSimpleLabels.keyAt(i);
                    WorldHex other = HCApplication.getGameState().worldMap.getHexByKey(keyAt);
                    if (other != null && other.type == 5 && other.guildId == hex.guildId) {
                        key = keyAt;
                        break;
                    }
                }
            } else {
                key = coord.hashCode();
            }
        }
        if (!selected) {
            showHiddenLabel();
            return;
        }
        showHiddenLabel();
        hideLabel(key);
    }

    /**
     * Queued removal of the abandoned hex's emblem; a null hex does nothing.
     */
    public final void removeAbandonedTown(WorldHex hex) {
        if (hex != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    removeTownEmblemDisplay(hex.hexCoord);
                }
            });
        }
    }

    /**
     * Unlike updateTargetTowns, this does not look for an existing emblem: every target town gets
     * a new one stored under its key.
     */
    public final void addTargetTowns(List towns) {
        if (towns == null) {
            return;
        }
        queueEvent(new Runnable() {
            @Override
            public void run() {
                for (PlayerTown town : (List<PlayerTown>) towns) {
                    if (isTargetTown(town)) {
                        DisplayObject townLabel = new TownEmblemDisplay(LabelLayer.this, town, mTownTextures, mTownAtlas);
                        mTownEmblemDisplays.put(town.hashCode(), townLabel);
                        townLabel.setPosition(HexUtil.worldPosCenterOfHex(town.hexCoord));
                        townLabel.setScale(mLabelScale);
                        mLabelContainer.addChild(townLabel);
                    }
                }
            }
        });
    }

    /**
     * Labels fade to fully opaque and shields back to 0.25.
     */
    public final void fadeInLabels() {
        int duration = getFadeDuration();
        mLabelFade.setDuration(duration);
        mShieldFade.setDuration(duration);
        mLabelFade.start(1.0F);
        mShieldFade.start(0.25F);
    }

    /**
     * Labels fade out completely while shields rise to 0.6, so zoomed out the shields become more
     * visible as the labels vanish.
     */
    public final void fadeOutLabels() {
        int duration = getFadeDuration();
        mLabelFade.setDuration(duration);
        mShieldFade.setDuration(duration);
        mLabelFade.start(0.0F);
        mShieldFade.start(0.6F);
    }

    /**
     * The map entry is removed even when no emblem was stored under that coordinate's hash.
     */
    public final void removeTownEmblemDisplay(HexCoord coord) {
        int hashCode = coord.hashCode();
        DisplayObject townLabel = (TownEmblemDisplay) mTownEmblemDisplays.get(hashCode);
        mTownEmblemDisplays.remove(hashCode);
        if (townLabel != null) {
            townLabel.removeFromParent();
        }
    }

    /**
     * Town lists arrive as serializable ArrayLists under "targetTowns", and the zoom arrives as a
     * float under "cameraZoom"; unknown events are ignored.
     */
    @Override
    public void onEvent(String event, Bundle bundle) {
        switch (event) {
            case "onNonPlayerTownAbandoned":
                removeAbandonedTown((WorldHex) bundle.getSerializable(WorldHex.class.getName()));
                return;
            case "onTargetTownsUpdated":
                updateTargetTowns((ArrayList) bundle.getSerializable("targetTowns"));
                return;
            case "onCameraZoomChanged":
                onCameraZoomChanged(bundle.getFloat("cameraZoom"));
                return;
            case "onPlayerTownsChanged":
            case "onPlayerTownAbandoned":
                {
                    // Both town events trigger the same queued shield refresh.
                    queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            LabelLayer.this.refreshPlayerShields();
                        }
                    });
                    return;
                }
            case "onTargetTownsAdded":
                addTargetTowns((ArrayList) bundle.getSerializable("targetTowns"));
                return;
            case "onTargetTownsRemoved":
                removeTargetTowns((ArrayList) bundle.getSerializable("targetTowns"));
                return;
            default:
                return;
        }
    }

    /**
     * Returns the label and shield for the key to their pools, whose reset detaches them; a
     * missing entry is skipped.
     */
    public void removeDisplayTownSimpleLabel(int key) {
        DisplayTownSimpleLabel label = (DisplayTownSimpleLabel) mDisplayTownSimpleLabels.get(key);
        if (label != null) {
            mDisplayTownSimpleLabels.remove(key);
            mLabelPool.recycle(label);
        }
        Sprite shield = (Sprite) mHexShields.get(key);
        if (shield != null) {
            mHexShields.remove(key);
            mShieldPool.recycle(shield);
        }
    }

    /**
     * Player shields are detached and forgotten, not pooled.
     */
    public void clearPlayerShields() {
        int size = mPlayerShields.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                ((Sprite) mPlayerShields.valueAt(i)).removeFromParent();
            }
            mPlayerShields.clear();
        }
    }

    public final void showHiddenLabel() {
        DisplayObject hiddenLabel = mHiddenLabel;
        if (hiddenLabel != null) {
            hiddenLabel.setVisible(true);
            mHiddenLabel = null;
        }
    }

    public void setTownResources(XmlTextureAtlas atlas, Texture textures) {
        mTownAtlas = atlas;
        mTownTextures = textures;
    }

    public void setFriendlyId(long friendlyId) {
        mFriendlyId = friendlyId;
    }

    /**
     * The scale is the inverse of the zoom, so zoom 2 gives scale 0.5. Crossing the default ratio
     * in either direction starts a fade, and a zoom exactly equal to it starts none. While labels
     * are shown, the rescale of the container's children is queued and the shared DisplayTownLabel
     * is rescaled at once.
     */
    public final void onCameraZoomChanged(float zoom) {
        float scale = 1.0F / zoom;
        mLabelScale = scale;
        float threshold = (float) HCApplication.getGameState().worldMap.getDefaultRatio();
        if (zoom > threshold && !mLabelsShown) {
            mLabelsShown = true;
            fadeInLabels();
        } else if (zoom < threshold && mLabelsShown) {
            mLabelsShown = false;
            fadeOutLabels();
        }
        if (mLabelsShown) {
            if (mLabelContainer != null) {
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        if (mLabelContainer != null) {
                            for (int i = 0; i < mLabelContainer.getNumChildren(); i++) {
                                Manipulatable childAt = mLabelContainer.getChildAt(i);
                                if (childAt != null) {
                                    childAt.setScale(scale);
                                }
                            }
                        }
                    }
                });
            }
            DisplayTownLabel.getInstance().setScale(scale);
        }
    }

    /**
     * The shield container is added before the label container and the shared DisplayTownLabel.
     * mLabelScale starts at the camera's x scale until the first zoom event sets it to 1 / zoom.
     */
    @Override
    public void onAdded(Container container) {
        super.onAdded(container);
        addChild(mShieldContainer);
        addChild(mLabelContainer);
        addChild(DisplayTownLabel.getInstance());
        mCamera = getScene().getCamera();
        EventManager manager = EventManager.getInstance();
        manager.addListener(this, "onCameraZoomChanged");
        mLabelScale = mCamera.getScale().x;
        manager.addListener(this, "onPlayerTownAbandoned");
        manager.addListener(this, "onPlayerTownsChanged");
        manager.addListener(this, "onTargetTownsAdded");
        manager.addListener(this, "onTargetTownsRemoved");
        manager.addListener(this, "onTargetTownsUpdated");
        manager.addListener(this, "onNonPlayerTownAbandoned");
    }

    /**
     * Unregisters the same seven events registered in onAdded before the children are removed.
     */
    @Override
    public void onRemoved() {
        EventManager manager = EventManager.getInstance();
        manager.removeListener(this, "onCameraZoomChanged");
        manager.removeListener(this, "onPlayerTownAbandoned");
        manager.removeListener(this, "onPlayerTownsChanged");
        manager.removeListener(this, "onTargetTownsAdded");
        manager.removeListener(this, "onTargetTownsRemoved");
        manager.removeListener(this, "onTargetTownsUpdated");
        manager.removeListener(this, "onNonPlayerTownAbandoned");
        removeAllChildren();
        super.onRemoved();
    }

    /**
     * A target is a non-null town whose owner is neither a guild member nor the player, and whose
     * hex is outside the protected zone.
     */
    public final boolean isTargetTown(PlayerTown town) {
        return town != null && !HCApplication.getGameState().isGuildMember(town.playerId) && HCApplication.getGameState().player.playerId != town.playerId && !HCApplication.getGameState().worldMap.isInProtectedZone(town.hexCoord.column, town.hexCoord.row);
    }

    /**
     * A hex counts as friendly only when mFriendlyId is non-zero and equals the hex's player id or
     * guild id. A friendly hex gets the ally colour and ally shield, and any other hex the enemy
     * ones.
     */
    public void updateDisplayTownSimpleLabel(WorldHex hex, int key) {
        String name = getHexName(hex);
        int level = getHexLevel(hex);
        long friendlyId = mFriendlyId;
        boolean isHostile;
        if (friendlyId != 0L) {
            long ownerId = hex.playerId;
            if ((friendlyId == ownerId || friendlyId == hex.guildId) && (friendlyId == ownerId || friendlyId == hex.guildId)) {
                isHostile = false;
            } else {
                isHostile = true;
            }
        } else {
            isHostile = true;
        }
        int color;
        if (isHostile) {
            color = -184064;
        } else {
            color = -8519910;
        }
        int shieldTexture = isHostile ? DrawableResources.shield_atlas_enemy : DrawableResources.shield_atlas_ally;
        HexUtil.worldPosCenterOfHex(hex.hexCoord, mTempPoint);
        DisplayTownSimpleLabel label = (DisplayTownSimpleLabel) mDisplayTownSimpleLabels.get(key);
        if (label == null) {
            label = (DisplayTownSimpleLabel) mLabelPool.obtain();
            label.init(mLevelHolderTexture, hex.leagueTier, level, name, color);
            PointF point = mTempPoint;
            // The label sits off the hex centre by the town radius: radius 2 gives a y offset of 2
            // * 121 + 80 = 322.
            label.setPosition(point.x, point.y + hex.townRadius * 121f + 80);
            mDisplayTownSimpleLabels.put(key, label);
            label.setScale(mLabelScale);
            mLabelContainer.addChild(label);
        } else {
            label.updateLevel(level);
            label.updatePlayerName(name);
            label.updateColor(color);
        }
        // The player's own hexes take the player colour over the friendly one.
        if (hex.playerId == HCApplication.getGameState().player.playerId) {
            label.updateColor(DisplayTownSimpleLabel.PLAYER_COLOR);
        }
        // An existing label has only its level, name and colour refreshed; its position and league
        // tier stay as first set.
        Sprite shield = (Sprite) mHexShields.get(key);
        // The shield is dropped when deltaImmuneUntil <= 0 and the hex is not TOS, has no
        // occupying guild, or the war rules allow entering the tower event. Otherwise a pooled
        // shield is added if missing. An existing shield keeps its texture if hostility changes.
        if (hex.deltaImmuneUntil <= 0 && (!HexFlags.isTosHex(hex) || hex.eventOccupyingGuildId == 0L || WarRules.isEnabled() && WarRules.canEnterTowerEvent() && HexFlags.isTosHex(hex))) {
            if (shield != null) {
                mHexShields.remove(key);
                mShieldPool.recycle(shield);
                return;
            }
        } else if (shield == null) {
            Sprite newShield = (Sprite) mShieldPool.obtain();
            newShield.setTexture(mTextureManager.getTexture(shieldTexture));
            newShield.setAutoUpdateBounds(true);
            placeShield(newShield, hex.townRadius, mTempPoint);
            mHexShields.append(key, newShield);
            mShieldContainer.addChild(newShield);
        }
    }

    /**
     * Drops player shields whose coordinate no longer belongs to any of the player's towns; new
     * towns get shields only through addPlayerShields. Any exception is logged and the refresh
     * stops there.
     */
    public void refreshPlayerShields() {
        try {
            if (mPlayerShields.size() > 0) {
                Set townKeys = new HashSet<>();
                for (PlayerTown town : (List<PlayerTown>) HCApplication.getGameState().getTownsCopy()) {
                    townKeys.add(town.hexCoord.hashCode());
                }
                int size = mPlayerShields.size();
                if (size > 0) {
                    // walk backwards so removals do not shift the entries still to visit
                    for (int i = size - 1; i >= 0; i--) {
                        int keyAt = mPlayerShields.keyAt(i);
                        if (!townKeys.contains(keyAt)) {
                            ((Sprite) mPlayerShields.valueAt(i)).removeFromParent();
                            mPlayerShields.remove(keyAt);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("LabelLayer", "refreshPlayerShields failed", e);
        }
    }

    @Override
    public String toString() {
        // Reports the child count and the number of spare shields and labels held in the pools.
        return "LabelLayer{child/SpareShield/SpareLabel=" + getNumChildren() + "/" + mShieldPool.size() + "/" + mLabelPool.size() + "}";
    }
}
