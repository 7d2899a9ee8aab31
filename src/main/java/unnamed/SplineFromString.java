/*
 * Parses a list such as "(0, 0.5, 1)" into values spaced evenly over [0, 1] and fits a monotone
 * Hermite spline through them, padded with shifted copies on both sides. value and derivative
 * evaluate that spline.
 */
package unnamed;

import java.util.Arrays;

/**
 * Curve through values parsed from a parenthesized, comma-separated list.
 */
public class SplineFromString extends EasingCurve {
    public MonotoneHermiteSpline spline;

    public SplineFromString(String str) {
        this.definition = str;
        // Sized from half the string length and cut to the real count once parsing ends.
        double[] y = new double[str.length() / 2];

        int leftParenIndex = this.definition.indexOf('(');
        int commaIndex = this.definition.indexOf(',', leftParenIndex + 1);
        int i = 0;
        // Each pass takes the text between the previous delimiter and the next comma; the last
        // value lies between the final comma, or the opening parenthesis, and the closing
        // parenthesis.
        while (commaIndex != -1) {
            String number = this.definition.substring(leftParenIndex + 1, commaIndex).trim();
            y[i] = Double.parseDouble(number);
            leftParenIndex = commaIndex;
            commaIndex = this.definition.indexOf(',', leftParenIndex + 1);
            i++;
        }
        int rightParenIndex = this.definition.indexOf(')', leftParenIndex + 1);
        String number = this.definition.substring(leftParenIndex + 1, rightParenIndex).trim();
        y[i] = Double.parseDouble(number);
        y = Arrays.copyOf(y, i + 1);
        spline = createSpline(y);
    }
    public static MonotoneHermiteSpline createSpline(double[] a_y) {
        // The originals sit at t = i*dt, with copies shifted by +1 and by -1-dt in both t and
        // value, each copy skipping the first point, so N = 3n - 2. For y = (0, 1): div = 1, t =
        // (-1, 0, 1, 2), values (-1, 0, 1, 2).
        int N = a_y.length * 3 - 2;
        double[] t = new double[N];
        double[][] x = new double[N][1];
        int div = a_y.length - 1;
        double dt = 1. / div;
        for (int i = 0; i < a_y.length; i++) {
            x[i + div][0] = a_y[i];
            t[i + div] = (double)  i * dt;
            if (i > 0) {
                x[i + div * 2][0] = a_y[i] + 1;
                t[i + div * 2] = (double) i * dt + 1;
                x[i - 1][0] = (a_y[i] - 1) - dt;
                t[i - 1] = (double) i * dt + -1 - dt;
            }
        }
        MonotoneHermiteSpline spline = new MonotoneHermiteSpline(t, x);

        System.out.println(" 0 " + spline.getValue(0., 0));
        System.out.println(" 1 " + spline.getValue(1., 0));
        return spline;
    }

    @Override
    public double value(double p_x) {
        return (spline.getValue(p_x, 0));
    }

    @Override
    public double derivative(double t) {
        return spline.getDerivative(t, 0);
    }
}
