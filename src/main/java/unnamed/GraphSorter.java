package unnamed;

import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Directed graph of arbitrary nodes that produces a depth-first topological order. Each node is a
 * key in a SimpleArrayMap whose value is its outgoing-edge list. That list is created on the first
 * edge, drawn from a small pool, and handed back to the pool by clear(). Both nodes must be added
 * with addNode before addEdge links them. sortTopologically refills the shared sortedNodes list
 * and tempMarks set, so each sort overwrites the list returned by the previous one, and an
 * instance suits one thread at a time.
 */
public final class GraphSorter
{
    /**
     * The pool keeps at most 10 cleared lists for reuse; extra released lists are dropped.
     */
    public final Pools.Pool<ArrayList> listPool = new Pools.SimplePool<>(10);

    /**
     * Maps each node to its outgoing-edge list, or to null while the node has no edges.
     */
    public final SimpleArrayMap graph = new SimpleArrayMap();
    public final ArrayList sortedNodes = new ArrayList();
    public final HashSet tempMarks = new HashSet();


    public void addEdge(Object node1, Object node2)
    {
        // Fails before any change when either end is unknown, so edges never point at nodes
        // missing from the map.
        if (!graph.containsKey(node1) || !graph.containsKey(node2))
        {
            throw new IllegalArgumentException("All nodes must be present in the graph before being added as an edge");
        }
        ArrayList edges = (ArrayList) graph.get(node1);
        if (edges == null)
        {
            edges = obtainList();
            graph.put(node1, edges);
        }
        // The same edge can be added twice; visit skips the repeated target because it is already
        // sorted.
        edges.add(node2);
    }

    public void addNode(Object node)
    {
        if (!graph.containsKey(node))
        {
            // Adding a node that already exists keeps its edges instead of resetting them to null.
            graph.put(node, null);
        }
    }

    public void clear()
    {
        int size = graph.size();
        for (int i = 0; i < size; i++)
        {
            ArrayList edges = (ArrayList) graph.valueAt(i);
            if (edges != null)
            {
                // Edge lists are cleared and pooled before the map is emptied, so later edges can
                // reuse them.
                recycleList(edges);
            }
        }
        graph.clear();
    }

    public boolean containsNode(Object node)
    {
        return graph.containsKey(node);
    }

    /**
     * Each node's edge targets are appended before the node itself, so a node comes after
     * everything it points to; with edges A→B and B→C the order is C, B, A. Reaching a node that
     * is still in temp means a back edge, which is a cycle.
     */
    public final void visit(Object node, ArrayList sorted, HashSet temp)
    {
        if (sorted.contains(node))
        {
            return;
        }
        if (temp.contains(node))
        {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        temp.add(node);
        ArrayList edges = (ArrayList) graph.get(node);
        if (edges != null)
        {
            int size = edges.size();
            for (int i = 0; i < size; i++)
            {
                visit(edges.get(i), sorted, temp);
            }
        }

        temp.remove(node);
        sorted.add(node);
    }

    public final ArrayList obtainList()
    {
        ArrayList temp = listPool.acquire();
        if (temp == null)
        {
            temp = new ArrayList();
        }
        return temp;
    }

    /**
     * Returns null, not an empty list, for a node without edges or a node that is not in the
     * graph.
     */
    public List getEdges(Object node)
    {
        return (List) graph.get(node);
    }

    /**
     * Scans every edge list, so the cost grows with the total edge count. Returns null when no
     * node points at the given node.
     */
    public List getIncomingNodes(Object node)
    {
        int size = graph.size();
        ArrayList result = null;
        for (int i = 0; i < size; i++)
        {
            ArrayList outgoingEdges = (ArrayList) graph.valueAt(i);
            if (outgoingEdges != null && outgoingEdges.contains(node))
            {
                if (result == null)
                {
                    result = new ArrayList();
                }
                result.add(graph.keyAt(i));
            }
        }
        return result;
    }

    /**
     * Starting a visit from every key covers disconnected parts; nodes already sorted return at
     * once.
     */
    public ArrayList sortTopologically()
    {
        sortedNodes.clear();
        tempMarks.clear();

        int size = graph.size();
        for (int i = 0; i < size; i++)
        {
            visit(graph.keyAt(i), sortedNodes, tempMarks);
        }
        return sortedNodes;
    }

    public boolean hasIncomingEdge(Object node)
    {
        int size = graph.size();
        for (int i = 0; i < size; i++)
        {
            ArrayList outgoingEdges = (ArrayList) graph.valueAt(i);
            if (outgoingEdges != null && outgoingEdges.contains(node))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The list is emptied before pooling so a reused list starts with no edges.
     */
    public final void recycleList(ArrayList list)
    {
        list.clear();
        listPool.release(list);
    }
}
