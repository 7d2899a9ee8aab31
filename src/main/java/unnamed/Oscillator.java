/*
 * Holds keyframes for a periodic motion, integer time points each paired with a row of three
 * floats, plus a wave shape chosen by number. buildCurve sorts the keyframes by time, keeps the
 * first row for each distinct time, scales the times by 0.01 and fits a SplineFunction over them.
 * Points must be stored and pointCount set before it is called.
 */
package unnamed;

import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.text.Format;

public abstract class Oscillator {
    public static float TWO_PI = 6.2831855F;
    public int waveShape = 0;
    public int pointCount;
    /**
     * The constructor gives values one three-float row per slot, sized from this length.
     */
    public int[] timePoints = new int[10];
    public float[][] values;
    public SplineFunction curve;
    public float[] scratch;
    public boolean dirty;
    public long time;
    public float lastValue;
    public String label;

    public Oscillator() {
        this.values = new float[this.timePoints.length][3];
        this.scratch = new float[3];
        this.dirty = false;
        this.lastValue = Float.NaN;
    }

    public float waveValue(float p) {
        float offset;
        switch (this.waveShape) {
            case 0:
                // Shape 0, and any unknown shape, is a sine with period 1 in p: p = 0.25 gives 1.
                return (float)Math.sin((double)(p * TWO_PI));
            case 1:
                return Math.signum(p * TWO_PI);
            case 2:
                offset = Math.abs(p);
                // Shape 2 peaks at 1 when p is 0 and falls by |p|: p = 0.5 gives 0.5.
                return 1.0F - offset;
            case 3:
                // Shape 3 is a sawtooth of period 1: p = 0.25 gives 1.5 % 2 - 1 = 0.5.
                return (p * 2.0F + 1.0F) % 2.0F - 1.0F;
            case 4:
                offset = (p * 2.0F + 1.0F) % 2.0F;
                return 1.0F - offset;
            case 5:
                return (float)Math.cos((double)(p * TWO_PI));
            case 6:
                offset = 1.0F - Math.abs(4.0F * p % 4.0F - 2.0F);
                // For p = 0.25, 4p % 4 = 1, so the offset is 1 - |1 - 2| = 0 and the result is 1;
                // for p = 0.5 the offset is 1 and the result is 0.
                return 1.0F - offset * offset;
            default:
                return (float)Math.sin((double)(p * TWO_PI));
        }
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void buildCurve(int pointLength) {
        if (this.pointCount == 0) {
            System.err.println("Error no points added to "  + this.label );
            return;
        }
        // Sorts only the first pointCount entries, moving each value row with its time.
        ArraySorter.sort(this.timePoints, this.values, 0, this.pointCount - 1);
        int count = 0;

        for(int i = 1; i < this.timePoints.length; ++i) {
            if (this.timePoints[i] != this.timePoints[i - 1]) {
                ++count;
            }
        }

        if (count == 0) {
            count = 1;
        }

        double[] time = new double[count];
        double[][] values = new double[count][3];
        int k = 0;

        for(int i = 0; i < this.pointCount; ++i) {
            if (i <= 0 || this.timePoints[i] != this.timePoints[i - 1]) {
                // Scaling by 0.01 turns time point 50 into 0.5.
                time[k] = (double)this.timePoints[i] * 0.01D;
                values[k][0] = this.values[i][0];
                values[k][1] = this.values[i][1];
                values[k][2] = this.values[i][2];
                ++k;
            }
        }

        this.curve = SplineFunction.create(pointLength, time, values);
    }

    @Override
    public String toString() {
        // Prints each point as [time , v0 , v1 , v2] after the label, with at most two decimals.
        String str = this.label;
        DecimalFormat df = new DecimalFormat("##.##");

        for(int i = 0; i < this.pointCount; ++i) {
            str = str + "[" + this.timePoints[i] + " , " + df.format(this.values[i][0]) + " , " + df.format(this.values[i][1]) + " , " + df.format(this.values[i][2]) + "] ";
        }

        return str;
    }

    // Iterative quicksort of the time points that moves the matching value rows along.
    public abstract static class ArraySorter {
        public ArraySorter() {
        }

        public static int partition(int[] data1, float[][] data2, int start, int end) {
            // The last element is the pivot; times less than or equal to it move left, and the
            // pivot ends at the returned index.
            int pivotIndex = data1[end];
            int i = start;

            for(int j = start; j < end; ++j) {
                if (data1[j] <= pivotIndex) {
                    swap(data1, data2, i, j);
                    ++i;
                }
            }

            swap(data1, data2, i, end);
            return i;
        }

        public static void swap(int[] data1, float[][] data2, int a, int b) {
            int temp = data1[a];
            data1[a] = data1[b];
            data1[b] = temp;
            float[] temp2 = data2[a];
            data2[a] = data2[b];
            data2[b] = temp2;
        }

        public static void sort(int[] data1, float[][] data2, int start, int end) {
            // Pairs of (end, start) are kept here instead of recursing; the top pair is read with
            // start at count - 1 and end at count - 2.
            int[] stack = new int[data1.length + 10];
            int count = 0;
            stack[count++] = end;
            stack[count++] = start;

            while(count > 0) {
                int _start = stack[count - 1];
                int _end = stack[count - 2];
                if (_start < _end) {
                    int p = partition(data1, data2, _start, _end);
                    // The current pair is overwritten with the left part and the right part is
                    // pushed above it, so the right part is sorted first.
                    stack[count - 2] = p - 1;
                    stack[count - 1] = _start;
                    stack[count] = _end;
                    ++count;
                    stack[count] = p + 1;
                    ++count;
                } else {
                    // A range of zero or one element is already sorted and is popped.
                    count -= 2;
                }
            }

        }
    }
}
