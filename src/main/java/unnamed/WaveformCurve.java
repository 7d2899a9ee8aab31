/*
 * Piecewise-linear rate curve over positions 0 to 1, integrated into a phase so a periodic
 * waveform can be sampled along it. addPoint keeps the points sorted and resets the integral
 * table. normalize rescales the values and fills that table, and integralAt then gives the phase
 * that shapeAt and velocityAt feed into the chosen waveform type. normalize must be called after
 * the last addPoint, because addPoint leaves the integral as zeros.
 */
package unnamed;

import java.util.Arrays;

public class WaveformCurve {
    public float[] values = new float[0];
    public double[] positions = new double[0];
    public String name;
    public int type;
    /**
     * Running area under the curve at each point, filled only by normalize.
     */
    public double[] integral;
    public MonotoneHermiteSpline shape;

    public double twoPi = 2.0 * Math.PI;
    public boolean computed = false;

    /**
     * Inserts at the binary-search position: adding 0.5 to positions [0, 1] gives index 1 and [0,
     * 0.5, 1]. An equal position goes in before the existing one rather than replacing it.
     */
    public void addPoint(double pos, float value) {
        int length = values.length + 1;
        int index = Arrays.binarySearch(positions, pos);
        if (index < 0) {
            index = -index - 1;
        }
        positions = Arrays.copyOf(positions, length);
        values = Arrays.copyOf(values, length);
        // A fresh zeroed table of the new length; computed stays false until normalize runs again.
        integral = new double[length];
        System.arraycopy(positions, index, positions, index + 1, length - index - 1);
        System.arraycopy(values, index, values, index + 1, length - index - 1);
        positions[index] = pos;
        values[index] = value;
        computed = false;
    }

    public double linearAt(double pos) {
        // Clamped inside the open range, so positions 0 and 1 themselves are never searched for.
        if (pos <= 0.0) {
            pos = 0.00001;
        } else if (pos >= 1.0) {
            pos = 0.999999;
        }

        int index = Arrays.binarySearch(positions, pos);

        // An exact hit at index 1 or later returns that value; a hit on the first point returns 0.
        if (index > 0) {
            return values[index];
        }
        if (index != 0) {
            // -index is the insertion point plus one, so index-1 is the next point and index-2 the
            // one before. For example, positions [0, 1] with values [4, 4] and pos 0.5 give a flat
            // line and 4.
            index = -index;
            double value;
            float s = values[index - 1];
            float e = values[index - 2];
            double p = positions[index - 1];
            double pe = positions[index - 2];
            double m1 = (s - e) / (p - pe);
            double b2 = e - m1 * pe;
            value = pos * m1 + b2;
            return value;
        }
        return 0;
    }

    public double integralAt(double pos) {
        double value;
        if (pos < 0.0) {
            pos = 0;
        } else if (pos > 1.0) {
            pos = 1;
        }

        int index = Arrays.binarySearch(positions, pos);
        if (index > 0) {
            return integral[index];
        }
        if (index != 0) {

            index = -index;

            float s = values[index - 1];
            float e = values[index - 2];
            double p = positions[index - 1];
            double pe = positions[index - 2];

            double m1 = (s - e) / (p - pe);
            double b2 = e - m1 * pe;
            // Adds the exact area under the line from the previous point to pos; with the same
            // curve, pos 0.5 gives 0 + 4·0.5 = 2.
            value = integral[index - 2] + b2 * (pos - pe) + m1 * (pos * pos - pe * pe) / 2;

        } else {
            value = 0;
        }
        return value;
    }

    public double velocityAt(double pos, double offset, double scale) {
        // Phase plus offset, and the rate with scale added rather than multiplied.
        double x = offset + integralAt(pos);
        double y = scale + linearAt(pos);

        switch (type) {
            case 1:
                return 0;
            case 2:
                return 4.f * y * Math.signum((4.f * x + 3.f) % 4.f - 2.f);
            case 3:
                return y * 2;
            case 4:
                return -y * 2;
            case 5:
                return -y * twoPi * Math.sin(twoPi * x);
            case 6:
                return y * 4.f * ((4.f * x + 2.f) % 4.f - 2.f);
            case 7:
                return shape.getDerivative(x % 1, 0);
        }


        // The default matches the sine used by shapeAt, as y·2π·cos(2πx).
        return y * twoPi * Math.cos(twoPi * x);
    }

    public double shapeAt(double pos, double offset) {
        double value, x;
        // By phase x: type 1 is +1 for the first half of each period and -1 for the second; 2 is a
        // triangle going from 0 at x=0 to 1 at x=0.25; 3 ramps from -1 to 1; 4 is its reverse; 5
        // is cosine; 7 is the parsed spline; others are sine.
        x = integralAt(pos) + offset;
        switch (type) {
            case 1:
                return Math.signum(0.5f - x % 1);
            case 2:
                value = Math.abs((4.f * x + 1.f) % 4.f - 2.f);
                return 1.f - value;
            case 3:
                return (2 * x + 1) % 2 - 1;
            case 4:
                value = (1 + 2 * x) % 2;
                return 1.f - value;
            case 5:
                return Math.cos(twoPi * x);
            case 6:
                value = 1.0f - Math.abs(((4.f * x) % 4.0f) - 2.f);
                return 1.f - value * value;
            case 7:
                return shape.getValue(x % 1, 0);
        }

        return Math.sin(twoPi * x);
    }

    public void normalize() {
        double full_area = 0;
        double peak = 0;
        for (int i = 0; i < values.length; i++) {
            full_area += values[i];
        }
        for (int i = 1; i < values.length; i++) {
            float now = values[i - 1];
            float next = values[i];
            float avg = (now + next) / 2;
            double width = positions[i] - positions[i - 1];
            peak += avg * width;
        }

        // Scales the values so their trapezoid area equals their plain sum: values [2, 2] at [0,
        // 1] have sum 4 and area 2, giving correction 2 and values [4, 4].
        double correction = full_area / peak;
        for (int i = 0; i < values.length; i++) {
            values[i] *= correction;
        }

        integral[0] = 0;
        for (int i = 1; i < values.length; i++) {
            float now = values[i - 1];
            float next = values[i];
            float avg = (now + next) / 2;
            double width = positions[i] - positions[i - 1];

            // Trapezoid rule on the rescaled values, so the last entry is the total phase over 0
            // to 1 (4 in the example).
            integral[i] = integral[i - 1] + width * avg;
        }

        computed = true;
    }

    public void setShape(int type, String shape) {
        this.type = type;
        this.name = shape;
        if (shape != null) {
            // A null string keeps any earlier spline, which type 7 reads.
            this.shape = MonotoneHermiteSpline.parse(shape);
        }
    }

    @Override
    public String toString() {
        String ret = "pos =" + Arrays.toString(positions) + " period=" + Arrays.toString(values);
        return ret;
    }
}
