/*
 * Describes a retry setting in one of two shapes. Uniform has an attempt count and a fixed
 * interval. ExponentialBackout has an attempt count, a base interval and optional caps on the
 * interval and on random extra delay. Both constructors are private, so the static factories are
 * the way to build either, and fold lets callers branch on the shape without casting. getDefault
 * returns a shared Uniform profile; the classes hold and print values, and no delay is computed in
 * them.
 */
package com.privonor.android.mobile;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.function.Function;

public abstract class RetryProfile {

  @NonNull
  public static ExponentialBackout exponentialBackout(@NonNull final PositiveInteger maxNumAttempts,
                                                      @NonNull final PositiveInteger baseIntervalMillis,
                                                      @Nullable final PositiveInteger maxIntervalMillis,
                                                      @Nullable final PositiveInteger maxRandomExtraDelayMillis) {
    return new ExponentialBackout(
        maxNumAttempts,
        baseIntervalMillis,
        maxIntervalMillis,
        maxRandomExtraDelayMillis
    );
  }

  /**
   * Leaves the random extra delay unset; the two-argument form below also leaves the interval cap
   * unset.
   */
  @NonNull
  public static ExponentialBackout exponentialBackout(@NonNull final PositiveInteger maxNumAttempts,
                                                      @NonNull final PositiveInteger baseIntervalMillis,
                                                      @Nullable final PositiveInteger maxIntervalMillis) {
    return exponentialBackout(maxNumAttempts, baseIntervalMillis, maxIntervalMillis, null);
  }

  @NonNull
  public static ExponentialBackout exponentialBackout(@NonNull final PositiveInteger maxNumAttempts,
                                                      @NonNull final PositiveInteger baseIntervalMillis) {
    return exponentialBackout(maxNumAttempts, baseIntervalMillis, null, null);
  }

  @NonNull
  public static RetryProfile getDefault() {
    return DefaultInstanceHolder.INSTANCE;
  }

  @NonNull
  public static Uniform uniform(@NonNull final PositiveInteger maxNumAttempts,
                                @NonNull final PositiveInteger intervalMillis) {
    return new Uniform(maxNumAttempts, intervalMillis);
  }

  /**
   * Applies exactly one function, chosen by the runtime subclass, and returns its result, which
   * may be null if that function returns null. Any other subclass reaches the
   * IllegalStateException. Example: getDefault().fold(u -> u.getIntervalMillis(), e ->
   * e.getBaseIntervalMillis()) yields 750.
   */
  @Nullable
  public <T> T fold(@NonNull final Function<Uniform, T> onUniform,
                    @NonNull final Function<ExponentialBackout, T> onExponentialBackout) {

    if (this instanceof Uniform) {
      return onUniform.apply((Uniform) this);
    }

    if (this instanceof ExponentialBackout) {
      return onExponentialBackout.apply((ExponentialBackout) this);
    }

    throw new IllegalStateException("Unexpected retry profile");
  }

  public static final class ExponentialBackout extends RetryProfile {

    @NonNull
    private final PositiveInteger maxNumAttempts;

    @NonNull
    private final PositiveInteger baseIntervalMillis;

    @Nullable
    private final PositiveInteger maxIntervalMillis;

    @Nullable
    private final PositiveInteger maxRandomExtraDelayMillis;

    private ExponentialBackout(@NonNull final PositiveInteger maxNumAttempts,
                               @NonNull final PositiveInteger baseIntervalMillis,
                               @Nullable final PositiveInteger maxIntervalMillis,
                               @Nullable final PositiveInteger maxRandomExtraDelayMillis) {
      this.maxNumAttempts = maxNumAttempts;

      this.baseIntervalMillis = baseIntervalMillis;

      this.maxIntervalMillis = maxIntervalMillis;

      this.maxRandomExtraDelayMillis = maxRandomExtraDelayMillis;
    }

    /**
     * Required values are unwrapped to int with getValue, while the two optional caps are returned
     * as Integer so that their absence stays visible.
     */
    public int getBaseIntervalMillis() {
      return baseIntervalMillis.getValue();
    }

    @Nullable
    public Integer getMaxIntervalMillis() {
      return maxIntervalMillis == null ? null : maxIntervalMillis.getValue();
    }

    public int getMaxNumAttempts() {
      return maxNumAttempts.getValue();
    }

    @Nullable
    public Integer getMaxRandomExtraDelayMillis() {
      return maxRandomExtraDelayMillis == null ? null : maxRandomExtraDelayMillis.getValue();
    }

    @NonNull
    @Override
    public String toString() {
      return StringUtils.format(
          "%s(maxNumAttempts=%d baseIntervalMillis=%d maxIntervalMillis=%s maxRandomExtraDelayMillis=%s)",
          ExponentialBackout.class.getSimpleName(),
          maxNumAttempts.getValue(),
          baseIntervalMillis.getValue(),

          (maxIntervalMillis == null ? "<none>" : maxIntervalMillis.getValue()),
          (maxRandomExtraDelayMillis == null ? "<none>" : maxRandomExtraDelayMillis.getValue())
      );
    }
  }

  public static final class Uniform extends RetryProfile {

    @NonNull
    private final PositiveInteger maxNumAttempts;

    @NonNull
    private final PositiveInteger intervalMillis;

    private Uniform(@NonNull final PositiveInteger maxNumAttempts,
                    @NonNull final PositiveInteger intervalMillis) {
      this.maxNumAttempts = maxNumAttempts;
      this.intervalMillis = intervalMillis;
    }

    public int getIntervalMillis() {
      return intervalMillis.getValue();
    }

    public int getMaxNumAttempts() {
      return maxNumAttempts.getValue();
    }

    @NonNull
    @Override
    public String toString() {
      return StringUtils.format(
          "%s(maxNumAttempts=%d intervalMillis=%d)",
          Uniform.class.getSimpleName(),
          maxNumAttempts.getValue(),
          intervalMillis.getValue()
      );
    }
  }

  public static final class DefaultInstanceHolder {

    /**
     * The default profile is 12 attempts with an interval of 750. Both values go through
     * PositiveInteger.create and getRightOrThrow only when this holder class is first initialized,
     * on the first getDefault call or direct INSTANCE read.
     */
    @NonNull
    public static final RetryProfile INSTANCE = uniform((PositiveInteger) PositiveInteger.create(12).getRightOrThrow(), (PositiveInteger) PositiveInteger.create(750).getRightOrThrow());

    private DefaultInstanceHolder() {
      // Nothing to do.
    }
  }
}
