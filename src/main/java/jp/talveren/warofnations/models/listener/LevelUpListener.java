package jp.talveren.warofnations.models.listener;

/**
 * Receives the previous and the new level together when levels are initialized.
 */
public interface LevelUpListener {

    /**
     * @param oldLevel previous level
     * @param newLevel new level
     */
    public void onLevelInitialize(int oldLevel, int newLevel);
}
