/*
 * Local model marker interface with no methods of its own.
 */
package jp.talveren.warofnations.models.crate;

import jp.talveren.warofnations.models.LocalModel;

public interface CrateQuantity extends LocalModel {
}
