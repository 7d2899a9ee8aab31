/*
 * Exposes a rarity as a string and declares nothing else.
 */
package jp.talveren.warofnations.models.classinterface;

public interface Rarity {

    String getRarity();
}
