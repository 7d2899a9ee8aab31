/*
 * Carries one immutable row of the projectile table, along with its content-provider MIME types,
 * table name and the PROJECTION of column names to request. Text columns are held as String, the
 * arc flag as boolean, and speed and peak height factor as float. Every field is final and is set
 * once in a constructor.
 */
package jp.talveren.warofnations.data.databaserow;

import android.content.ContentResolver;

import jp.talveren.databasesdk.DatabaseRow;

public class Projectile extends DatabaseRow {
    public final static String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.gree.projectile";
    public final static String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/projectile";
    public final static String TABLE_NAME = "projectile";

    /**
     * Lists all eleven column names in the same order as the enum and as the full constructor's
     * parameters, so a cursor row can be passed positionally into the constructor.
     */
    public final static String[] PROJECTION = {Projectile$ColumnName.BASE_CACHE_KEY.getName(), 
                                               Projectile$ColumnName.FLYING_EMITTER.getName(), 
                                               Projectile$ColumnName.HIT_EMITTER.getName(), 
                                               Projectile$ColumnName.HIT_SOUND_BASE_CACHE_KEY.getName(), 
                                               Projectile$ColumnName.ID.getName(), 
                                               Projectile$ColumnName.IS_PARABOLIC_ARC.getName(), 
                                               Projectile$ColumnName.LAUNCH_EMITTER.getName(), 
                                               Projectile$ColumnName.NAME.getName(), 
                                               Projectile$ColumnName.PEAK_HEIGHT_FACTOR.getName(), 
                                               Projectile$ColumnName.SHAKE_CONFIG.getName(), 
                                               Projectile$ColumnName.SPEED.getName()};
    
    public final String mBaseCacheKey;
    public final String mFlyingEmitter;
    public final String mHitEmitter;
    public final String mHitSoundBaseCacheKey;
    public final int mId;
    public final boolean mIsParabolicArc;
    public final String mLaunchEmitter;
    public final String mName;
    public final float mPeakHeightFactor;
    public final String mShakeConfig;
    public final float mSpeed;
    
    /**
     * Uses empty strings rather than null for every text field, so code reading a default row can
     * call String methods on it without a null check; the float and boolean fields start at 0f and
     * false.
     */
    public Projectile() {
        this.mBaseCacheKey = "";
        this.mFlyingEmitter = "";
        this.mHitEmitter = "";
        this.mHitSoundBaseCacheKey = "";
        this.mId = 0;
        this.mIsParabolicArc = false;
        this.mLaunchEmitter = "";
        this.mName = "";
        this.mPeakHeightFactor = 0f;
        this.mShakeConfig = "";
        this.mSpeed = 0f;
        
    }
    
    /**
     * Stores each argument as given, with no null check, so unlike in the no-argument constructor
     * a String field here is null when the caller passes null.
     */
    public Projectile(String mBaseCacheKey, String mFlyingEmitter, String mHitEmitter, String mHitSoundBaseCacheKey, int mId, boolean mIsParabolicArc, String mLaunchEmitter, String mName, float mPeakHeightFactor, String mShakeConfig, float mSpeed) {
        this.mBaseCacheKey = mBaseCacheKey;
        this.mFlyingEmitter = mFlyingEmitter;
        this.mHitEmitter = mHitEmitter;
        this.mHitSoundBaseCacheKey = mHitSoundBaseCacheKey;
        this.mId = mId;
        this.mIsParabolicArc = mIsParabolicArc;
        this.mLaunchEmitter = mLaunchEmitter;
        this.mName = mName;
        this.mPeakHeightFactor = mPeakHeightFactor;
        this.mShakeConfig = mShakeConfig;
        this.mSpeed = mSpeed;
    }

}
