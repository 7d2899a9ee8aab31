/*
 * Declares one method that gives an integer resource id for a sound.
 */
package jp.talveren.warofnations.media;

public interface SoundKey {
    int getResourceId();
}
