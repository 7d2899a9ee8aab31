/*
 * Interpolates a vector of components linearly between sample positions xs, with ys[i] holding
 * every component at xs[i]. Inside the range, values blend the two bracketing samples. Outside it,
 * they either continue the end segment's slope (extrapolate true) or hold the end sample. getValue
 * and getDerivative work on one component; getAllValues, getAllValuesFloat and getAllDerivatives
 * fill a caller's array, and the two value methods share slopeBuffer for the end slopes. xs must
 * be strictly increasing, since each segment divides by xs[i + 1] - xs[i].
 */
package unnamed;

/**
 * Piecewise linear interpolation over sampled points, with optional linear
 * extrapolation outside the sampled range.
 */
public class PiecewiseInterpolator extends SplineFunction
{
    public double[][] ys;
    /**
     * Sample positions, stored by reference and returned as the same array by getCoefficients.
     */
    public double[] xs;
    public double endSlope = Double.NaN;
    public boolean extrapolate = true;
    /**
     * Scratch array with one slope per component, filled by getAllDerivatives when getAllValues or
     * getAllValuesFloat extrapolate.
     */
    public double[] slopeBuffer;

    public PiecewiseInterpolator(double[] x, double[][] y)
    {
        int segments = x.length;
        // The component count comes from the first row; every row is expected to have at least
        // this many entries.
        int components = y[0].length;
        slopeBuffer = new double[components];
        xs = x;
        ys = y;
        if (components > 2)
        {
            double lastX = 0;
            for (int i = 0; i < xs.length; i++)
            {
                double nex = y[i][0];
                if (i > 0)
                {
                    Math.hypot(nex - lastX, nex - lastX);
                }
                lastX = nex;
            }
            endSlope = 0;
        }
    }

    @Override
    public double getValue(double v, int comp)
    {
        double x = v;

        int n = xs.length;
        // Example with xs = {0, 2} and ys = {{0}, {4}}: x = 3 gives 4 + (3 - 2) * 2 = 6 when
        // extrapolating, and 4 otherwise.
        if (extrapolate)
        {
            if (x <= xs[0])
            {
                return ys[0][comp] + (x - xs[0]) * getDerivative(xs[0], comp);
            }
            if (x >= xs[n - 1])
            {
                return ys[n - 1][comp] + (x - xs[n - 1])
                        * getDerivative(xs[n - 1], comp);
            }
        } else
        {
            if (x <= xs[0])
            {
                return ys[0][comp];
            }
            if (x >= xs[n - 1])
            {
                return ys[n - 1][comp];
            }
        }

        // Segments are walked left to right, and the first xs[i + 1] above x brackets it. With the
        // example above, x = 1 gives t = 0.5, so 0 * 0.5 + 4 * 0.5 = 2.
        for (int i = 0; i < n - 1; i++)
        {
            if (x == xs[i])
            {
                return ys[i][comp];
            }
            if (x < xs[i + 1])
            {
                double t = (x - xs[i]) / (xs[i + 1] - xs[i]);

                return ys[i][comp] * (1.0 - t) + ys[i + 1][comp] * t;
            }
        }

        // Reached when x is NaN, because every comparison above is then false.
        return 0;
    }

    @Override
    public void getAllValues(double v, double[] values)
    {
        double x = v;
        int n = xs.length;
        int dim = ys[0].length;
        if (extrapolate)
        {
            if (x <= xs[0])
            {
                getAllDerivatives(xs[0], slopeBuffer);
                for (int i = 0; i < dim; i++)
                {
                    values[i] = ys[0][i] + (x - xs[0]) * slopeBuffer[i];
                }
                return;
            }
            if (x >= xs[n - 1])
            {
                getAllDerivatives(xs[n - 1], slopeBuffer);
                for (int i = 0; i < dim; i++)
                {
                    values[i] = ys[n - 1][i] + (x - xs[n - 1]) * slopeBuffer[i];
                }
                return;
            }
        } else
        {
            if (x <= xs[0])
            {
                for (int i = 0; i < dim; i++)
                {
                    values[i] = ys[0][i];
                }
                return;
            }
            if (x >= xs[n - 1])
            {
                for (int i = 0; i < dim; i++)
                {
                    values[i] = ys[n - 1][i];
                }
                return;
            }
        }

        for (int p = 0; p < n - 1; p++)
        {
            // An exact hit on xs[p] copies that row but does not stop; the next test then
            // interpolates with t = 0, which gives the same values.
            if (x == xs[p])
            {
                for (int i = 0; i < dim; i++)
                {
                    values[i] = ys[p][i];
                }
            }
            if (x < xs[p + 1])
            {
                double t = (x - xs[p]) / (xs[p + 1] - xs[p]);
                for (int i = 0; i < dim; i++)
                {
                    values[i] = ys[p][i] * (1.0 - t) + ys[p + 1][i] * t;
                }
                // Stops at the first bracketing segment. If no segment matches, as for a NaN x,
                // values keeps whatever the caller put in it.
                break;
            }
        }
    }

    /**
     * Same steps as getAllValues, with each result narrowed to float as it is stored.
     */
    @Override
    public void getAllValuesFloat(double v, float[] values)
    {
        double x = v;
        int n = xs.length;
        int dim = ys[0].length;
        if (extrapolate)
        {
            if (x <= xs[0])
            {
                getAllDerivatives(xs[0], slopeBuffer);
                for (int i = 0; i < dim; i++)
                {
                    values[i] = (float) (ys[0][i] + (x - xs[0]) * slopeBuffer[i]);
                }
                return;
            }
            if (x >= xs[n - 1])
            {
                getAllDerivatives(xs[n - 1], slopeBuffer);
                for (int i = 0; i < dim; i++)
                {
                    values[i] = (float) (ys[n - 1][i] + (x - xs[n - 1])
                            * slopeBuffer[i]);
                }
                return;
            }
        } else
        {
            if (x <= xs[0])
            {
                for (int i = 0; i < dim; i++)
                {
                    values[i] = (float) ys[0][i];
                }
                return;
            }
            if (x >= xs[n - 1])
            {
                for (int i = 0; i < dim; i++)
                {
                    values[i] = (float) ys[n - 1][i];
                }
                return;
            }
        }

        for (int p = 0; p < n - 1; p++)
        {
            if (x == xs[p])
            {
                for (int i = 0; i < dim; i++)
                {
                    values[i] = (float) ys[p][i];
                }
            }
            if (x < xs[p + 1])
            {
                double t = (x - xs[p]) / (xs[p + 1] - xs[p]);
                for (int i = 0; i < dim; i++)
                {
                    values[i] = (float) (ys[p][i] * (1.0 - t) + ys[p + 1][i] * t);
                }
                break;
            }
        }
    }

    @Override
    public double getDerivative(double v, int comp)
    {
        double x = v;
        int n = xs.length;
        // x is clamped to the sampled range, so outside it the slope of the first or last segment
        // is returned; extrapolation uses that slope.
        if (x < xs[0])
        {
            x = xs[0];
        } else if (x >= xs[n - 1])
        {
            x = xs[n - 1];
        }
        for (int i = 0; i < n - 1; i++)
        {
            // Using <= means a knot between two segments takes the left segment's slope: with xs =
            // {0, 1, 3} and ys = {{0}, {2}, {3}}, x = 1 gives 2, not 0.5.
            if (x <= xs[i + 1])
            {
                double h = xs[i + 1] - xs[i];
                double res = (ys[i + 1][comp] - ys[i][comp]) / h;
                return res;
            }
        }
        // Only reached with fewer than two samples or a NaN x, which gives a flat slope.
        return 0;
    }

    @Override
    public void getAllDerivatives(double v, double[] values)
    {
        double x = v;
        int n = xs.length;
        int dim = ys[0].length;
        if (x <= xs[0])
        {
            x = xs[0];
        } else if (x >= xs[n - 1])
        {
            x = xs[n - 1];
        }
        // Writes one slope per component for the bracketing segment; if no segment is found, the
        // array is left as it was.
        for (int i = 0; i < n - 1; i++)
        {
            if (x <= xs[i + 1])
            {
                double h = xs[i + 1] - xs[i];
                for (int d = 0; d < dim; d++)
                {
                    values[d] = (ys[i + 1][d] - ys[i][d]) / h;
                }
                break;
            }
        }
    }

    @Override
    public double[] getCoefficients()
    {
        // Returns the sample-position array itself, so changing it changes this interpolator.
        return xs;
    }
}
