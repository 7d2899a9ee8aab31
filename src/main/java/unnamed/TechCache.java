/*
 * Keeps in-memory lookups of the tech tree read from the local database. These cover each
 * available tech with its dependent ids, the lowest and highest tech per node, tab sizes and nodes
 * per scope and tab, techs per node, and each tech's tab name. loadAll fills them from one
 * DatabaseAdapter, and the getters read them, some under a lock on the map they touch. The
 * unlocked and pending id sets are filled separately from lists and are what the availability
 * checks consult. clearAll and reset empty different parts of this state.
 */
package unnamed;

import android.database.Cursor;
import android.util.Log;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Tech;
import jp.talveren.warofnations.data.databaserow.TechNode;

public class TechCache {
    /**
     * Maps tech id to TechBoost and is filled by loadTechs; readers and writers synchronize on
     * this map itself.
     */
    public final SparseArray techById = new SparseArray();
    /**
     * Maps node id to a TechLevelEntry holding the highest id and the highest level among that
     * node's available techs.
     */
    public final SparseArray maxTechByNode = new SparseArray();
    public final SparseArray minTechByNode = new SparseArray();
    public final Map tabsByScope = new HashMap();
    public final Map nodesByScopeTab = new HashMap();
    /**
     * Keyed by each tech's nodeId; each list holds that node's TechBoosts in cursor order.
     */
    public final SparseArray techsByCategory = new SparseArray();
    public final TechIdSet unlockedTechs = new TechIdSet();
    public final TechIdSet pendingTechs = new TechIdSet();
    public final SparseArray tabNameByTech = new SparseArray();

    /**
     * Holds two aggregates read for one node. techId and level are computed separately, so they
     * need not come from the same row.
     */
    public static class TechLevelEntry {
        public final int techId;
        public final int level;

        public TechLevelEntry(int techId, int level) {
            this.techId = techId;
            this.level = level;
        }
    }

    public static class TechTabEntry implements Serializable {
        public final int column;
        public final int row;
        public final String scope;
        public final String tabName;

        // The highest row and column indices are stored as counts.
        public TechTabEntry(String scope, String tabName, int maxRow, int maxColumn) {
            this.scope = scope;
            this.tabName = tabName;
            // Example: a tab whose highest tree_row is 4 and highest tree_column is 2 gets row 5
            // and column 3.
            this.row = maxRow + 1;
            this.column = maxColumn + 1;
        }
    }

    /**
     * First matches the second model's level ids against the first model's tech, then does the
     * reverse. Returns null when either model or its tech is missing, or when neither pass finds a
     * match.
     */
    public static TechBoost findCommonPrerequisite(ArmyModel first, ArmyModel second) {
        if (first == null || second == null) {
            return null;
        }
        TechBoost firstTech = first.getTechBoost();
        TechBoost secondTech = second.getTechBoost();
        if (!(firstTech == null || secondTech == null)) {
            TechBoost match = findMatchingTech(secondTech.levels, firstTech);
            return match == null ? findMatchingTech(firstTech.levels, secondTech) : match;
        }
        return null;
    }

    public static TechBoost findMatchingTech(int[] techIds, TechBoost techBoost) {
        for (int i : techIds) {
            TechBoost candidate = HCApplication.getDataStore().reservesModel.getTech(i);
            // A candidate matches when it exists and has the same priority. Failing that, an id
            // equal to the given tech's rank returns the candidate for that id, which may be null.
            if (candidate == null || candidate.getPriority() != techBoost.getPriority()) {
                if (i == techBoost.getRank()) {
                    return candidate;
                }
            } else {
                return candidate;
            }
        }
        return null;
    }

    public void setPendingTechs(List list) {
        this.pendingTechs.loadPending(list);
    }

    public void setUnlockedTechs(List list) {
        this.unlockedTechs.loadUnlocked(list);
    }

    /**
     * Refreshes every table-backed map from the same adapter; the unlocked and pending id sets are
     * not touched.
     */
    public void loadAll(DatabaseAdapter adapter) {
        loadTechs(adapter);
        loadMaxTechs(adapter);
        loadMinTechs(adapter);
        loadTabs(adapter);
        loadNodes(adapter);
        loadTabNames(adapter);
    }

    public final void loadTechLevels(DatabaseAdapter adapter, String query, SparseArray sparseArray) {
        Cursor cursor = adapter.querySql(query, null);
        // An empty result leaves the previous contents in place, because clearing happens only
        // inside this branch.
        if (cursor.moveToFirst()) {
            synchronized (sparseArray) {
                sparseArray.clear();
                do {
                    // Column 0 is the node id key, column 1 the tech id and column 2 the level,
                    // matching the SELECT lists of loadMaxTechs and loadMinTechs.
                    sparseArray.put(cursor.getInt(0), new TechLevelEntry(cursor.getInt(1), cursor.getInt(2)));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
    }

    public final void loadMaxTechs(DatabaseAdapter adapter) {
        // Only rows with is_available = 1 count, and MAX(id) and MAX(tech_level) are each taken
        // over all of a node's rows.
        loadTechLevels(adapter, "SELECT node_id, MAX(id), MAX(tech_level) FROM tech WHERE is_available = 1 GROUP BY node_id", maxTechByNode);
    }

    public final void loadMinTechs(DatabaseAdapter adapter) {
        loadTechLevels(adapter, "SELECT node_id, MIN(id), MIN(tech_level) FROM tech WHERE is_available = 1 GROUP BY node_id", minTechByNode);
    }

    public final void loadTabNames(DatabaseAdapter adapter) {
        // The join condition sits in WHERE, so only available techs whose node exists get a tab
        // name.
        Cursor cursor = adapter.querySql("SELECT T.id,TN.tab_name FROM tech AS T JOIN tech_node AS TN WHERE T.is_available=1 AND T.node_id=TN.id", null);
        if (cursor.moveToFirst()) {
            synchronized (this.tabNameByTech) {
                this.tabNameByTech.clear();
                do {
                    this.tabNameByTech.put(cursor.getInt(0), cursor.getString(1));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
    }

    public final void loadTabs(DatabaseAdapter adapter) {
        Cursor cursor = adapter.querySql("SELECT scope, tab_name, MAX(tree_row), MAX(tree_column) FROM tech_node GROUP BY scope, tab_name", null);
        List tabs = new ArrayList();
        if (cursor.moveToFirst()) {
            do {
                tabs.add(new TechTabEntry(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Cleared only after the cursor has been read and closed, and cleared even when the query
        // returns nothing.
        this.tabsByScope.clear();
        for (TechTabEntry techTabEntry : (List<TechTabEntry>) tabs) {
            Map map = (Map) this.tabsByScope.get(techTabEntry.scope);
            if (map == null) {
                map = new HashMap();
                this.tabsByScope.put(techTabEntry.scope, map);
            }
            // GROUP BY yields one row per scope and tab pair, so each tab name appears once per
            // scope.
            map.put(techTabEntry.tabName, techTabEntry);
        }
    }

    public final void loadNodes(DatabaseAdapter adapter) {
        this.nodesByScopeTab.clear();
        // Nodes come from the component registry rather than from a query here, and are grouped by
        // scope, then by tab name, in the order returned.
        for (TechNode techNode : (List<TechNode>) HCBaseApplication.currentComponentRegistry().getTechNodes(adapter)) {
            Map map = (Map) this.nodesByScopeTab.get(techNode.scope);
            if (map == null) {
                map = new HashMap();
                this.nodesByScopeTab.put(techNode.scope, map);
            }
            List list = (List) map.get(techNode.tabName);
            if (list == null) {
                list = new ArrayList();
                map.put(techNode.tabName, list);
            }
            list.add(techNode);
        }
    }

    public final void loadTechs(DatabaseAdapter adapter) {
        List list;
        // Cleared outside the techById lock, and cleared whether or not the query returns rows.
        this.techsByCategory.clear();
        // GROUP_CONCAT joins each tech's dependent ids from tech_tree into one comma-separated
        // string in column 0; the tech's own columns start at column 1.
        Cursor cursor = adapter.querySql("SELECT GROUP_CONCAT(tech_tree.dependent_tech_id) AS dependent_ids, " + QueryHelper.joinQualifiedColumns("tech", Tech.columnNames) + "FROM tech LEFT JOIN tech_tree ON tech.id=tech_tree.tech_id WHERE tech.is_available = 1 GROUP BY tech.id", null);
        if (cursor.moveToFirst()) {
            synchronized (this.techById) {
                this.techById.clear();
                do {
                    String dependentIdsText = cursor.getString(0);
                    Tech tech = Tech.fromCursorAt(cursor, 1);
                    // A tech with no tech_tree rows gets null from the LEFT JOIN aggregate, and so
                    // an empty array. Example: "12, 15" splits into 12 and 15, because spaces
                    // around commas are trimmed.
                    String[] split = dependentIdsText == null ? new String[0] : dependentIdsText.split("\\s*,\\s*");
                    int[] dependentIds = new int[split.length];
                    int i = 0;
                    while (i < split.length) {
                        try {
                            dependentIds[i] = Integer.parseInt(split[i]);
                        } catch (NumberFormatException e) {
                            Log.w(TechCache.class.getSimpleName(), split[i] + " : " + e);
                        }
                        i++;
                    }
                    TechBoost techBoost = new TechBoost(tech, dependentIds);
                    this.techById.put(tech.id, techBoost);
                    list = (List) this.techsByCategory.get(tech.nodeId);
                    if (list == null) {
                        list = new ArrayList();
                        this.techsByCategory.append(tech.nodeId, list);
                    }
                    list.add(techBoost);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
    }

    public boolean hasAvailableTech(DatabaseAdapter adapter) {
        // Without a lab building this returns false without looking at any node.
        if (PlayerBuildings.getInstance().findLab() != null) {
            for (TechNode techNode : (List<TechNode>) HCBaseApplication.currentComponentRegistry().getTechNodes(adapter)) {
                ArmyModel model = new ArmyModel(techNode, this.unlockedTechs);
                model.refresh();
                // True at the first node whose model is not locked and whose techId is not yet
                // unlocked; pending techs are not consulted.
                if (!model.isLocked() && !this.unlockedTechs.contains(model.techId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Empties techById, the min and max maps, tabsByScope and tabNameByTech; techsByCategory,
     * nodesByScopeTab and both id sets keep their contents.
     */
    public void clearAll() {
        synchronized (this.techById) {
            this.techById.clear();
        }
        synchronized (this.maxTechByNode) {
            this.maxTechByNode.clear();
        }
        synchronized (this.minTechByNode) {
            this.minTechByNode.clear();
        }
        synchronized (this.tabsByScope) {
            this.tabsByScope.clear();
        }
        synchronized (this.tabNameByTech) {
            this.tabNameByTech.clear();
        }
    }

    public TechIdSet getPendingTechs() {
        return this.pendingTechs;
    }

    public TechBoost getTech(int techId) {
        TechBoost techBoost;
        synchronized (this.techById) {
            techBoost = (TechBoost) this.techById.get(techId);
        }
        return techBoost;
    }

    public SparseArray cloneTechs() {
        SparseArray clone;
        synchronized (this.techById) {
            // Cloned under the lock so the copy can be iterated while loadTechs refills the
            // original; the clone is shallow, so the TechBoost objects are shared.
            clone = this.techById.clone();
        }
        return clone;
    }

    public List getTechsByTab(String type, int level) {
        ArrayList matching = new ArrayList();
        SparseArray techs = cloneTechs();
        for (int index = 0; index < techs.size(); index++) {
            TechBoost techBoost = (TechBoost) techs.valueAt(index);
            Tech tech = techBoost.getTech();
            String techType = tech.type;
            // Keeps techs whose type equals the given type and whose minBuildingLevel equals
            // level; a null type never matches.
            if (!(techType == null || !techType.equals(type) || level != tech.minBuildingLevel)) {
                matching.add(techBoost);
            }
        }
        // Sorted by TechBoost's natural ordering.
        Collections.sort(matching);
        return matching;
    }

    public TechBoost getMinTechForNode(int nodeId) {
        TechLevelEntry techLevelEntry = (TechLevelEntry) this.minTechByNode.get(nodeId);
        if (techLevelEntry == null) {
            return null;
        }
        // Also returns null when the id from the min entry is not in techById.
        return (TechBoost) this.techById.get(techLevelEntry.techId);
    }

    public TechIdSet getUnlockedTechs() {
        return this.unlockedTechs;
    }

    public int getTechLevel(int nodeId) {
        TechLevelEntry techLevelEntry = (TechLevelEntry) this.maxTechByNode.get(nodeId);
        if (techLevelEntry == null) {
            // A node with no available techs reports level 0.
            return 0;
        }
        return techLevelEntry.level;
    }

    public TechTabEntry getTabEntry(String scope, String tabName) {
        // The scope must be present in tabsByScope. An unknown scope makes the outer lookup null
        // and the call throws NullPointerException, while an unknown tab only returns null.
        return (TechTabEntry) ((Map) this.tabsByScope.get(scope)).get(tabName);
    }

    public Map getNodeTabs(String scope) {
        return (Map) this.nodesByScopeTab.get(scope);
    }

    public List getTabEntries(String scope) {
        // Tab names come from nodesByScopeTab but their entries come from tabsByScope, so both
        // loadNodes and loadTabs must have run for the scope. A tab missing from tabsByScope adds
        // a null entry.
        Set keySet = ((Map) this.nodesByScopeTab.get(scope)).keySet();
        ArrayList tabEntries = new ArrayList();
        for (String tabName : (Set<String>) keySet) {
            tabEntries.add(getTabEntry(scope, tabName));
        }
        return tabEntries;
    }

    public String getTabName(int techId) {
        return (String) this.tabNameByTech.get(techId);
    }

    public List getTechsForCategory(int category) {
        return (List) this.techsByCategory.get(category);
    }

    public boolean isTechAvailable(int techId) {
        boolean unlocked = this.unlockedTechs.contains(techId);
        // True when the id is in either the unlocked set or the pending set.
        return !unlocked ? this.pendingTechs.contains(techId) : unlocked;
    }

    public void reset() {
        // Only the two id sets are emptied; the database-backed maps stay loaded.
        this.unlockedTechs.clear();
        this.pendingTechs.clear();
    }
}
