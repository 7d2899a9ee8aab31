package unnamed;

import androidx.constraintlayout.core.widgets.analyzer.Dependency;
import androidx.constraintlayout.core.widgets.analyzer.DependencyNode;
import androidx.constraintlayout.core.widgets.analyzer.WidgetRun;

import java.util.ArrayList;

/**
 * Each construction takes the current idCounter as its uid and then advances the shared counter.
 */
public class DependencyChain {
    public static int idCounter = 0;
    public WidgetRun startRun = null;
    public WidgetRun endRun = null;
    public ArrayList<WidgetRun> runs;
    public int index = 0;
    public int direction;
    public int uid;
    public boolean resolved = false;

    /**
     * The first run is both startRun and endRun but is not added to runs. addRun appends a run and
     * makes it the new endRun.
     */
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
    /**
     * Returns the span the chain's start run needs in one orientation. It returns 0 when the run
     * does not belong to that orientation. The result depends on whether the run's start and end
     * nodes are wired to the container's matching nodes.
     */
    public long computeSpan(androidx.constraintlayout.core.widgets.d container, int orientation) {
        long startPosition;
        long endPosition;
        if (startRun instanceof OrientedRun) {
            if (((OrientedRun) startRun).orientation != orientation) {
                return 0;
            }
        } else {
            if (orientation == 0) {
                if (!(startRun instanceof androidx.constraintlayout.core.widgets.analyzer.f)) {
                    return 0;
                }
            } else {
                if (!(startRun instanceof androidx.constraintlayout.core.widgets.analyzer.g)) {
                    return 0;
                }
            }
        }

        DependencyNode containerStartNode = orientation == 0 ? container.e_3.h : container.f_2.h;
        DependencyNode containerEndNode = orientation == 0 ? container.e_3.i : container.f_2.i;

        boolean hasStartMatch = startRun.h.l.contains(containerStartNode);
        boolean hasEndMatch = startRun.i.l.contains(containerEndNode);
        long startRunSize = startRun.j();

        // Both ends attached: each side's requirement is scaled by its share of the bias. With
        // bias 0.5, adjusted start 10 and adjusted end 20, amount is 20/0.5 + 10/0.5 = 60. That
        // spreads 30 on each side of the run's size, before margins are applied.
        if (hasStartMatch && hasEndMatch) {
            startPosition = computeMax(startRun.h, 0);
            endPosition = computeMin(startRun.i, 0);

            long adjustedStartPosition = startPosition - startRunSize;
            if (adjustedStartPosition >= -startRun.i.f) {
                adjustedStartPosition += startRun.i.f;
            }
            long adjustedEndPosition = -endPosition - startRunSize - startRun.h.f;
            if (adjustedEndPosition >= startRun.h.f) {
                adjustedEndPosition -= startRun.h.f;
            }
            float bias = startRun.b.r(orientation);
            float amount = 0;
            // With a bias of 0 nothing is spread, and only the run's size plus margins remains.
            if (bias > (long) 0) {
                amount = (long) ((float) adjustedEndPosition / bias + (float) adjustedStartPosition / (1 - bias));
            }
            long distributedSize = (long) (amount * bias + 0.5f) + startRunSize + (long) (amount * (1 - bias) + 0.5f);
            return (distributedSize + (long) startRun.h.f) - startRun.i.f;
        } else if (hasStartMatch) {
            return Math.max(computeMax(startRun.h, startRun.h.f), startRun.h.f + startRunSize);
        } else if (hasEndMatch) {
            return Math.max(-computeMin(startRun.i, startRun.i.f), -startRun.i.f + startRunSize);
        } else {
            return (long) (startRun.h.f + startRun.j()) - startRun.i.f;
        }
    }

    /**
     * Follows dependents recursively, adding each target's offset f, and keeps the smallest
     * distance. Targets in the same run are skipped, so the walk does not re-enter this run
     * directly. From the end node it also crosses back over the run by its size and start margin.
     * Runs of type e end the walk at dist.
     */
    public final long computeMin(DependencyNode node, long dist) {
        WidgetRun run = node.d;
        if (run instanceof androidx.constraintlayout.core.widgets.analyzer.e) {
            return dist;
        }

        long value = dist;
        int count = node.k.size();
        for (int i = 0; i < count; i++) {
            Dependency dependency = node.k.get(i);
            if (dependency instanceof DependencyNode) {
                DependencyNode target = ((DependencyNode) dependency);
                if (target.d != run) {
                    value = Math.min(value, computeMin(target, target.f + dist));
                }
            }
        }
        if (node == run.i) {
            long size = run.j();
            return Math.min(Math.min(value, computeMin(run.h, dist - size)), dist - size - run.h.f);
        }

        return value;
    }

    /**
     * Mirror of computeMin: keeps the largest distance. From the start node it crosses forward
     * over the run by its size and end margin.
     */
    public final long computeMax(DependencyNode node, long dist) {
        WidgetRun run = node.d;
        if (run instanceof androidx.constraintlayout.core.widgets.analyzer.e) {
            return dist;
        }

        long value = dist;
        int count = node.k.size();
        for (int i = 0; i < count; i++) {
            Dependency dependency = node.k.get(i);
            if (dependency instanceof DependencyNode) {
                DependencyNode target = ((DependencyNode) dependency);
                if (target.d != run) {
                    value = Math.max(value, computeMax(target, target.f + dist));
                }
            }
        }

        if (node == run.h) {
            long size = run.j();
            return Math.max(Math.max(value, computeMax(run.i, dist + size)), dist + size - run.i.f);
        }

        return value;
    }
}
