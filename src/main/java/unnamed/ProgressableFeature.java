package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * Immutable pair of a float progress and a non-null Feature. It has value-based equals, a matching
 * hashCode and a readable toString.
 */
public final class ProgressableFeature {
    public final float progress;
    @NotNull
    public final Feature feature;

    public ProgressableFeature(float progress, @NotNull Feature feature) {
        super();
        this.progress = progress;
        this.feature = feature;
    }

    public final float getProgress() {
        return this.progress;
    }

    @NotNull
    public final Feature getFeature() {
        return this.feature;
    }

    @Override
    @NotNull
    public String toString() {
        return "ProgressableFeature(progress=" + this.progress + ", feature=" + this.feature + ")";
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ProgressableFeature) {
                ProgressableFeature that = (ProgressableFeature) other;
                // Float.compare is used instead of == so NaN equals NaN and 0.0f differs from
                // -0.0f, in line with Float.hashCode below.
                if (Float.compare(this.progress, that.progress) == 0 && KotlinIntrinsics.areEqual(this.feature, that.feature)) {
                    return true;
                }

                return false;
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Progress hash times 31 plus the feature hash, so equal pairs always hash alike.
        return Float.hashCode(this.progress) * 31 + this.feature.hashCode();
    }
}
