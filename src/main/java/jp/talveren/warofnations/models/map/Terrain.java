package jp.talveren.warofnations.models.map;

import android.util.SparseArray;

import jp.talveren.warofnations.HCApplication;

import unnamed.ThemeEventManager;

public enum Terrain {

    BIG_ROCK_BOTTOM(5), BIG_ROCK_LEFT(3), BIG_ROCK_RIGHT(4), BIG_ROCK_TOP(2, "rock1_1x2x1", "rock2_1x2x1"), FOREST_DENSE(6, "trees1",
            "trees2"), FOREST_SPARSE(7, "trees_sparse1", "trees_sparse2"), NONE(8), PLAIN(0), ROCK_SINGLE(1, "rock1_1x1", "rock2_1x1");

    /** Terrains keyed by their code. */
    public static final SparseArray<Terrain> byCode;

    static {
        // Each code must be unique; if two terrains shared one, the later in declaration order
        // would replace the earlier here.
        byCode = new SparseArray<Terrain>();
        for (Terrain t : values()) {
            byCode.put(t.getCode(), t);
        }
    }

    /** Numeric code of this terrain */
    public final int                          code;
    public final String[]                     spriteNames;

    private Terrain(int code, String... spriteNames) {
        this.code = code;
        this.spriteNames = spriteNames;
    }

    public static Terrain[] allTerrains() {
        // Builds a new array on every call, so callers may change it without affecting the enum.
        return new Terrain[] { BIG_ROCK_BOTTOM, BIG_ROCK_LEFT, BIG_ROCK_RIGHT, BIG_ROCK_TOP, FOREST_DENSE, FOREST_SPARSE, NONE, PLAIN,
                ROCK_SINGLE };
    }

    public final String suffixed(String spriteName) {
        // Without a storage manager the default theme is assumed and the name is returned
        // unchanged.
        ThemeEventManager storageManager = HCApplication.getHCApplication().getStorageManager();
        if (storageManager == null || storageManager.isDefaultTheme()) {
            return spriteName;
        }
        else {
            // Example: "trees1" with theme suffix "_x" becomes "trees1_x".
            return spriteName + storageManager.getThemeSuffix();
        }
    }

    /**
     * Returns a spriteName to render, or null if no images should be displayed.
     *
     * @param primary
     *            If a terrain has several sprites, true picks the first and false the second. With only one sprite this value is
     *            ignored.
     * @return A spriteName for this terrain with the theme suffix applied.
     */
    public String spriteName(boolean primary) {
        // NONE, PLAIN and the big rock parts other than the top declare no sprites and so render
        // nothing.
        if (spriteNames.length == 0) {
            return null;
        }
        String unsuffixed;
        if (spriteNames.length == 1) {
            unsuffixed = spriteNames[0];
        }
        else {
            // Only the first two sprites are ever picked.
            unsuffixed = spriteNames[primary ? 0 : 1];
        }
        return suffixed(unsuffixed);
    }

    public int getCode() {
        return code;
    }
}
