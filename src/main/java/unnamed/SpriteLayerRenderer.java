/*
 * Builds layered sprite and particle displays from named layer models and tracks them per caller
 * key so they can be recolored or removed together. addStateSprite and replaceStateSprites look a
 * layer up in animationData, then addSpriteLayer walks it and its children, adding animated
 * frames, static sprites or particle effects. Each sprite id comes from allocateSpriteId, which
 * records it under the caller's key for releaseSprites and updateSprites. Particle effects share
 * batches keyed by two batch values, and batches made before attachPendingParticles wait in a
 * queue. getStateSpriteBounds walks the same tree with the same position math to size non-animated
 * sprites.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;
import android.util.SparseArray;

import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.talveren.warofnations.displays.texture.HCTextureManager;
import jp.talveren.warofnations.models.props.PropParticleSystemModel;
import jp.talveren.warofnations.models.props.PropSpriteLayerModel;

// unnamed.SpriteLayerRenderer: 同时管理 二维精灵 和 粒子效果 的类
@SuppressWarnings("WeakerAccess")
public abstract class SpriteLayerRenderer extends CameraAwareDisplay {
    public static final String logTag = "y92";

    /**
     * Static, so ids stay distinct across every renderer in the process; it starts at 100 and
     * rises by one per allocation with a nonzero key.
     */
    public static int nextTextureId = 100;

    /**
     * Parsed particle models by effect name, filled only by successful loads.
     */
    public final Map<String, PropParticleSystemModel> particleModels = new HashMap<>();
    /**
     * One batch per integer pair of batch keys, such as "3.1".
     */
    public final Map<String, PropParticleBatch>  particleSystems = new HashMap<>();
    /**
     * Batches made before attachment; also the lock shared by addParticleEffect and
     * attachPendingParticles, so a new batch is either queued or added as a child, not lost
     * between the two.
     */
    public final ArrayList<PropParticleBatch>    pendingParticles = new ArrayList<>();
    public boolean attached = false;

    public HCTextureManager textureManager;
    /**
     * Must be set before addStateSprite, replaceStateSprites or getStateSpriteBounds, which read
     * it without a null check.
     */
    public PropFileModel animationData = null;

    public boolean paused = false;
    public boolean looping = false;

    /**
     * Sprite entries grouped by the caller's nonzero key.
     */
    public final SparseArray<ArrayList<SpriteEntry>> spriteEntriesByKey = new SparseArray<>();

    public SpriteLayerRenderer(Resources resources, HCTextureManager textureManager, int width, int height) {
        super(resources, textureManager, width, height);
        this.textureManager = textureManager;
    }

    public void addParticleEffect(PropParticleSystemModel particleModel, int key, float x, float y,
                                     float scaleX, float scaleY, String particleKey) {
        // Coordinates are doubled before being handed to the batch.
        x = x * 2;
        y = y * 2;
        synchronized (pendingParticles) {
            // Truncates both batch values to int, so 3.0 and 1.0 give key "3.1".
            String systemKey = (int) particleModel.batchKeyPrimary + "." + (int) particleModel.batchKeySecondary;
            PropParticleBatch particleBatch = particleSystems.get(systemKey);
            // Allocated as layer 2 with no prefix, so releaseSprites and updateSprites reach this
            // id along with the key's other sprites.
            int spriteId = allocateSpriteId(key, 2, null);
            if (particleBatch == null) {
                particleBatch = new PropParticleBatch(textureManager, "images/Sprites/", "shared_particles-hd.json",
                        (int) particleModel.batchKeyPrimary, (int) particleModel.batchKeySecondary, true, true);
                particleSystems.put(systemKey, particleBatch);
                particleBatch.addParticleSystem(particleModel, spriteId, x, y, particleKey);
                // A new batch joins the display only once attached; until then
                // attachPendingParticles adds it.
                if (attached) {
                    addChild(particleBatch);
                } else {
                    pendingParticles.add(particleBatch);
                }
            } else {
                particleBatch.addParticleSystem(particleModel, spriteId, x, y, particleKey);
            }
        }
    }

    public void addParticleEffectAtDefaultScale(PropParticleSystemModel particleModel, int key, float x, float y, String particleKey) {
        addParticleEffect(particleModel, key, x, y, 1f, 1f, particleKey);
    }

    /**
     * No null check on the looked-up layer; addSpriteLayer logs a missing layer instead.
     */
    public void addStateSprite(String stateKey, int key, float x, float y, float scaleX, float scaleY) {
        PropSpriteLayerModel spriteLayerModel = animationData.propSpriteLayersByName.get(stateKey);
        addSpriteLayer(spriteLayerModel, stateKey, key, x, y, scaleX, scaleY);
    }

    /**
     * Releases everything under the key first, so repeated calls replace rather than stack
     * sprites; the state's animation and particleEffect names are then each looked up as state
     * keys of their own.
     */
    public void replaceStateSprites(String stateKey, int key, float x, float y, float scaleX, float scaleY) {
//		安全的管理 SpriteList ( key 可以用来释放这些资源 )
        releaseSprites(key);
        PropSpriteLayerModel propSpriteLayerModel = animationData.propSpriteLayersByName.get(stateKey);
        if (propSpriteLayerModel != null) {
            if (propSpriteLayerModel.animation != null && propSpriteLayerModel.animation.length() > 0) {
//			   加载 state.animation 状态的精灵
                addStateSprite(propSpriteLayerModel.animation, key, x, y, scaleX, scaleY);
            }
            if (propSpriteLayerModel.particleEffect != null && propSpriteLayerModel.particleEffect.length() > 0) {
//			   加载 state.particleEffect 状态的精灵
                addStateSprite(propSpriteLayerModel.particleEffect, key, x, y, scaleX, scaleY);
            }
        } else {
            Log.e("addStateSprites", "missing stateKey " + stateKey);
        }
    }

//	 worldX, worldY 该精灵所在位置的 X Y 世界坐标
//	 outRect 用指定的 outRect 返回的矩形（如果提供）
//	 返回给定精灵状态的边界。
//	 返回包含该精灵的边界的矩形。
    public RectF getStateSpriteBounds(String stateKey, float worldX, float worldY, float scaleX, float scaleY, RectF outRect) {
        if (outRect == null) {
            outRect = new RectF(0, 0, 0, 0);
        }
        // A layer without a display frame falls back to the layer named by its animation field; if
        // that name is missing too, accumulateLayerBounds sees null and the rect stays as it was.
        PropSpriteLayerModel spriteLayerModel = animationData.propSpriteLayersByName.get(stateKey);
        if (spriteLayerModel != null) {
            if (spriteLayerModel.displayFrameName == null || spriteLayerModel.displayFrameName.length() <= 0) {
                spriteLayerModel = animationData.propSpriteLayersByName.get(spriteLayerModel.animation);
            }
            accumulateLayerBounds(spriteLayerModel, stateKey, worldX, worldY, scaleX, scaleY, outRect);
        } else {
            Log.e("getBoundsOfStateSprite ", "missing animation sk=" + stateKey);
        }
        return outRect;
    }

    /**
     * Adds the layer's own sprite, then its sprite child, then its layers from last to first, each
     * with the caller's original position and scale.
     */
    public final void accumulateLayerBounds(PropSpriteLayerModel spriteLayerModel, String stateKey, float worldX, float worldY, float scaleX, float scaleY, RectF outRect) {
        if (spriteLayerModel == null) {
            return;
        }
        accumulateBounds(stateKey, worldX, worldY, scaleX, scaleY, outRect, spriteLayerModel);
        if (spriteLayerModel.sprite != null) {
            accumulateLayerBounds(spriteLayerModel.sprite, stateKey, worldX, worldY, scaleX, scaleY, outRect);
        }
        if (spriteLayerModel.layers != null) {
            for (int i = spriteLayerModel.layers.size(); --i >= 0; ) {
                PropSpriteLayerModel child = spriteLayerModel.layers.get(i);
                if (child != null) {
                    accumulateLayerBounds(child, stateKey, worldX, worldY, scaleX, scaleY, outRect);
                }
            }
        }
    }

    /**
     * Adds one layer's animated or static sprite and its particle effect, then recurses into the
     * sprite child and the layers in reverse order. Example: x 10, positionX 5, scaleX 2 and layer
     * scale 2 give layerX ((10 + 5 × 2) × 2) / 2 = 20 and layerScaleX 1.
     */
    public final void addSpriteLayer(PropSpriteLayerModel spriteLayerModel, String stateKey, int key, float x, float y, float scaleX, float scaleY) {
        if (spriteLayerModel != null) {
            // 子层仍使用传入的原始坐标和缩放
            float layerX = (x + (spriteLayerModel.positionX * scaleX)) * 2;
            float layerY = (y + (spriteLayerModel.positionY * scaleY)) * 2;
            layerX = layerX / spriteLayerModel.scale;
            layerY = layerY / spriteLayerModel.scale;
            float layerScaleX = scaleX / spriteLayerModel.scale;
            float layerScaleY = scaleY / spriteLayerModel.scale;
            if (spriteLayerModel.displayFrameName != null && spriteLayerModel.displayFrameName.length() > 0) {
                // A failing sprite lookup is logged and skipped, so the remaining layers and
                // effects still load.
                try {
                    // A positive frame count goes to AnimatedSpriteList and is recorded as layer
                    // 1; otherwise a single named sprite is added and recorded as layer 0.
                    if (spriteLayerModel.frameCount > 0) {
                        int spriteId = allocateSpriteId(key, 1, spriteLayerModel.prefix);
                        AnimatedSpriteList.animate(spriteLayerModel.displayFrameName, spriteId, spriteLayerModel.frameCount,
                                0.125f, layerX, layerY, layerScaleX, layerScaleY);
                    } else {
                        int spriteId = allocateSpriteId(key, 0, spriteLayerModel.prefix);
                        SpriteList.addSpriteByName(spriteLayerModel.displayFrameName, spriteId, layerX, layerY, layerScaleX, layerScaleY);
                    }
                } catch (Exception e) {
                    Log.e("addStateSprite ", "sprite missing " + spriteLayerModel.displayFrameName + ", sk=" + stateKey + ", e=" + e);
                }
            }
            if (spriteLayerModel.particleEffect != null && spriteLayerModel.particleEffect.length() > 0) {
                try {
                    // Loads or reuses the cached particle model; a failure here is logged and the
                    // layer's other parts stay.
                    PropParticleSystemModel particleSystemModel = getParticleModel(spriteLayerModel.particleEffect);
                    addParticleEffect(particleSystemModel, key, layerX, layerY, layerScaleX, layerScaleY, spriteLayerModel.particleEffect);
                } catch (Exception e) {
                    Log.e("addStateSprite ", "particle missing " + spriteLayerModel.particleEffect + ", sk=" + stateKey);
                }
            }
            if (spriteLayerModel.sprite != null) {
                addSpriteLayer(spriteLayerModel.sprite, stateKey, key, x, y, scaleX, scaleY);
            }

            if (spriteLayerModel.layers != null) {
                for (int i = spriteLayerModel.layers.size(); --i >= 0; ) {
                    addSpriteLayer(spriteLayerModel.layers.get(i), stateKey, key, x, y, scaleX, scaleY);
                }
            }
        } else {
            Log.e("addStateSprite ", "missing animation sk=" + stateKey);
        }
    }

    /**
     * A key of 0 gets id 0 and nothing is recorded, so those sprites cannot be released or
     * recolored by key.
     */
    public int allocateSpriteId(int key, int layerId, String renderTypeDescription) {
//		同一个 key 下分配的 id 可由 releaseSprites 一并释放
        if (key == 0) {
            return 0;
        }
        int spriteId = nextTextureId++;
        SpriteEntry spriteEntry = new SpriteEntry();
        spriteEntry.layer = layerId;
        spriteEntry.textureId = spriteId;
        spriteEntry.key = renderTypeDescription;

        ArrayList<SpriteEntry> array = spriteEntriesByKey.get(key);
        if (array == null) {
            array = new ArrayList<>();
            spriteEntriesByKey.put(key, array);
        }
        array.add(spriteEntry);
        return spriteId;
    }

    public PropParticleSystemModel getParticleModel(String effectName) {
        return loadParticleModel(effectName, 0f, 0f);
    }

    /**
     * The cache is by name only: the offsets apply on the first successful load, and later calls get
     * the cached model with its original offsets. After an IOException a fresh empty model is
     * returned and not cached, so the next call reads the file again.
     */
    public PropParticleSystemModel loadParticleModel(String effectName, float offsetX, float offsetY) {
        PropParticleSystemModel particleSystemModel = particleModels.get(effectName);
        if (particleSystemModel == null) {
            particleSystemModel = new PropParticleSystemModel();
            //Load the particle data
            String file = "ParticleEffects/" + effectName + ".json";
            try {
                // The stream is closed by try-with-resources even when parsing throws.
                try (InputStream assetStream = PropFileModel.openAsset(file, textureManager.getAssets())) {
                    particleSystemModel = LoganSquare.parse(assetStream, PropParticleSystemModel.class);
                }
                particleSystemModel.offsetX = offsetX;
                particleSystemModel.offsetY = offsetY;
                particleModels.put(effectName, particleSystemModel);
            } catch (IOException e) {
                Log.e(logTag, "Loading " + file + " Error!", e);
            }
        }
        return particleSystemModel;
    }

    /**
     * Adds each queued batch as a child and marks the renderer attached, so later batches go
     * straight to the display.
     */
    public void attachPendingParticles() {
        synchronized (pendingParticles) {
            for (int i = 0; i < pendingParticles.size(); ++i) {
                addChild(pendingParticles.get(i));
            }
            attached = true;
        }
    }

    /**
     * Removes each recorded id from SpriteList and then drops the key's entry, so a second call
     * for the same key does nothing.
     */
    public void releaseSprites(int key) {
        ArrayList<SpriteEntry> spriteEntries = spriteEntriesByKey.get(key);
        if (spriteEntries != null) {
            for (int i = 0; i < spriteEntries.size(); i++) {
                SpriteList.removeSpriteById(spriteEntries.get(i).textureId);
            }
            spriteEntriesByKey.remove(key);
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Applies one RGBA color to every sprite recorded under the key; unknown keys are ignored.
     */
    public void updateSprites(int key, float r, float g, float b, float a) {
        ArrayList<SpriteEntry> spriteEntries = spriteEntriesByKey.get(key);
        if (spriteEntries != null) {
            for (int i = 0; i < spriteEntries.size(); i++) {
                SpriteList.setColorForSprite(spriteEntries.get(i).textureId, r, g, b, a);
            }
        }
    }

    /**
     * Layer is 0 for static sprites, 1 for animated ones and 2 for particle systems, per the calls
     * in this class; key holds the layer prefix, null for particles.
     */
    public class SpriteEntry {
        public int layer;
        public int textureId;
        public String key;
    }

    /**
     * Shifts and scales the position exactly as addSpriteLayer does, then grows outRect by the
     * sprite's size; layers with no display frame add nothing.
     */
    public final void accumulateBounds(String stateKey, float worldX, float worldY, float scaleX, float scaleY, RectF outRect, PropSpriteLayerModel spriteLayer) {
        if (spriteLayer == null) {
            return;
        }
        worldX = ((worldX + (spriteLayer.positionX * scaleX)) * 2) / spriteLayer.scale;
        worldY = ((worldY + (spriteLayer.positionY * scaleY)) * 2) / spriteLayer.scale;
        scaleX = scaleX / spriteLayer.scale;
        scaleY = scaleY / spriteLayer.scale;
        if (spriteLayer.displayFrameName == null || spriteLayer.displayFrameName.length() <= 0) {
            return;
        }
        if (spriteLayer.frameCount > 0) {
//			动画层不参与边界计算
            return;
        } else {
            AtlasRegion sprite = SpriteList.getSprite(spriteLayer.displayFrameName);
            if (sprite != null) {
                float widthToUse = 0;
                float heightToUse = 0;
                PointF sourceSize = sprite.getSourceSize();
                // The untrimmed source size is preferred; the trimmed frame is used only when the
                // source size is 0 by 0.
                if (sourceSize.x != 0 || sourceSize.y != 0) {
                    widthToUse = sourceSize.x;
                    heightToUse = sourceSize.y;
                } else {
                    RectF trimmed = sprite.getFrame();
                    widthToUse = trimmed.width();
                    heightToUse = trimmed.height();
                }

                widthToUse *= scaleX;
                heightToUse *= scaleY;

                // The sprite is centered horizontally on worldX and rises from worldY, so top
                // holds the larger y. Example: worldX 20 and scaled width 8 give left 16 and right
                // 24.
                float cornerX = worldX - (widthToUse / 2);

                float cornerY = worldY;

                // A zero-width rect, such as the fresh one from getStateSpriteBounds, is treated
                // as empty and overwritten instead of merged.
                if (outRect.right == outRect.left) {
                    outRect.left = cornerX;
                    outRect.right = cornerX + widthToUse;
                    outRect.top = cornerY + heightToUse;
                    outRect.bottom = cornerY;
                } else {
                    outRect.left = Math.min(cornerX, outRect.left);
                    outRect.right = Math.max(cornerX + widthToUse, outRect.right);
                    outRect.top = Math.max(cornerY + heightToUse, outRect.top);
                    outRect.bottom = Math.min(cornerY, outRect.bottom);
                }
            }
        }
    }
}
