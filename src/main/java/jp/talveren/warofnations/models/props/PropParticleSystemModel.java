package jp.talveren.warofnations.models.props;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * A particle effect read from ParticleEffects/NAME.json: how many particles it holds, the blend
 * factors of the batch that draws it (effects with the same pair share one batch), and the offset
 * from the point it is placed at (set by the loader, not read from the file).
 */
@JsonObject
public class PropParticleSystemModel {
    public float particleCount;
    public float batchKeyPrimary;
    public float batchKeySecondary;
    public float offsetX;
    public float offsetY;
}
