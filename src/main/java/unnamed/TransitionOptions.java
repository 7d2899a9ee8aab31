/*
 * Holds the transition factory for option builders, defaulting to no transition. clone makes a
 * field-for-field copy typed as the concrete subclass, and equals and hashCode depend only on the
 * factory, so options of different subclasses with equal factories compare equal.
 */
package unnamed;

import com.bumptech.glide.util.Util;

import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.TransitionFactory;

/** A base class for building options used to configure {@link TransitionFactory}s. */
public abstract class TransitionOptions<CHILD extends TransitionOptions<CHILD>> implements Cloneable {
  public TransitionFactory<? super Object> transitionFactory = NoTransition.getFactory();

  @Override
  @SuppressWarnings("unchecked")
  public final CHILD clone() {
    try {
      return (CHILD) super.clone();
    } catch (CloneNotSupportedException e) {
      // Cannot occur while this class implements Cloneable; it is wrapped only because the checked
      // exception must be handled.
      throw new RuntimeException(e);
    }
  }

  public final TransitionFactory<? super Object> getTransitionFactory() {
    return this.transitionFactory;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof TransitionOptions) {
      final TransitionOptions<?> other = (TransitionOptions<?>) o;
      return Util.bothNullOrEqual(transitionFactory, other.transitionFactory);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return transitionFactory != null ? transitionFactory.hashCode() : 0;
  }
}
