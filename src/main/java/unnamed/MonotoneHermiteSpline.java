/*
 * Builds and evaluates a cubic Hermite curve over sorted knot times, with any number of value
 * dimensions per knot. The constructor computes one tangent per knot and dimension from the
 * neighbouring slopes and scales tangents down where they are large relative to their segment's
 * slope. The value and derivative methods find the segment holding t by a linear scan and evaluate
 * the cubic, or its derivative, with hermiteValue and hermiteDerivative. Outside the knot range,
 * the value methods either extend the curve along the end derivative or hold the end value,
 * depending on extrapolate. parse and fromSamples turn a one-dimensional list into a curve
 * spanning [0, 1] plus a period on each side.
 */
package unnamed;

import java.util.Arrays;

// Piecewise cubic Hermite curve whose tangents are limited so that each segment stays monotone.
public class MonotoneHermiteSpline extends SplineFunction {
   /**
    * Knot times, expected strictly increasing, since the segment search and the division by
    * segment length depend on it; getCoefficients returns this same array.
    */
   public double[] knots;
   /**
    * values[k][d] is dimension d at knot k; every row is read up to the length of values[0].
    */
   public double[][] values;
   /**
    * Per-knot tangents in value units per time unit, as left by the constructor's limiting pass.
    */
   public double[][] tangents;
   /**
    * When true, evaluation outside the knots continues linearly along the end derivative; when
    * false, it holds the end value.
    */
   public boolean extrapolate = true;
   /**
    * Scratch array with one entry per dimension, filled by getAllDerivatives when getAllValues or
    * getAllValuesFloat extrapolates, and reused across calls.
    */
   public double[] slopeBuffer;

   // Parses a list written as "(v0, v1, ...)".
   public static MonotoneHermiteSpline parse(final String s) {
      // Each value takes at least one digit and one separator, so half the string length bounds
      // the count; the array is trimmed to count + 1 at the end. For "(1,2)" that gives 2 slots
      // and 2 values.
      double[] knots = new double[s.length() / 2];
      int start = s.indexOf(40) + 1;
      int comma = s.indexOf(44, start);
      int count = 0;

      // Each piece up to the next separator is trimmed and parsed; the last piece runs to the
      // closing delimiter instead, so a list with no separator gives one value.
      while(comma != -1) {
         knots[count] = Double.parseDouble(s.substring(start, comma).trim());
         start = comma + 1;
         comma = s.indexOf(44, start);
         ++count;
      }

      knots[count] = Double.parseDouble(s.substring(start, s.indexOf(41, start)).trim());
      return fromSamples(Arrays.copyOf(knots, count + 1));
   }

   // Spreads the samples evenly over [0, 1] and repeats them one period before and after.
   public static MonotoneHermiteSpline fromSamples(double[] samples) {
      // For n samples there are n centre points, n - 1 copies after and n - 1 before, so 3n - 2 in
      // all. With three samples, step is 0.5 and the times come out as -1, -0.5, 0, 0.5, 1, 1.5,
      // 2. At least two samples are needed, since step divides by last.
      int size = samples.length * 3 - 2;
      int last = samples.length - 1;
      double step = 1.0D / (double)last;
      double[][] points = new double[size][1];
      double[] times = new double[size];

      for(int i = 0; i < samples.length; ++i) {
         double value = samples[i];
         int index = i + last;
         points[index][0] = value;
         double time = (double)i * step;
         times[index] = time;
         // The first sample gets no copies. Index i - 1 fills the leading slots 0 to last - 1 and
         // 2 * last + i fills the trailing ones, so the copies do not repeat the shared endpoint
         // times 0 and 1.
         if (i > 0) {
            index = last * 2 + i;
            points[index][0] = value + 1.0D;
            times[index] = time + 1.0D;
            int before = i - 1;
            points[before][0] = value - 1.0D - step;
            times[before] = time + -1.0D - step;
         }
      }

      return new MonotoneHermiteSpline(times, points);
   }

   /**
    * Derivative of hermiteValue with respect to u, not t; callers divide by dx to get the slope
    * per time unit.
    */
   public static double hermiteDerivative(double dx, double u, double y0, double y1, double m0, double m1) {
      double u2 = u * u;
      double sixU = u * 6.0D;
      double threeDx = 3.0D * dx;
      return -6.0D * u2 * y1 + sixU * y1 + 6.0D * u2 * y0 - sixU * y0 + threeDx * m1 * u2 + threeDx * m0 * u2 - 2.0D * dx * m1 * u - 4.0D * dx * m0 * u + dx * m0;
   }

   /**
    * Cubic Hermite value at fraction u of a segment of length dx, with tangents m0 and m1 scaled
    * by dx; u = 0 gives y0 and u = 1 gives y1.
    */
   public static double hermiteValue(double dx, double u, double y0, double y1, double m0, double m1) {
      double u2 = u * u;
      double u3 = u2 * u;
      double threeU2 = 3.0D * u2;
      double dxM1 = dx * m1;
      double dxM0 = dx * m0;
      return -2.0D * u3 * y1 + threeU2 * y1 + 2.0D * u3 * y0 - threeU2 * y0 + y0 + dxM1 * u3 + u3 * dxM0 - dxM1 * u2 - 2.0D * dx * m0 * u2 + dxM0 * u;
   }

   public MonotoneHermiteSpline(double[] times, double[][] points) {
      // Needs at least two knots, because slopes[count - 2] is read, and a non-empty points array;
      // times and points are stored as given, so later writes to either array change the curve.
      int count = times.length;
      int dimensions = points[0].length;
      this.slopeBuffer = new double[dimensions];
      int segments = count - 1;
      double[][] slopes = new double[count - 1][dimensions];
      double[][] tangents = new double[count][dimensions];

      int dim;
      int seg;
      for(dim = 0; dim < dimensions; ++dim) {
         for(seg = 0; seg < segments; ++seg) {
            int next = seg + 1;
            double dt = times[next] - times[seg];
            slopes[seg][dim] = (points[next][dim] - points[seg][dim]) / dt;
            // The first tangent is the first segment's slope, interior tangents average the slopes
            // on either side, and the last tangent, set after the loop, is the last slope. For
            // slopes 2 and 4 around a knot, its tangent is 3.
            if (seg == 0) {
               tangents[seg][dim] = slopes[seg][dim];
            } else {
               tangents[seg][dim] = (slopes[seg - 1][dim] + slopes[seg][dim]) * 0.5D;
            }
         }

         tangents[count - 1][dim] = slopes[count - 2][dim];
      }

      // Runs segment by segment, so a knot's tangent may be changed first as the end of one
      // segment and again as the start of the next; the later change wins.
      for(seg = 0; seg < segments; ++seg) {
         for(dim = 0; dim < dimensions; ++dim) {
            double slope = slopes[seg][dim];
            // A flat segment gets zero tangents at both ends, which keeps the cubic constant
            // between its two equal values.
            if (slope == 0.0D) {
               tangents[seg][dim] = 0.0D;
               tangents[seg + 1][dim] = 0.0D;
            } else {
               double alpha = tangents[seg][dim] / slope;
               int next = seg + 1;
               double beta = tangents[next][dim] / slope;
               // alpha and beta are the end tangents as multiples of the slope. When their
               // hypotenuse exceeds 9, both are scaled by 3 / hypot, leaving a vector of length 3.
               // With alpha = beta = 8, hypot is about 11.31 and each tangent becomes about 2.12
               // times the slope.
               double factor = Math.hypot(alpha, beta);
               // scale the tangents down so the segment does not overshoot
               if (factor > 9.0D) {
                  factor = 3.0D / factor;
                  tangents[seg][dim] = alpha * factor * slopes[seg][dim];
                  tangents[next][dim] = factor * beta * slopes[seg][dim];
               }
            }
         }
      }

      this.knots = times;
      this.values = points;
      this.tangents = tangents;
   }

   @Override
   public double getValue(double t, int dim) {
      double[] knots = this.knots;
      int count = knots.length;
      int last;
      // Extrapolating gives the end value plus the distance past the end times the derivative at
      // that end knot, so the curve leaves the range in a straight line.
      if (this.extrapolate) {
         double first = knots[0];
         if (t <= first) {
            return this.values[0][dim] + (t - first) * this.getDerivative(first, dim);
         }

         last = count - 1;
         if (t >= knots[last]) {
            return this.values[last][dim] + (t - knots[last]) * this.getDerivative(knots[last], dim);
         }
      } else {
         if (t <= knots[0]) {
            return this.values[0][dim];
         }

         last = count - 1;
         if (t >= knots[last]) {
            return this.values[last][dim];
         }
      }

      // Linear scan for the first segment with t < knots[index + 1]; a t equal to a knot returns
      // that knot's value directly.
      int index = 0;

      while(index < count - 1) {
         if (t == this.knots[index]) {
            return this.values[index][dim];
         }

         int next = index + 1;
         double end = this.knots[next];
         if (t < end) {
            double start = this.knots[index];
            double h = end - start;
            double u = (t - start) / h;
            return hermiteValue(h, u, this.values[index][dim], this.values[next][dim], this.tangents[index][dim], this.tangents[next][dim]);
         }

         index = next;
      }

      // Only reached when no segment matched, as for a NaN t, which fails every comparison.
      return 0.0D;
   }

   @Override
   public void getAllValues(double t, double[] out) {
      double[] knots = this.knots;
      int count = knots.length;
      int dimensions = this.values[0].length;
      int dim;
      if (this.extrapolate) {
         double first = knots[0];
         if (t <= first) {
            this.getAllDerivatives(first, this.slopeBuffer);

            for(dim = 0; dim < dimensions; ++dim) {
               out[dim] = this.values[0][dim] + (t - this.knots[0]) * this.slopeBuffer[dim];
            }

            return;
         }

         int last = count - 1;
         if (t >= knots[last]) {
            this.getAllDerivatives(knots[last], this.slopeBuffer);

            for(dim = 0; dim < dimensions; ++dim) {
               out[dim] = this.values[last][dim] + (t - this.knots[last]) * this.slopeBuffer[dim];
            }

            return;
         }
      } else {
         if (t <= knots[0]) {
            for(dim = 0; dim < dimensions; ++dim) {
               out[dim] = this.values[0][dim];
            }

            return;
         }

         int last = count - 1;
         if (t >= knots[last]) {
            for(dim = 0; dim < dimensions; ++dim) {
               out[dim] = this.values[last][dim];
            }

            return;
         }
      }

      for(int index = 0; index < count - 1; ++index) {
         // At an exact knot the value is written and the scan goes on to the segment starting
         // there, where u is 0 and hermiteValue writes the same value before the break; a NaN t
         // leaves out untouched.
         if (t == this.knots[index]) {
            for(dim = 0; dim < dimensions; ++dim) {
               out[dim] = this.values[index][dim];
            }
         }

         int next = index + 1;
         double end = this.knots[next];
         if (t < end) {
            double start = this.knots[index];
            double h = end - start;
            double u = (t - start) / h;

            for(dim = 0; dim < dimensions; ++dim) {
               out[dim] = hermiteValue(h, u, this.values[index][dim], this.values[next][dim], this.tangents[index][dim], this.tangents[next][dim]);
            }
            break;
         }
      }

   }

   @Override
   public void getAllValuesFloat(double t, float[] out) {
      double[] knots = this.knots;
      int count = knots.length;
      int dimensions = this.values[0].length;
      int dim;
      if (this.extrapolate) {
         double first = knots[0];
         if (t <= first) {
            this.getAllDerivatives(first, this.slopeBuffer);

            for(dim = 0; dim < dimensions; ++dim) {
               out[dim] = (float)(this.values[0][dim] + (t - this.knots[0]) * this.slopeBuffer[dim]);
            }

            return;
         }

         int last = count - 1;
         if (t >= knots[last]) {
            this.getAllDerivatives(knots[last], this.slopeBuffer);

            for(dim = 0; dim < dimensions; ++dim) {
               out[dim] = (float)(this.values[last][dim] + (t - this.knots[last]) * this.slopeBuffer[dim]);
            }

            return;
         }
      } else {
         if (t <= knots[0]) {
            for(dim = 0; dim < dimensions; ++dim) {
               out[dim] = (float)this.values[0][dim];
            }

            return;
         }

         int last = count - 1;
         if (t >= knots[last]) {
            for(dim = 0; dim < dimensions; ++dim) {
               out[dim] = (float)this.values[last][dim];
            }

            return;
         }
      }

      for(int index = 0; index < count - 1; ++index) {
         if (t == this.knots[index]) {
            for(dim = 0; dim < dimensions; ++dim) {
               out[dim] = (float)this.values[index][dim];
            }
         }

         int next = index + 1;
         double end = this.knots[next];
         if (t < end) {
            double start = this.knots[index];
            double h = end - start;
            double u = (t - start) / h;

            for(dim = 0; dim < dimensions; ++dim) {
               out[dim] = (float)hermiteValue(h, u, this.values[index][dim], this.values[next][dim], this.tangents[index][dim], this.tangents[next][dim]);
            }
            break;
         }
      }

   }

   @Override
   public double getDerivative(double t, int dim) {
      double[] knots = this.knots;
      int count = knots.length;
      // clamp to the covered range
      double clamped;
      // Clamped to the end knots, so outside the range this returns the derivative at the nearest
      // end, which is the slope the extrapolating value methods use.
      if (t < knots[0]) {
         clamped = knots[0];
      } else if (t >= knots[count - 1]) {
         clamped = knots[count - 1];
      } else {
         clamped = t;
      }

      // Uses clamped <= end, so at an interior knot the segment ending there is taken with u = 1;
      // dividing by h converts from per-u to per-time units.
      for(int index = 0; index < count - 1; ++index) {
         int next = index + 1;
         double end = knots[next];
         if (clamped <= end) {
            double start = knots[index];
            double h = end - start;
            double u = (clamped - start) / h;
            return hermiteDerivative(h, u, this.values[index][dim], this.values[next][dim], this.tangents[index][dim], this.tangents[next][dim]) / h;
         }
      }

      // Reached only if no segment matched, as for a NaN t.
      return 0.0D;
   }

   @Override
   public void getAllDerivatives(double t, double[] out) {
      double[] knots = this.knots;
      int count = knots.length;
      int dimensions = this.values[0].length;
      // clamp to the covered range
      double clamped;
      if (t <= knots[0]) {
         clamped = knots[0];
      } else if (t >= knots[count - 1]) {
         clamped = knots[count - 1];
      } else {
         clamped = t;
      }

      for(int index = 0; index < count - 1; ++index) {
         int next = index + 1;
         double end = knots[next];
         if (clamped <= end) {
            double start = knots[index];
            double h = end - start;
            double u = (clamped - start) / h;

            for(int dim = 0; dim < dimensions; ++dim) {
               out[dim] = hermiteDerivative(h, u, this.values[index][dim], this.values[next][dim], this.tangents[index][dim], this.tangents[next][dim]) / h;
            }
            break;
         }
      }

   }

   @Override
   public double[] getCoefficients() {
      return this.knots;
   }
}
