/*
 * Keeps one shared table of explosion settings, built once when the class loads, with entries for
 * air, ground and missile explosions. getConfig scans the list in order and returns the first
 * entry whose type matches. Any type not in the list gets the ground entry, which is also the
 * list's second element.
 */
package jp.talveren.warofnations.displays;

import java.util.ArrayList;
import java.util.List;

import unnamed.SoundIds;

/**
 * Configurations for the types of explosions.
 */
public class ExplosionPresets {
    public static final ExplosionPresets instance;
    public List<ExplosionConfig> configs;
    public ExplosionConfig defaultConfig;

    static {
        instance = new ExplosionPresets();
    }

    public ExplosionPresets() {
        configs = new ArrayList<ExplosionConfig>();
        // The ground entry doubles as the fallback, so unmatched types get exactly the ground
        // settings.
        defaultConfig = new ExplosionConfig(2, Explosion.Type.GROUND).
            setAnimationName("explosion_air").
            setAnimationId(SoundIds.explosion1);
        configs.add(new ExplosionConfig(1, Explosion.Type.AIR).
                setAnimationName("explosion_air").
                setAnimationId(SoundIds.explosion1));
        configs.add(defaultConfig);
        // The missile entry overrides fps, scale, offset and lifetime, while the air and ground
        // entries keep the constructor defaults.
        configs.add(new ExplosionConfig(3, Explosion.Type.MISSILE).
                setAnimationNameAndOffset("animation", 2700).
                setAnimationIdAndFrame(SoundIds.missileexplosion1, 0).
                setFps(10).
                setScale(1.5f, 1.5f).
                setOffset(0, 140).
                setLifetime(2700));
    }

    public static ExplosionPresets getInstance() {
        return instance;
    }

    public ExplosionConfig getConfig(Explosion.Type type) {
        for (ExplosionConfig config: configs) {
            if (config.explosionType == type) {
                return config;
            }
        }
        return defaultConfig;
    }

}
