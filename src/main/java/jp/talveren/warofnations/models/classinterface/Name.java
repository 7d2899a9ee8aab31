/*
 * Local model that exposes a single name string to callers.
 */
package jp.talveren.warofnations.models.classinterface;

import jp.talveren.warofnations.models.LocalModel;

public interface Name extends LocalModel {

    String getName();
}
