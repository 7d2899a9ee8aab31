/*
 * Base type for curves sampled at a parameter t, giving values and derivatives for each channel.
 * create picks an implementation from a mode and the sample times. createFromIndices builds one
 * from per-point modes. ConstantCurve returns the same values for any t.
 */
package unnamed;

public abstract class SplineFunction {
   // Mode 0 builds a monotone spline, mode 2 (or a single point) a constant curve, anything else a piecewise interpolator
   public static SplineFunction create(int mode, double[] time, double[][] values) {
      int curveMode = mode;
      // With one sample time there is nothing to interpolate, so the constant curve is used
      // whatever mode was asked for.
      if (time.length == 1) {
         curveMode = 2;
      }

      if (curveMode != 0) {
         // The constant curve keeps the first time and the first value row.
         return curveMode != 2 ? new PiecewiseInterpolator(time, values) : new SplineFunction.ConstantCurve(time[0], values[0]);
      } else {
         return new MonotoneHermiteSpline(time, values);
      }
   }

   public static SplineFunction createFromIndices(int[] modes, double[] time, double[][] values) {
      return new ModeSplineFunction(modes, time, values);
   }

   public abstract void getAllDerivatives(double t, double[] out);

   public abstract void getAllValues(double t, double[] out);

   public abstract void getAllValuesFloat(double t, float[] out);

   public abstract double[] getCoefficients();

   public abstract double getDerivative(double t, int index);

   public abstract double getValue(double t, int index);

   /**
    * Ignores t entirely: values are fixed and each derivative is zero.
    */
   public static class ConstantCurve extends SplineFunction {
      public double scalar;
      public double[] values;

      public ConstantCurve(double scalar, double[] values) {
         this.scalar = scalar;
         this.values = values;
      }

      @Override
      public void getAllDerivatives(double t, double[] out) {
         // out must have at least as many slots as values; extra slots are left untouched.
         for(int i = 0; i < this.values.length; ++i) {
            out[i] = 0.0D;
         }

      }

      @Override
      public void getAllValues(double t, double[] out) {
         double[] source = this.values;
         System.arraycopy(source, 0, out, 0, source.length);
      }

      @Override
      public void getAllValuesFloat(double t, float[] out) {
         int i = 0;

         while(true) {
            double[] source = this.values;
            if (i >= source.length) {
               return;
            }

            out[i] = (float)source[i];
            ++i;
         }
      }

      @Override
      public double[] getCoefficients() {
         // The stored time is the only coefficient.
         return new double[]{this.scalar};
      }

      @Override
      public double getDerivative(double t, int index) {
         return 0.0D;
      }

      @Override
      public double getValue(double t, int index) {
         return this.values[index];
      }
   }
}
