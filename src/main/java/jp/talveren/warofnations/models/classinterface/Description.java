/*
 * Local model that exposes a single description string to callers.
 */
package jp.talveren.warofnations.models.classinterface;

import jp.talveren.warofnations.models.LocalModel;

public interface Description extends LocalModel {

    String getDescription();
}
