/*
 * Shows one battle unit as a display group holding a shadow sprite and a body sprite, both cut
 * from the unit's own atlas. onAdded requests the battle-details, effects, unit and missile
 * atlases from the scene's texture manager and reads the projectile and frame-offset JSON through
 * a static weakly referenced cache. Each atlas callback stores its assets through assignAssets,
 * and tryFinishLoading lays out the sprites and notifies loadedCallback once all it needs is
 * present. animationName is a state string that updateMoveAnimation and setAttacking move between
 * idle, walk, attack and attack-walk, while launchProjectile schedules projectile sprites that
 * tween toward a target.
 */
package jp.talveren.warofnations.displays;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.lorsarix.pure2D.containers.DisplayGroup;
import com.lorsarix.pure2D.animators.Animator;
import com.lorsarix.pure2D.atlas.Atlas;
import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.displays.texture.AssetTexture;
import jp.talveren.warofnations.displays.texture.HCTextureManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnimatedSprite2;
import unnamed.ImagePaths;
import unnamed.RenderContext;
import unnamed.TranslateAnimator;
import unnamed.XmlTextureAtlas;

/**
 * Display unit that is shown either as an air or a ground unit.
 * Subclasses implement getAnimationName(String).
 */
public abstract class DisplayUnitBase extends HCDisplayGroup implements HCTextureManager.AtlasLoadedCallback {
	/**
	 * Maps a JSON asset path to a WeakReference of its parsed JSONObject and is shared by every
	 * unit; an entry whose object has been collected is loaded and parsed again.
	 */
	public static final Map jsonCache = new HashMap();
	public static final String TAG = DisplayUnitBase.class.getName();
	/**
	 * Both shared keys are built with the false flag and serve to request the atlas and to
	 * recognise it again in assignAssets by texture path.
	 */
	public static final String bodyAtlasKey = ImagePaths.getBattleDetailsAnimationPath(false);
	public static final String effectAtlasKey = ImagePaths.getBattleEffectsAnimationPath(false);
	
	public final UnitAssetsLoadedCallback loadedCallback;
	public final Unit unit;
	public final String variant;
	public final boolean friendly;
	/**
	 * 100 for air units and 0 otherwise; layoutSprites centres the body sprite vertically on this
	 * value.
	 */
	public final float baseY;
	/**
	 * Current frame-set name; it stays null until a setter runs, and the state-switching methods
	 * do nothing while it is null.
	 */
	public String animationName;
	public boolean exploding = false;
	
	public AnimatedSprite2 bodySprite;
	public AnimatedSprite2 shadowSprite;
	
	public JSONObject projectilesJson;
	public JSONObject frameOffsets;
	public PointF initialOffset;

	/**
	 * Set in onAdded before any atlas is requested, because assignAssets calls equals on it for
	 * every callback.
	 */
	public String unitAtlasKey;
	public XmlTextureAtlas bodyAtlas;
	public XmlTextureAtlas assetAtlas;
	public Texture assetTexture;
	public XmlTextureAtlas effectAtlas;
	public Texture effectTexture;
	/**
	 * Despite the name, this pair receives the unit's own atlas, which supplies both the body and
	 * the shadow frame sets.
	 */
	public XmlTextureAtlas shadowAtlas;

	public Texture bodyTexture;
	public Texture shadowTexture;

	public DisplayUnitBase(Unit _unit, String _variant, boolean friendlyUnit, UnitAssetsLoadedCallback callback) {
		unit = _unit;
		variant = _variant;
		friendly = friendlyUnit;
		loadedCallback = callback;
        baseY = isAirUnit() ? 100f : 0f;
	}
	
	public boolean isAirUnit() {
		// Only type id 3 counts as air; it also decides baseY and the explosion type.
		return unit.unitTypeId == 3;
	}

	public void setIdleAnimation() {
		animationName = getAnimationName("_Idle");
	}
	
	public void setWalkAnimation() {
		animationName = getAnimationName("_Walk");
	}
	
	/* Animations for Unit Display */
	/**
	 * Play walking or idle animation for unit
	 * depending on state of unit
	 * 
	 * @param canMove - state of unit that determine animation
	 */
	public void updateMoveAnimation(boolean canMove) {
		// Moving turns idle into walk and attack into attack-walk; stopping does the reverse. The
		// comparisons use buildAnimationName while the setters use the subclass's
		// getAnimationName, so a state is only recognised when both return the same string for a
		// suffix.
		if(animationName != null) {
			if(canMove) {
				if(animationName.equals(getIdleAnimName()))
					setWalkAnimation();
				else if(animationName.equals(getAttackAnimName()))
					setAttackState();
			}
			else {
				if(animationName.equals(getWalkAnimName()))
					setIdleAnimation();
				else if(animationName.equals(getAttackWalkAnimName()))
					setAttackAnimation();
			}
		}
	}

	public void launchProjectile(final DisplayUnitBase target) {
		// Bounds are refreshed on both units so the centres read later come from current sprite
		// positions.
		updateBounds();
		target.updateBounds();
		final int frames = getFrameCount();
		// One projectile per attack, spread evenly over 750 with integer division: three attacks
		// give delays 0, 250 and 500; zero attacks queue nothing.
		for(int i = 0; i < frames; i++) {
			getScene().queueEvent(new Runnable() {				
				@Override
				public void run() {
					// The unit may have left its scene before the queued event runs.
					if(getScene() == null)
						return;
					int projectileSpeed = 500;
					
					try {
						// Flight duration is 350000 divided by the JSON speed, so a speed of 700
						// gives 500; when the lookup throws, the default of 500 is kept.
						projectileSpeed = 350000 / projectilesJson.getJSONObject(unit.projectile).getInt("speed");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					PointF start = getBodyCenter();
					PointF end = target.getBodyCenter();
					
					float startX = start.x;
					float startY = start.y;
					float endX = end.x;
					float endY = end.y;
					
					// atan of the slope gives an angle between -90 and 90 degrees, e.g. a rise of
					// 100 over a run of 100 gives 45; because atan cannot tell left from right,
					// enemy units add 180.
					float rotation = (float) (Math.atan((endY - startY) / (endX - startX)) / Math.PI * 180);
					if(!friendly)
						rotation += 180;
					
					final AnimatedSprite2 projectileSprite = createBodySprite();
					projectileSprite.setRotation(rotation);
					TranslateAnimator mTween = new TranslateAnimator(null);
					projectileSprite.addManipulator(mTween);
					mTween.setDuration(projectileSpeed);
					mTween.setRange(startX, startY, endX, endY);
					// Switches the unit into its attack animation for as long as this projectile
					// flies; finish switches it back.
					setAttacking(true);
					mTween.setListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationUpdate(Animator animator, final float progress) {
							// The projectile is removed once it is 90 percent of the way, slightly
							// before it reaches the target's centre.
							if(progress > .9f) {
								finish(animator);
							}
						}
						
						@Override
						public void onAnimationEnd(Animator animator) {
							finish(animator);
						}
						
						public final void finish(Animator animator) {
							animator.stop();
							projectileSprite.removeFromParent();
							projectileSprite.dispose();
							setAttacking(false);
						}
					});
					// add the projectile to the outermost group container
					DisplayGroup parentUnit = DisplayUnitBase.this;
					while(parentUnit.getParent() instanceof DisplayGroup) 
						parentUnit = (DisplayGroup) parentUnit.getParent();
					parentUnit.addChild(projectileSprite);
				}
			}, i * 750 / frames);
		}
	}
	
	/**
	 * Mirror of updateMoveAnimation: attacking turns idle into attack and walk into attack-walk,
	 * and ending it turns attack into idle and attack-walk into walk.
	 */
	public final void setAttacking(boolean isAttack) {
		if(animationName != null) {
			if(isAttack) {
				if(animationName.equals(getIdleAnimName()))
					setAttackAnimation();
				else if(animationName.equals(getWalkAnimName()))
					setAttackState();
			}
			else {
				if(animationName.equals(getAttackAnimName()))
					setIdleAnimation();
				else if(animationName.equals(getAttackWalkAnimName()))
					setWalkAnimation();
			}
		}
	}
	
	public void setAttackAnimation() {
		animationName = getAnimationName("_Attack");
	}
	
	public void setAttackState() {
		// Falls back to the plain attack frames when the subclass reports no attack-walk
		// animation.
		if(hasAttackWalk()) {
			animationName = getAnimationName("_AttackWalk");
			return;
		}
		animationName = getAnimationName("_Attack");
	}
	
	public final int getFrameCount() {
		// Used as the number of projectiles per volley, not as a count of animation frames.
		return getUnitData().attacksPerTurn;
	}
	
	public void tryFinishLoading() {
		// Runs after each atlas arrives and again at the end of onAdded, since atlases and JSON
		// can become ready in either order; the missile atlas is not required.
		if(bodyAtlas != null && effectAtlas != null && shadowAtlas != null && projectilesJson != null && frameOffsets != null) {
			layoutSprites();
		}
	}
	
	public void explode() {
		// Guards against a second explosion; the flag is not reset anywhere in this class.
		if (exploding) {
			return;
		}
		exploding = true;
		
		final Explosion.Type type = isAirUnit() ? Explosion.Type.AIR : Explosion.Type.GROUND;
		// This override replaces Explosion's own handler without calling super, so the explosion
		// is both removed and disposed.
		final Explosion explosion = new Explosion(type, effectTexture, effectAtlas) {
			@Override
			public void onFramesChanged(RenderContext context) {
				removeFromParent();
				dispose();
			}
		};
		// Horizontally 50 left of the unit's middle, e.g. width 200 gives (50, 100).
		PointF point = new PointF(getWidth() / 2f + -50f, 100f);
		explosion.setPosition(point);
		explosion.setScale(1.5f);
		// removeAllChildren drops the body and shadow sprites so only the explosion remains in the
		// group.
		queueEvent(new Runnable() {
			@Override
			public void run() {
				removeAllChildren();
				addChild(explosion);
			}
		});	}
	
	public String buildAnimationName(String suffix) {
		// Concatenates without separators, e.g. key "Tank", variant "_A" and suffix "_Idle" give
		// "Tank_A_Idle".
		return unit.baseCacheKey + variant + suffix;
	}
	
	public String getAttackAnimName() {
		return buildAnimationName("_Attack");
	}
	
	public abstract String getAnimationName(String suffix);
	
	/**
	 * @return the center x&y of the body sprite bounds
	 */
	public final PointF getBodyCenter() {
		// Before layoutSprites has run, the centre is (0, 0).
		if(bodySprite == null) {
			return new PointF();
		}
		RectF bounds = bodySprite.getBounds();
		return new PointF(bounds.centerX(), bounds.centerY());
	}
	
    public String getAttackWalkAnimName() {
        return buildAnimationName("_AttackWalk");
    }

    public String getIdleAnimName() {
		return buildAnimationName("_Idle");
	}

	@Override
	public void onAtlasReady(String key, String path, Atlas atlas, AssetTexture texture) {
		// One callback serves the body, effect and unit atlases; assignAssets tells them apart by
		// texture path.
		assignAssets(key, path, (XmlTextureAtlas) atlas, texture);
	}

	@Override
	public void onAtlasLoadFailed(String key, String path) {}
	
	public AnimatedSprite2 createSprite(String animationName) {
		AnimatedSprite2 assetSprite = new AnimatedSprite2();
		// Without loaded assets the sprite is returned with no texture or frames.
		if (bodyTexture != null && bodyAtlas != null) {
			assetSprite.setTexture(bodyTexture);
			assetSprite.setFrames(bodyAtlas.getFrameSet(animationName));
		}
		assetSprite.setAutoUpdateBounds(true);
		return assetSprite;
	}
	
	public final AnimatedSprite2 createBodySprite() {
		Unit unit = getUnitData();
		AnimatedSprite2 assetSprite = new AnimatedSprite2();
		if (bodyTexture != null && bodyAtlas != null && unit != null) {
			assetSprite.setTexture(bodyTexture);
			// The projectile frames come from the battle-details atlas under the name stored in
			// unit.projectile.
			assetSprite.setFrames(bodyAtlas.getFrameSet(unit.projectile));
		}
		assetSprite.setOriginAtCenter();
		assetSprite.setAutoUpdateBounds(true);
		return assetSprite;
	}	
	
	/**
	 * @return the atlas key of this unit's animation
	 */
	public String getUnitAtlasName() {
		// Same path helper as the file path below, with the flag false to give the texture-manager
		// key.
		return ImagePaths.getUnitAnimationPath(unit.atlasBaseCacheKey, false);
	}
	
	/**
	 * @return the file system path of this unit's animation atlas
	 */
	public String getUnitAtlasNameForFile() {
		return ImagePaths.getUnitAnimationPath(unit.atlasBaseCacheKey, true);
	}

	public final AnimatedSprite2 createShadowSprite() {
		AnimatedSprite2 shadowSprite = new AnimatedSprite2();
		shadowSprite.setTexture(shadowTexture);
		// Needs shadowTexture and shadowAtlas set, which tryFinishLoading checks before
		// layoutSprites calls this.
		shadowSprite.setFrames(shadowAtlas.getFrameSet(getShadowAnimName()));
		shadowSprite.updateBounds();
		return shadowSprite;
	}
	
	public final AnimatedSprite2 createBodySpriteNoShadow() {
		AnimatedSprite2 bodySprite = new AnimatedSprite2();
		bodySprite.setTexture(shadowTexture);
		if (animationName == null)
			setIdleAnimation();
		bodySprite.setFrames(shadowAtlas.getFrameSet(animationName));
		// Records the first frame's offset so getFrameOffset reports movement relative to it.
		loadInitialOffset(animationName);
		bodySprite.updateBounds();
		return bodySprite;
	}

	public Unit getUnitData() {
		return unit;
	}

	public String getShadowAnimName() {
		return buildAnimationName("_Shadow");
	}
	
	public String getWalkAnimName() {
		return buildAnimationName("_Walk");
	}
	
    public abstract boolean hasAttackWalk();
	
	public PointF getCurrentOffset() {
		if(bodySprite == null) {
			return new PointF();
		}
		return getFrameOffset(bodySprite.getFrameIndex());
	}
	
	/**
	 * Looks the frame name up in frame_offsets and subtracts initialOffset, e.g. an entry [12, 30]
	 * with initial (10, 20) gives (2, 10); a missing entry is logged and gives (0, 0), and any
	 * other exception, such as a null bodySprite, also gives (0, 0).
	 */
	public final PointF getFrameOffset(int frameIndex) {
		try {
			String frameName = bodySprite.getFrames().getFrame(frameIndex).getName();
			PointF offset = new PointF(0f, 0f);
			try {
				JSONArray arr = frameOffsets.getJSONArray(frameName);
				if (arr != null && initialOffset != null) {
					offset.x = arr.getInt(0) - initialOffset.x;
					offset.y = arr.getInt(1) - initialOffset.y;
				}
			} catch (JSONException e) {
				Log.w(TAG, "getUnitOffsetForCurrentFrame() ... Could not get offset for " + frameName);
			}
			return offset;
		} catch (Exception e) {
			return new PointF(0, 0);
		}
	}

	public boolean isExploding() {
		return exploding;
	}
	
	public boolean isFriendlyUnit() {
		return friendly;
	}
	
	public void layoutSprites() {
		// Shadow is added before the body, so the body comes later in the child list.
		bodySprite = createBodySpriteNoShadow();
		shadowSprite = createShadowSprite();

		addChild(shadowSprite);
		addChild(bodySprite);

		bodySprite.setY(baseY - bodySprite.getHeight() / 2);
		loadedCallback.onUnitAssetsLoaded(this);
	}
	
	public void assignAssets(String key, String path, XmlTextureAtlas atlas, AssetTexture texture) {
		// The unit atlas key is tested first; a texture matching none of the keys changes nothing
		// but still triggers a finishing attempt.
		if (unitAtlasKey.equals(texture.getPath())) {
			this.shadowAtlas = (XmlTextureAtlas) atlas;
			this.shadowTexture = texture;
		}
		else if (bodyAtlasKey.equals(texture.getPath())) {
			bodyAtlas = (XmlTextureAtlas) atlas;
			bodyTexture = texture;
		}
		else if (effectAtlasKey.equals(texture.getPath())) {
			this.effectAtlas = (XmlTextureAtlas) atlas;
			this.effectTexture = texture;
		}
		
		tryFinishLoading();
	}
	
	public void loadInitialOffset(String frameName) {
		initialOffset = new PointF();
		try {
			if (frameOffsets != null) {
				// Prefers the "_0000" entry, e.g. "Tank_A_Idle_0000", and falls back to the bare
				// name; without either, or without frameOffsets, the offset stays (0, 0).
				String firstFrameName = frameName + "_0000";
				JSONArray arr = null;
				if(frameOffsets.has(firstFrameName)) {					
					arr = frameOffsets.getJSONArray(firstFrameName);
				} else {
					arr = frameOffsets.getJSONArray(frameName);
				}
				if (arr != null) {
					initialOffset.x = arr.getInt(0);
					initialOffset.y = arr.getInt(1);
				}
			}
		} catch (JSONException e) {
			Log.w(TAG, "setInitialUnitOffset() ... Could not get offset for " + frameName);
		}
	}
	
	public JSONObject loadJsonCached(String path) throws JSONException {
		WeakReference ref = (WeakReference) jsonCache.get(path);
		JSONObject json = null;
		if (ref != null) {
			// A live weak reference returns the same shared JSONObject to every caller.
			json = (JSONObject) ref.get();
		}
		if (json == null) {
			String language = HCBaseApplication.currentConfig().getAssetNetworkCdnUrlString();
			// Loads the text synchronously from user prefs, keyed by the asset CDN URL string and
			// the path.
			String content = (String) HCBaseApplication.currentUserPrefs().loadSync(String.class, language, path, null);
			json = new JSONObject(content);
			jsonCache.put(path, new WeakReference(json));
		}
		return json;
	}

	
	@Override
	public void onAdded(Container container) {
		super.onAdded(container);
		
		// Must precede the loadAtlas calls, since assignAssets reads this key in every callback.
		unitAtlasKey = getUnitAtlasName();
		HCTextureManager textureManager = (HCTextureManager) getScene().getTextureManager();
		
		textureManager.loadAtlas(bodyAtlasKey, ImagePaths.getBattleDetailsAnimationPath(true), null, "xml", this);
		textureManager.loadAtlas(effectAtlasKey, ImagePaths.getBattleEffectsAnimationPath(true), null, "xml", this);
		textureManager.loadAtlas(unitAtlasKey, getUnitAtlasNameForFile(), null, "xml", this);
		// The missile atlas has its own callback that only stores assetAtlas and assetTexture and
		// never calls tryFinishLoading.
		textureManager.loadAtlas(ImagePaths.getMissileAnimationPath(false), ImagePaths.getMissileAnimationPath(false), null, "xml", new HCTextureManager.AtlasLoadedCallback() {
			@Override
			public void onAtlasReady(String key, String path, Atlas atlas, AssetTexture texture) {
				assignAssets(key, path, (XmlTextureAtlas) atlas, texture);
			}

			public void assignAssets(String key, String path, XmlTextureAtlas atlas, AssetTexture texture) {
				assetAtlas = atlas;
				assetTexture = texture;
			}

			@Override
			public void onAtlasLoadFailed(String texturePath, String xmlOrJsonPath) {
			}
		});
		
		try {
			projectilesJson = loadJsonCached(ImagePaths.getUnitAnimationJsonPath("projectiles"));
			frameOffsets = loadJsonCached(ImagePaths.getUnitAnimationJsonPath("animations")).getJSONObject("frame_offsets");
		} catch (JSONException e) {
			// On failure the JSON field stays null and layout never happens.
			e.printStackTrace();
		}
		
		// Covers the case where every atlas arrived before the JSON fields were set.
		tryFinishLoading();
	}

	@Override
	public void onRemoved() {
		super.onRemoved();
		
		removeAllChildren();

		// Dropping these makes tryFinishLoading wait again; a later onAdded requests the atlases
		// anew, while the JSON fields and missile assets are kept.
		bodyTexture = null;
		bodyAtlas = null;
		effectAtlas = null;
		effectTexture = null;
		shadowTexture = null;
		shadowAtlas = null;
	}
	
	public float getBaseY() {
		return baseY;
	}
	
	public interface UnitAssetsLoadedCallback {
		void onUnitAssetsLoaded(DisplayUnitBase toFinalize);
	}
}
