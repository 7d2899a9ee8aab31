/*
 * Holds the source size, target size, offsets, scale factor and alpha flag of one image scaling
 * job. Each size setter derives the other pair from scale whenever scale differs from 1. Set scale
 * before the sizes, because changing scale later does not recompute either pair.
 */
package unnamed;

public abstract class ImageScaleParams {

    public int originalWidth;
    public int originalHeight;
    public int targetWidth;
    public int targetHeight;
    public int offsetX;
    public int offsetY;
    public float scale = 1;
    public boolean hasAlpha = false;

    public int getOriginalHeight() {
        return originalHeight;
    }

    public int getOriginalWidth() {
        return originalWidth;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getTargetHeight() {
        return targetHeight;
    }

    public int getTargetWidth() {
        return targetWidth;
    }

    public boolean isHasAlpha() {
        return hasAlpha;
    }

    public boolean needsProcessing() {
        // Returns false only for scale 1, offsets of at most 0 and no alpha.
        return scale != 1 || offsetX > 0 || offsetY > 0 || isHasAlpha();
    }

    public boolean isExceedingOriginal() {
        return offsetX < originalWidth || offsetY < originalHeight;
    }

    public boolean hasLargerOffsetRatio() {
        // This is float division, so a zero original size yields Infinity or NaN instead of
        // throwing, and a NaN ratio makes the comparison below false.
        float xRatio = (float) offsetX / originalWidth;
        float yRatio = (float) offsetY / originalHeight;

        return xRatio > yRatio;
    }

    public void setOriginalSize(int width, int height) {
        originalWidth = width;
        originalHeight = height;
        if (scale != 1) {
            // The cast truncates: scale 0.5 with a 101x50 original gives a 50x25 target. At scale
            // 1 the target is left untouched.
            targetWidth = (int) (originalWidth * scale);
            targetHeight = (int) (originalHeight * scale);
        }
    }

    public void setTargetSize(int width, int height) {
        targetWidth = width;
        targetHeight = height;
        if (scale != 1) {
            // This is the inverse of setOriginalSize: scale 0.5 with a 50x25 target gives a 100x50
            // original.
            originalWidth = (int) (targetWidth / scale);
            originalHeight = (int) (targetHeight / scale);
        }
    }

    public void setHasAlpha(boolean hasAlpha) {
        this.hasAlpha = hasAlpha;
    }

    @Override
    public String toString() {

        return " params " + "scaling:" + scale
                + " originalWidht:" + originalWidth
                + " originalHeight:" + originalHeight
                + "" + " TargetWidth" + targetWidth
                + " TargetHeight:" + targetHeight;
    }
}
