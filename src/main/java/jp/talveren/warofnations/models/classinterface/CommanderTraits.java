/*
 * Empty marker interface; it declares no methods for implementers.
 */
package jp.talveren.warofnations.models.classinterface;

public interface CommanderTraits {
}
