package unnamed;

import android.util.SparseArray;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.TechNode;
import jp.talveren.warofnations.models.classinterface.Description;
import jp.talveren.warofnations.models.classinterface.ImageAssetPath;
import jp.talveren.warofnations.models.classinterface.Name;

/**
 * One cell of a research tree: a tech node and the player's progress on it. techId is the node's
 * next tech (the level after the highest one the source holds), or its top tech once maxed; levels
 * are that tech's prerequisite tech ids. A cell without a node (the tab, row and column
 * constructor) is an empty slot of the grid. The has* flags say which neighbours a prerequisite
 * line joins this cell to, the highlight* flags which of those lines lead from a researched tech.
 */
public class ArmyModel implements Name, ImageAssetPath, Description {
    public final TechNode node;
    public final String tabName;
    public final int row;
    public final int column;
    public final TechIdSet source;
    public int techId;
    public int[] levels = new int[0];
    public int level;
    public int maxLevel;
    public boolean hasNorth, hasSouth, hasEast, hasWest;
    public boolean highlightNorth, highlightSouth, highlightEast, highlightWest;

    public ArmyModel(TechNode node, TechIdSet source) {
        this.node = node;
        this.tabName = node.tabName;
        this.row = node.treeRow;
        this.column = node.treeColumn;
        this.source = source;
        refresh();
    }

    public ArmyModel(String tabName, int row, int column, TechIdSet source) {
        this.node = null;
        this.tabName = tabName;
        this.row = row;
        this.column = column;
        this.source = source;
    }

    /**
     * Reads the node's techs again: the level held, the top level and the next tech with its
     * prerequisites.
     */
    public void refresh() {
        if (node == null) {
            return;
        }
        TechCache techs = HCApplication.getDataStore().reservesModel;
        SparseArray all = techs.cloneTechs();
        TechBoost next = null;
        TechBoost top = null;
        level = 0;
        maxLevel = 0;
        for (int index = 0; index < all.size(); index++) {
            TechBoost tech = (TechBoost) all.valueAt(index);
            if (tech.getTech().nodeId != node.id) {
                continue;
            }
            int techLevel = tech.getTechValue();
            if (techLevel > maxLevel) {
                maxLevel = techLevel;
                top = tech;
            }
            if (source != null && source.contains(tech.getRank()) && techLevel > level) {
                level = techLevel;
            }
        }
        for (int index = 0; index < all.size(); index++) {
            TechBoost tech = (TechBoost) all.valueAt(index);
            if (tech.getTech().nodeId == node.id && tech.getTechValue() == level + 1) {
                next = tech;
            }
        }
        TechBoost current = next != null ? next : top;
        if (current != null) {
            techId = current.getRank();
            levels = current.levels != null ? current.levels : new int[0];
        }
    }

    public TechBoost getTechBoost() {
        return HCApplication.getDataStore().reservesModel.getTech(techId);
    }

    public int getPriority() {
        return node == null ? 0 : node.id;
    }

    public int getLevel() {
        return level;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    /** Locked while a prerequisite of the next tech is not researched (an empty slot is locked). */
    public boolean isLocked() {
        if (node == null) {
            return true;
        }
        for (int prerequisite : levels) {
            if (source == null || !source.isResearched(prerequisite)) {
                return true;
            }
        }
        return false;
    }

    public boolean isMaxed() {
        return node != null && maxLevel > 0 && level >= maxLevel;
    }

    public boolean isResearching() {
        return node != null && HCApplication.getDataStore().reservesModel.getPendingTechs().contains(techId);
    }

    public boolean isInProgress() {
        return isResearching();
    }

    /**
     * The next level waits for a prerequisite: a tap shows what it requires (the details' mode 1,
     * requirements and close), where a tech that can be researched shows its costs and the
     * research button (mode 2).
     */
    public boolean isAvailable() {
        return isWarning() && !isMaxed() && !isResearching();
    }

    /** Available to research now: the cell is highlighted as the active one. */
    public boolean isActive() {
        return !isLocked() && !isMaxed() && !isResearching();
    }

    /** The next level waits for a prerequisite. */
    public boolean isWarning() {
        return node != null && isLocked();
    }

    /** An empty slot of the grid has no tech to tell about. */
    public boolean isInfoHidden() {
        return node == null;
    }

    /** Seconds the cell's tech takes to research (0 for an empty slot, whose panel is hidden). */
    public int getRemainingTime() {
        TechBoost tech = node == null ? null : getTechBoost();
        return tech == null ? 0 : (int) (3600.0f * TechBoost.getResearchTime(tech.getTech(), null));
    }

    /** The prerequisite lines drawn from this cell. */
    public int lineCount() {
        return levels.length;
    }

    /**
     * Joins this cell to the four cells around it in the grid wherever one tech is a prerequisite
     * of the other.
     */
    public void linkNeighbors(ArmyModel[][] grid) {
        TechBoost north = findLink(grid, row - 1, column);
        TechBoost south = findLink(grid, row + 1, column);
        TechBoost east = findLink(grid, row, column + 1);
        TechBoost west = findLink(grid, row, column - 1);
        hasNorth = north != null;
        hasSouth = south != null;
        hasEast = east != null;
        hasWest = west != null;
        highlightNorth = isResearched(north);
        highlightSouth = isResearched(south);
        highlightEast = isResearched(east);
        highlightWest = isResearched(west);
    }

    private TechBoost findLink(ArmyModel[][] grid, int r, int c) {
        if (r < 0 || r >= grid.length || c < 0 || c >= grid[r].length) {
            return null;
        }
        return TechCache.findCommonPrerequisite(this, grid[r][c]);
    }

    private boolean isResearched(TechBoost tech) {
        return tech != null && source != null && source.isResearched(tech.getRank());
    }

    @Override
    public String getName() {
        TechBoost tech = node == null ? null : getTechBoost();
        return tech == null ? "" : tech.getName();
    }

    @Override
    public String getDescription() {
        TechBoost tech = node == null ? null : getTechBoost();
        return tech == null ? null : tech.getDescription();
    }

    @Override
    public String getImagePath() {
        TechBoost tech = node == null ? null : getTechBoost();
        return tech == null ? null : tech.getImagePath();
    }

    @Override
    public boolean isVisible() {
        return node != null;
    }
}
