package jp.talveren.warofnations.displays;

import jp.talveren.warofnations.util.HexUtil;

import android.graphics.PointF;
import android.os.Bundle;
import android.util.SparseArray;

import com.lorsarix.pure2D.DisplayObject;
import com.lorsarix.pure2D.Manipulatable;
import com.lorsarix.pure2D.animators.Animator;
import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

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
import jp.talveren.warofnations.displays.texture.TownTextureSet;
import jp.talveren.warofnations.models.map.HexCoord;

import unnamed.DrawableResources;
import unnamed.EventState;
import unnamed.HexMapUtil;
import unnamed.HexRules;
import unnamed.LayerFadeAnimator;
import unnamed.MapCamera;
import unnamed.ObjectPool3;
import unnamed.ShieldSprite;
import unnamed.StringRes;
import unnamed.XmlTextureAtlas;

public class LabelLayer extends SortedDisplayContainer implements EventManager.OnEventReceivedListener {
    /**
     * Keyed by hex size class 0 to 2. placeShield() uses 1.0 for any other class.
     */
    public static final SparseArray SHIELD_SCALES = new SparseArray() {
        {
            put(0, 0.32F);
            put(1, 0.698F);
            put(2, 1.163F);
        }
    };
    public MapCamera mCamera;
    public XmlTextureAtlas mTownAtlas;
    public TownTextureSet mTownTextures;
    public long mFriendlyId;
    public HexLabel mHiddenLabel;
    /**
     * A recycled shield is detached from its container.
     */
    public final ObjectPool3 mShieldPool = new ObjectPool3() {
        @Override
        public void resetObject(Object o) {
            resetShield((ShieldSprite) o);
        }

        @Override
        public ShieldSprite createObject() {
            return new ShieldSprite();
        }

        public void resetShield(ShieldSprite shield) {
            shield.removeFromParent();
        }
    };
    /**
     * A recycled label is made visible again, so a label hidden by hideLabel() is not reused while
     * still hidden.
     */
    public final ObjectPool3 mLabelPool = new ObjectPool3() {
        @Override
        public void resetObject(Object o) {
            resetLabel((HexLabel) o);
        }

        @Override
        public HexLabel createObject() {
            return new HexLabel();
        }

        public void resetLabel(HexLabel label) {
            label.setVisible(true);
            label.removeFromParent();
        }
    };
    public float mLabelScale = 1.0F;
    public boolean mLabelsShown = true;
    public final SparseArray mTownLabels = new SparseArray<>();
    public final SparseArray mPlayerShields = new SparseArray<>();
    public final SparseArray mHexShields = new SparseArray<>();
    public final SparseArray mHexLabels = new SparseArray<>();
    public final PointF mTempPoint = new PointF();
    public final HCTextureManager mTextureManager;
    public final XmlTextureAtlas mAtlas;
    public final Texture mLevelHolderTexture;
    public final LayerFadeAnimator mLabelFade;
    public final LayerFadeAnimator mShieldFade;
    public final SortedDisplayContainer mLabelContainer;
    public final SortedDisplayContainer mShieldContainer;
    public final String mRestrictedLabel;
    public final String mNeutralLabel;
    public final String mTosLabel;

    /**
     * The shield layer starts at alpha 0.25, which is the same value fadeInLabels() targets. On
     * every fade step, the label fade copies the label container's alpha to the town overlay and
     * to all town labels.
     */
    public LabelLayer(HCTextureManager manager, XmlTextureAtlas atlas) {
        mTextureManager = manager;
        mAtlas = atlas;
        mLevelHolderTexture = manager.getTexture(DrawableResources.level_holder);
        mLabelFade = new LayerFadeAnimator(null);
        mLabelFade.e(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {}

            @Override
            public void onAnimationUpdate(Animator animator, float progress) {
                float alpha = mLabelContainer.getAlpha();
                TownOverlay.getInstance().setAlpha(alpha);
                TownLabel.setGlobalAlpha(alpha);
            }
        });
        mShieldFade = new LayerFadeAnimator(null);
        mLabelContainer = new SortedDisplayContainer();
        mShieldContainer = new SortedDisplayContainer();
        mShieldContainer.setAlpha(0.25F);
        mLabelContainer.addManipulator(mLabelFade);
        mShieldContainer.addManipulator(mShieldFade);
        mRestrictedLabel = HCBaseApplication.getContext().getString(StringRes.string_944);
        mNeutralLabel = HCBaseApplication.getContext().getString(StringRes.string_986);
        mTosLabel = HCBaseApplication.getContext().getString(StringRes.TOS_BOTTOM_INFO);
    }

    private int getFadeDuration() {
        return HCApplication.getGameState().worldMap.getFadeDuration();
    }

    private void removeTargetTowns(List towns) {
        if (towns != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    for (PlayerTown town : (List<PlayerTown>) towns) {
                        removeTownLabel(town.hexCoord);
                    }
                }
            });
        }
    }

    /**
     * An existing label for a town is updated in place; only target towns without a label get a
     * new one.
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
                        TownLabel existing = (TownLabel) mTownLabels.get(town.hashCode());
                        if (existing != null) {
                            existing.update(town);
                            continue;
                        }
                        DisplayObject townLabel = new TownLabel(LabelLayer.this, town, mTownTextures, mTownAtlas);
                        mTownLabels.put(town.hashCode(), townLabel);
                        townLabel.setPosition(HexUtil.worldPosCenterOfHex(town.hexCoord));
                        mLabelContainer.addChild(townLabel);
                    }
                }
            }
        });
    }

    /**
     * The origin is divided by imageScale using integer division; imageScale 2 gives (260, 280).
     */
    public static void placeShield(ShieldSprite shield, int sizeClass, PointF point) {
        int scale = HCBaseApplication.imageScale;
        shield.setOrigin(520 / scale, 560 / scale);
        shield.setPosition(point);
        shield.setScale(((Float) SHIELD_SCALES.get(sizeClass, Float.valueOf(1.0F))).floatValue());
    }

    /**
     * Clears the lookup maps along with the containers and pools, so no key still points at a
     * detached sprite.
     */
    @Override
    public void clearChildren() {
        mShieldContainer.clearChildren();
        mLabelContainer.clearChildren();
        mPlayerShields.clear();
        mShieldPool.clear();
        mLabelPool.clear();
        mHexShields.clear();
        mHexLabels.clear();
        mTownLabels.clear();
    }

    /**
     * Index 0 puts the object ahead of all existing labels in child order.
     */
    public boolean addLabelAtBottom(DisplayObject object) {
        return mLabelContainer.addChild(object, 0);
    }

    public boolean addLabel(DisplayObject object) {
        return mLabelContainer.addChild(object);
    }

    /**
     * Iterates over a copy of the list. Towns without a coordinate are skipped, and a coordinate
     * that already has a shield is ignored. These shields are created directly rather than taken
     * from mShieldPool, so clearing them only detaches them.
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
                    ShieldSprite shield = new ShieldSprite();
                    shield.setSpriteTexture(mTextureManager.getTexture(DrawableResources.shield_atlas_player));
                    shield.setAutoUpdateBounds(true);
                    placeShield(shield, town.sizeClass, point);
                    mShieldContainer.addChild(shield);
                    mPlayerShields.put(hashCode, shield);
                }
            }
        }
    }

    /**
     * Precedence: override level, then the TOS level, then the base level.
     */
    public final int getHexLevel(WorldHex hex) {
        if (hex.hasOverride) {
            return hex.overrideLevel;
        }
        if (HexRules.isTosHex(hex)) {
            return hex.tosLevel;
        }
        return hex.level;
    }

    /**
     * Restricted, neutral and TOS names win over an override name, while getHexLevel() puts the
     * override first.
     */
    public final String getHexName(WorldHex hex) {
        if (HexMapUtil.isRestrictedHex(hex)) {
            return mRestrictedLabel;
        }
        if (HexRules.isNeutralZone(hex)) {
            return mNeutralLabel;
        }
        if (HexRules.isTosHex(hex)) {
            return mTosLabel;
        }
        if (hex.hasOverride) {
            return hex.overrideName;
        }
        return hex.name;
    }

    public TownLabel getTownLabel(HexCoord coord) {
        return (TownLabel) mTownLabels.get(coord.hashCode());
    }

    /**
     * Only one label is remembered. Hiding a second label without calling showHiddenLabel() first
     * would leave the earlier one invisible.
     */
    public final void hideLabel(int key) {
        HexLabel label = (HexLabel) mHexLabels.get(key);
        if (label != null) {
            mHiddenLabel = label;
            label.setVisible(false);
        }
    }

    /**
     * Type 5 hexes share one label, found by matching owner. When the coordinate is null or
     * nothing matches, the key stays -1 and normally hides nothing. Deselecting only restores the
     * hidden label.
     */
    public void setSelectedHex(HexCoord coord, boolean selected) {
        int key = -1;
        if (coord != null) {
            WorldHex hex = HCApplication.getGameState().worldMap.getHex(coord.column, coord.row);
            if (hex != null && hex.type == 5) {
                // hexes of this type share one label, find the one with the same owner
                for (int i = 0; i < mHexLabels.size(); i++) {
                    int keyAt = mHexLabels.keyAt(i);
                    WorldHex other = HCApplication.getGameState().worldMap.getHexByKey(keyAt);
                    if (other != null && other.type == 5 && other.ownerId == hex.ownerId) {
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

    public final void removeAbandonedTown(WorldHex hex) {
        if (hex != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    removeTownLabel(hex.hexCoord);
                }
            });
        }
    }

    /**
     * New labels take mLabelScale so they match the current zoom.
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
                        DisplayObject townLabel = new TownLabel(LabelLayer.this, town, mTownTextures, mTownAtlas);
                        mTownLabels.put(town.hashCode(), townLabel);
                        townLabel.setPosition(HexUtil.worldPosCenterOfHex(town.hexCoord));
                        townLabel.setScale(mLabelScale);
                        mLabelContainer.addChild(townLabel);
                    }
                }
            }
        });
    }

    /**
     * Labels fade to fully opaque and shields back to 0.25, using the duration set by the world
     * map.
     */
    public final void fadeInLabels() {
        int duration = getFadeDuration();
        mLabelFade.k(duration);
        mShieldFade.k(duration);
        mLabelFade.m(1.0F);
        mShieldFade.m(0.25F);
    }

    /**
     * Labels fade out completely while shields rise to 0.6, so shields stand out when zoomed out.
     */
    public final void fadeOutLabels() {
        int duration = getFadeDuration();
        mLabelFade.k(duration);
        mShieldFade.k(duration);
        mLabelFade.m(0.0F);
        mShieldFade.m(0.6F);
    }

    public final void removeTownLabel(HexCoord coord) {
        int hashCode = coord.hashCode();
        DisplayObject townLabel = (TownLabel) mTownLabels.get(hashCode);
        mTownLabels.remove(hashCode);
        if (townLabel != null) {
            townLabel.removeFromParent();
        }
    }

    /**
     * Each event reads its payload from a fixed bundle key. Events without a case are ignored.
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
     * Labels and shields share the same key, and each is returned to its own pool.
     */
    public void removeHexLabel(int key) {
        HexLabel label = (HexLabel) mHexLabels.get(key);
        if (label != null) {
            mHexLabels.remove(key);
            mLabelPool.recycle(label);
        }
        ShieldSprite shield = (ShieldSprite) mHexShields.get(key);
        if (shield != null) {
            mHexShields.remove(key);
            mShieldPool.recycle(shield);
        }
    }

    public void clearPlayerShields() {
        int size = mPlayerShields.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                ((ShieldSprite) mPlayerShields.valueAt(i)).removeFromParent();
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

    public void setTownResources(XmlTextureAtlas atlas, TownTextureSet textures) {
        mTownAtlas = atlas;
        mTownTextures = textures;
    }

    public void setFriendlyId(long friendlyId) {
        mFriendlyId = friendlyId;
    }

    /**
     * Scale is the inverse of zoom; zoom 2 gives 0.5. The mLabelsShown flag keeps a fade from
     * restarting on every zoom event, and a zoom exactly at the threshold changes nothing.
     * mLabelScale is stored even while labels are hidden, so labels created later use it.
     */
    public final void onCameraZoomChanged(float zoom) {
        float scale = 1.0F / zoom;
        mLabelScale = scale;
        float threshold = (float) HCApplication.getGameState().worldMap.getZoomThreshold();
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
            TownOverlay.getInstance().setScale(scale);
        }
    }

    /**
     * The event names registered here must match the ones removed in onRemoved(), or this layer
     * keeps receiving events after removal.
     */
    @Override
    public void onAdded(Container container) {
        super.onAdded(container);
        addChild(mShieldContainer);
        addChild(mLabelContainer);
        addChild(TownOverlay.getInstance());
        mCamera = (MapCamera) getScene().getCamera();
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
     * Null towns, allied towns, the player's own towns and towns excluded by the event are never
     * targets.
     */
    public final boolean isTargetTown(PlayerTown town) {
        return town != null && !HCApplication.getGameState().isGuildMember(town.playerId) && HCApplication.getGameState().player.playerId != town.playerId && !EventState.isExcludedTown(town);
    }

    /**
     * A label is friendly only when mFriendlyId equals the owner, or equals both the alliance and
     * the faction. An id of 0 makes every label hostile, which picks the hostile colour and the
     * enemy shield texture.
     */
    public void updateHexLabel(WorldHex hex, int key) {
        String name = getHexName(hex);
        int level = getHexLevel(hex);
        long friendlyId = mFriendlyId;
        boolean isHostile;
        if (friendlyId != 0L) {
            long ownerId = hex.ownerId;
            if ((friendlyId == ownerId || friendlyId == hex.allianceId) && (friendlyId == ownerId || friendlyId == hex.factionId)) {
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
        HexLabel label = (HexLabel) mHexLabels.get(key);
        if (label == null) {
            label = (HexLabel) mLabelPool.obtain();
            label.setup(mLevelHolderTexture, level, name, color);
            PointF point = mTempPoint;
            label.setPosition(point.x, HexLabel.labelY(point.y, hex.sizeClass));
            mHexLabels.put(key, label);
            label.setScale(mLabelScale);
            mLabelContainer.addChild(label);
        } else {
            label.setLevel(level);
            label.setName(name);
            label.setColor(color);
        }
        if (HexRules.isHighlighted(hex)) {
            label.highlight();
        }
        ShieldSprite shield = (ShieldSprite) mHexShields.get(key);
        // A shield is dropped only when shieldTime is not positive and the hex is not a TOS hex
        // with an active TOS shield, unless a running event includes this hex. An existing shield
        // keeps its original texture.
        if (hex.shieldTime <= 0 && (!HexRules.isTosHex(hex) || !hex.tosShieldActive || EventState.isEnabled() && EventState.isStarted() && EventState.isEventHex(hex))) {
            if (shield != null) {
                mHexShields.remove(key);
                mShieldPool.recycle(shield);
                return;
            }
        } else if (shield == null) {
            ShieldSprite newShield = (ShieldSprite) mShieldPool.obtain();
            newShield.setSpriteTexture(mTextureManager.getTexture(shieldTexture));
            newShield.setAutoUpdateBounds(true);
            placeShield(newShield, hex.sizeClass, mTempPoint);
            mHexShields.append(key, newShield);
            mShieldContainer.addChild(newShield);
        }
    }

    /**
     * Only removes shields whose coordinate no longer belongs to the player's towns; it never adds
     * new ones.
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
                            ((ShieldSprite) mPlayerShields.valueAt(i)).removeFromParent();
                            mPlayerShields.remove(keyAt);
                        }
                    }
                }
            }
        } catch (Exception e) {}
    }

    @Override
    public String toString() {
        return "LabelLayer{child/SpareShield/SpareLabel=" + getNumChildren() + "/" + mShieldPool.size() + "/" + mLabelPool.size() + "}";
    }
}
