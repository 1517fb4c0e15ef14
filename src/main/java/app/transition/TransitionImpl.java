/*
 * Implements p0_2's transition hooks on top of androidx Transition, accepting and returning plain
 * Objects that are cast inside. b adds views to leaf transitions and removeTargets swaps them;
 * both recurse into TransitionSets. p and q rebuild a set's target list and then hand off to those
 * two methods. i, j and r combine transitions into sets, m and n fix epicenters, and k, l and o
 * attach listeners that later call back into this class or run a fragment runnable.
 */
package app.transition;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.p0_2;

import androidx.core.os.CancellationSignal;

import java.util.ArrayList;
import androidx.transition.Transition;
import androidx.transition.TransitionSet;
import androidx.transition.TransitionManager;

public class TransitionImpl extends p0_2 {
  @Override
  public final void a(View view, Object transitionObj) {
    ((Transition) transitionObj).addTarget(view);
  }

  @Override
  public final void b(Object transitionObj, ArrayList views) {
    Transition transition = (Transition) transitionObj;
    if (transition == null) {
      return;
    }
    boolean isGroup = transition instanceof TransitionSet;
    int i = 0;
    if (isGroup) {
      TransitionSet transitionSet = (TransitionSet) transition;
      int size = transitionSet.getTransitionCount();
      while (i < size) {
        // The index is checked against the live count on each pass, so a set that shrinks mid-loop
        // yields null, which the null check turns into a no-op.
        b(i >= 0 && i < transitionSet.getTransitionCount() ? transitionSet.getTransitionAt(i) : null, views);
        i++;
      }
    } else if (p0_2.h(transition.getTargetIds()) && p0_2.h(transition.getTargets())) {
      int size2 = views.size();
      while (i < size2) {
        transition.addTarget((View) views.get(i));
        i++;
      }
    }
  }

  @Override
  public final void c(ViewGroup sceneRoot, Object transitionObj) {
    TransitionManager.beginDelayedTransition(sceneRoot, (Transition) transitionObj);
  }

  @Override
  public final boolean e(Object transitionObj) {
    return transitionObj instanceof Transition;
  }

  @Override
  public final Object f(Object transitionObj) {
    if (transitionObj != null) {
      return ((Transition) transitionObj).clone();
    }
    return null;
  }

  @Override
  public final Object i(Object firstObj, Object secondObj, Object thirdObj) {
    Transition transition = (Transition) firstObj;
    Transition transition2 = (Transition) secondObj;
    Transition transition3 = (Transition) thirdObj;
    // Example with enter A, exit B and shared C: the result is a set of {sequential set {A, B},
    // C}. With A null it is {B, C}, and with A and B both null it is a set holding only C. With C
    // null, the result is the sequential pair, whichever of A and B is non-null, or null.
    if (transition != null && transition2 != null) {
      TransitionSet transitionSet = new TransitionSet();
      transitionSet.addTransition(transition);
      transitionSet.addTransition(transition2);
      transitionSet.setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
      transition = transitionSet;
    } else if (transition == null) {
      transition = transition2 != null ? transition2 : null;
    }
    if (transition3 != null) {
      TransitionSet transitionSet2 = new TransitionSet();
      if (transition != null) {
        transitionSet2.addTransition(transition);
      }
      transitionSet2.addTransition(transition3);
      return transitionSet2;
    }
    return transition;
  }

  @Override
  public final Object j(Object firstObj, Object secondObj) {
    // Unlike i, this set keeps TransitionSet's default together ordering, and it is built even
    // when first is null.
    TransitionSet transitionSet = new TransitionSet();
    if (firstObj != null) {
      transitionSet.addTransition((Transition) firstObj);
    }
    transitionSet.addTransition((Transition) secondObj);
    return transitionSet;
  }

  @Override
  public final void k(Object transitionObj, View view, ArrayList sharedElements) {
    ((Transition) transitionObj).addListener(new HideViewListener(view, sharedElements));
  }

  @Override
  public final void l(Object transitionObj, Object inTransition, ArrayList inViews, Object outTransition, ArrayList outViews) {
    ((Transition) transitionObj).addListener(new SharedElementListener(this, inTransition, inViews, outTransition, outViews));
  }

  @Override
  public final void m(View view, Object transitionObj) {
    if (view != null) {
      Transition transition = (Transition) transitionObj;
      // p0_2.g fills the Rect once, when m runs, and the callback returns that same object on
      // every query instead of measuring again.
      final Rect bounds = new Rect();
      p0_2.g(view, bounds);
      transition.setEpicenterCallback(new Transition.EpicenterCallback() {
        @Override
        public Rect onGetEpicenter(Transition t) {
          return bounds;
        }
      });
    }
  }

  @Override
  public final void n(Object transitionObj, final Rect rect) {
    ((Transition) transitionObj).setEpicenterCallback(new Transition.EpicenterCallback() {
      @Override
      public Rect onGetEpicenter(Transition t) {
        return rect;
      }
    });
  }

  @Override
  public final void o(Object transitionObj, CancellationSignal signal, androidx.fragment.app.i_2 runnable) {
    Transition transition = (Transition) transitionObj;
    // The runnable is tied both to the signal's cancellation, where TransitionTask cancels the
    // transition and then runs it, and to the transition's end.
    signal.setOnCancelListener(new TransitionTask(0, transition, runnable));
    transition.addListener(new FragmentRunnableListener(runnable));
  }

  @Override
  public final void p(Object transitionObj, View view, ArrayList sharedElements) {
    TransitionSet transition = (TransitionSet) transitionObj;
    // The list from getTargets is cast to ArrayList and changed in place, so clear and add act on
    // the set's own targets.
    ArrayList targets = (ArrayList) transition.getTargets();
    targets.clear();
    int size = sharedElements.size();
    for (int i = 0; i < size; i++) {
      // Each shared element is passed to p0_2.d with the target list; view is then added to both
      // lists before b runs over the set with the longer shared-element list.
      p0_2.d((View) sharedElements.get(i), targets);
    }
    targets.add(view);
    sharedElements.add(view);
    b(transition, sharedElements);
  }

  @Override
  public final void q(Object transitionObj, ArrayList exitingViews, ArrayList stayViews) {
    TransitionSet transitionSet = (TransitionSet) transitionObj;
    if (transitionSet != null) {
      ArrayList targets = (ArrayList) transitionSet.getTargets();
      targets.clear();
      // The set's own targets become exactly stayViews; then each leaf whose targets equal
      // exitingViews gets stayViews in their place.
      targets.addAll(stayViews);
      removeTargets(transitionSet, exitingViews, stayViews);
    }
  }

  @Override
  public final Object r(Object transitionObj) {
    if (transitionObj == null) {
      return null;
    }
    TransitionSet transitionSet = new TransitionSet();
    transitionSet.addTransition((Transition) transitionObj);
    return transitionSet;
  }

  public final void removeTargets(Object transitionObj, ArrayList oldTargets, ArrayList views) {
    Transition transition = (Transition) transitionObj;
    boolean isGroup = transition instanceof TransitionSet;
    int i = 0;
    if (isGroup) {
      TransitionSet transitionSet = (TransitionSet) transition;
      int size = transitionSet.getTransitionCount();
      while (i < size) {
        removeTargets(i >= 0 && i < transitionSet.getTransitionCount() ? transitionSet.getTransitionAt(i) : null, oldTargets, views);
        i++;
      }
    } else if (p0_2.h(transition.getTargetIds())) {
      ArrayList targets = (ArrayList) transition.getTargets();
      // Only a leaf whose targets match oldTargets in size and membership changes. Example:
      // targets [A, B], oldTargets [B, A], views [C]: C is added, giving [A, B, C], then A and B
      // are removed, leaving [C]. Adding first keeps the list from ever being empty mid-swap, and
      // a null views list only removes.
      if (targets.size() == oldTargets.size() && targets.containsAll(oldTargets)) {
        int size2 = views == null ? 0 : views.size();
        for (int i2 = 0; i2 < size2; i2++) {
          transition.addTarget((View) views.get(i2));
        }
        for (int i3 = oldTargets.size() - 1; i3 >= 0; i3--) {
          transition.removeTarget((View) oldTargets.get(i3));
        }
      }
    }
  }
}
