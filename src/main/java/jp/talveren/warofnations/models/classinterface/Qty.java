/*
 * Local model that exposes a single long quantity value to callers.
 */
package jp.talveren.warofnations.models.classinterface;

import jp.talveren.warofnations.models.LocalModel;

public interface Qty extends LocalModel {


    long getQuantity();

}
