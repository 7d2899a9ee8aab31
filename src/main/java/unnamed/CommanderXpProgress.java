package unnamed;

/**
 * One commander's row in the batch training preview: the level it reaches, the XP span of that
 * level, and where the bar starts (current XP) and ends (XP after training) within that span.
 */
public class CommanderXpProgress {
    private final int level;
    private final long maxExp;
    private final long currentExp;
    private final long trainedExp;

    public CommanderXpProgress(int level, long maxExp, long currentExp, long trainedExp) {
        this.level = level;
        this.maxExp = maxExp;
        this.currentExp = currentExp;
        this.trainedExp = trainedExp;
    }

    public int getLevel() {
        return level;
    }

    public long getMaxExp() {
        return maxExp;
    }

    public long getCurrentExp() {
        return currentExp;
    }

    public long getTrainedExp() {
        return trainedExp;
    }
}
