/*
 * Local model giving an image path and whether it is visible.
 */
package jp.talveren.warofnations.models.classinterface;

import jp.talveren.warofnations.models.LocalModel;

public interface ImageAssetPath extends LocalModel {

    boolean isVisible();

    String getImagePath();
}
