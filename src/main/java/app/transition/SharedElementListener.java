/*
 * At transition start, removes inViews from the enter transition's targets and outViews from the
 * exit transition's, skipping whichever transition is null. On end it unregisters itself, so it
 * acts for one run only.
 */
package app.transition;

import java.util.ArrayList;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;

public final class SharedElementListener extends TransitionListenerAdapter {
  public final TransitionImpl transitionImpl;
  public final Object inTransition;
  public final ArrayList inViews;
  public final Object outTransition;
  public final ArrayList outViews;

  public SharedElementListener(TransitionImpl transitionImpl, Object inTransition, ArrayList inViews, Object outTransition, ArrayList outViews) {
    this.transitionImpl = transitionImpl;
    this.inTransition = inTransition;
    this.inViews = inViews;
    this.outTransition = outTransition;
    this.outViews = outViews;
  }

  @Override
  public final void onTransitionStart(Transition transition) {
    TransitionImpl impl = transitionImpl;
    Object enter = this.inTransition;
    if (enter != null) {
      // A null replacement list makes removeTargets only remove, and only from leaf transitions
      // whose targets exactly match the given views.
      impl.removeTargets(enter, inViews, null);
    }
    Object exit = this.outTransition;
    if (exit != null) {
      impl.removeTargets(exit, outViews, null);
    }
  }

  @Override
  public final void onTransitionEnd(Transition transition) {
    transition.removeListener(this);
  }
}
