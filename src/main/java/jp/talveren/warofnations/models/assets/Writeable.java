/*
 * Declares an empty marker interface; implementers gain no methods from it.
 */
package jp.talveren.warofnations.models.assets;

public interface Writeable {
}
