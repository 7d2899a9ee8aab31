/*
 * Local model that reports whether it is open and a long duration.
 */
package jp.talveren.warofnations.models.classinterface;

import jp.talveren.warofnations.models.LocalModel;

public interface CanBeOpened extends LocalModel {

    long getDuration();

    boolean isOpen();
}
