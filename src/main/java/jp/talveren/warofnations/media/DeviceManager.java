/*
 * Creates and initialises a SoundManager in the constructor and exposes it. Any exception from
 * either step is rethrown as an unchecked IllegalStateException, so no DeviceManager is returned
 * if sound setup fails.
 */
package jp.talveren.warofnations.media;

import android.content.Context;

public class DeviceManager {
    private final SoundManager sounds;

    public DeviceManager(Context applicationContext) {
        try {
            this.sounds = new SoundManager(applicationContext);
            this.sounds.initialize();
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    public SoundManager sounds() {
        return this.sounds;
    }
}
