/*
 * Estimates how much space a chain of constraint-layout widget runs needs in one orientation. A
 * chain starts and ends at a single run, grows through addRun, and takes an id from a static
 * counter shared by all chains. computeSpan checks whether the first run is tied to the
 * container's start and end nodes in that orientation. It then uses computeMin and computeMax to
 * walk the dependency nodes around that run, adding margins, to find how far the layout reaches
 * before and after it.
 */
package unnamed;

import androidx.constraintlayout.core.widgets.analyzer.Dependency;
import androidx.constraintlayout.core.widgets.analyzer.DependencyNode;
import androidx.constraintlayout.core.widgets.analyzer.WidgetRun;

import java.util.ArrayList;

public class DependencyChain {
    /**
     * This counter is static and unsynchronized; each constructor call takes its current value as
     * uid and then increments it.
     */
    public static int idCounter = 0;
    public WidgetRun startRun = null;
    public WidgetRun endRun = null;
    /**
     * addRun appends to this list and moves endRun. The run given to the constructor is held only
     * in startRun and endRun, not in this list.
     */
    public ArrayList<WidgetRun> runs;
    public int index = 0;
    public int direction;
    public int uid;
    public boolean resolved = false;

    public DependencyChain(WidgetRun run, int orientation) {
        runs = new ArrayList<>();
        this.uid = idCounter;
        idCounter++;
        startRun = run;
        endRun = run;
        direction = orientation;
    }

    public void addRun(WidgetRun run) {
        runs.add(run);
        endRun = run;
    }
    public long computeSpan(androidx.constraintlayout.core.widgets.ConstraintWidgetContainer container, int orientation) {
        long startPosition;
        long endPosition;
        // A first run of the wrong kind for the requested orientation (0 for horizontal, otherwise
        // vertical) contributes 0.
        if (startRun instanceof androidx.constraintlayout.core.widgets.analyzer.ChainRun) {
            if (((androidx.constraintlayout.core.widgets.analyzer.ChainRun) startRun).orientation != orientation) {
                return 0;
            }
        } else {
            if (orientation == 0) {
                if (!(startRun instanceof androidx.constraintlayout.core.widgets.analyzer.HorizontalWidgetRun)) {
                    return 0;
                }
            } else {
                if (!(startRun instanceof androidx.constraintlayout.core.widgets.analyzer.VerticalWidgetRun)) {
                    return 0;
                }
            }
        }

        DependencyNode containerStartNode = orientation == 0 ? container.horizontalRun.start : container.verticalRun.start;
        DependencyNode containerEndNode = orientation == 0 ? container.horizontalRun.end : container.verticalRun.end;

        // Which of the run's edges target the container's matching edges decides which of the four
        // formulas below is used.
        boolean hasStartMatch = startRun.start.targets.contains(containerStartNode);
        boolean hasEndMatch = startRun.end.targets.contains(containerEndNode);
        long startRunSize = startRun.getWrapDimension();

        // Tied at both ends: the reach on each side is measured from the run's own edges, and the
        // free space is then shared out by the widget's bias.
        if (hasStartMatch && hasEndMatch) {
            startPosition = computeMax(startRun.start, 0);
            endPosition = computeMin(startRun.end, 0);

            long adjustedStartPosition = startPosition - startRunSize;
            if (adjustedStartPosition >= -startRun.end.margin) {
                adjustedStartPosition += startRun.end.margin;
            }
            long adjustedEndPosition = -endPosition - startRunSize - startRun.start.margin;
            if (adjustedEndPosition >= startRun.start.margin) {
                adjustedEndPosition -= startRun.start.margin;
            }
            float bias = startRun.widget.getBiasPercent(orientation);
            float amount = 0;
            // The amount is computed only for a positive bias. With bias 0 it stays 0, so the
            // result is just the run's size plus its start margin minus its end margin.
            if (bias > (long) 0) {
                amount = (long) ((float) adjustedEndPosition / bias + (float) adjustedStartPosition / (1 - bias));
            }
            // Each share is rounded by adding 0.5 before truncating. Example: amount 100, bias 0.3
            // and size 50 give 30 + 50 + 70 = 150.
            long distributedSize = (long) (amount * bias + 0.5f) + startRunSize + (long) (amount * (1 - bias) + 0.5f);
            return (distributedSize + (long) startRun.start.margin) - startRun.end.margin;
        } else if (hasStartMatch) {
            // Tied only at the start: the span is the larger of the dependency walk's reach and
            // the start margin plus the run's size. Example: start margin 8 and size 100 give 108,
            // so a walk reaching 150 yields 150 and a walk reaching 50 yields 108.
            return Math.max(computeMax(startRun.start, startRun.start.margin), startRun.start.margin + startRunSize);
        } else if (hasEndMatch) {
            // Tied only at the end: this mirrors the start case. computeMin yields negative
            // offsets, so they are negated before they are compared.
            return Math.max(-computeMin(startRun.end, startRun.end.margin), -startRun.end.margin + startRunSize);
        } else {
            // Tied to neither edge: the span is the start margin plus the wrap size minus the end
            // margin.
            return (long) (startRun.start.margin + startRun.getWrapDimension()) - startRun.end.margin;
        }
    }

    /**
     * Follows dependents recursively, adding each target's margin, and keeps the smallest
     * distance. Targets in the same run are skipped, so the walk does not re-enter this run
     * directly. From the end node it also crosses back over the run by its size and start margin.
     * HelperReferences runs end the walk at dist.
     */
    public final long computeMin(DependencyNode node, long dist) {
        WidgetRun run = node.run;
        if (run instanceof androidx.constraintlayout.core.widgets.analyzer.HelperReferences) {
            return dist;
        }

        long value = dist;
        int count = node.dependencies.size();
        for (int i = 0; i < count; i++) {
            Dependency dependency = node.dependencies.get(i);
            if (dependency instanceof DependencyNode) {
                DependencyNode target = ((DependencyNode) dependency);
                if (target.run != run) {
                    value = Math.min(value, computeMin(target, target.margin + dist));
                }
            }
        }
        if (node == run.end) {
            long size = run.getWrapDimension();
            return Math.min(Math.min(value, computeMin(run.start, dist - size)), dist - size - run.start.margin);
        }

        return value;
    }

    /**
     * Mirror of computeMin. It follows dependents recursively, adds each target's margin, and
     * keeps the largest distance; it skips targets in the same run and stops at HelperReferences
     * runs. From the start node it also crosses forward over the run by its size and subtracts the
     * end margin.
     */
    public final long computeMax(DependencyNode node, long dist) {
        WidgetRun run = node.run;
        if (run instanceof androidx.constraintlayout.core.widgets.analyzer.HelperReferences) {
            return dist;
        }

        long value = dist;
        int count = node.dependencies.size();
        for (int i = 0; i < count; i++) {
            Dependency dependency = node.dependencies.get(i);
            if (dependency instanceof DependencyNode) {
                DependencyNode target = ((DependencyNode) dependency);
                if (target.run != run) {
                    value = Math.max(value, computeMax(target, target.margin + dist));
                }
            }
        }

        if (node == run.start) {
            long size = run.getWrapDimension();
            return Math.max(Math.max(value, computeMax(run.end, dist + size)), dist + size - run.end.margin);
        }

        return value;
    }
}
