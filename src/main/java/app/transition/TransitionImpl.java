package app.transition;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.p0_2;

import androidx.core.os.CancellationSignal;

import java.util.ArrayList;

public class TransitionImpl extends p0_2 {
  @Override
  public final void a(View view, Object transitionObj) {
    ((SceneTransition) transitionObj).addTarget(view);
  }

  /**
   * Recurses through groups and adds every view as a target of each leaf. A leaf qualifies only
   * when p0_2.h accepts both its targetIds and its targets. A null transition is ignored.
   */
  @Override
  public final void b(Object transitionObj, ArrayList views) {
    SceneTransition transition = (SceneTransition) transitionObj;
    if (transition == null) {
      return;
    }
    boolean isGroup = transition instanceof TransitionGroup;
    int i = 0;
    if (isGroup) {
      TransitionGroup transitionSet = (TransitionGroup) transition;
      int size = transitionSet.children.size();
      while (i < size) {
        // An index outside the child list yields null, which the null check at the top turns into
        // a no-op.
        b(i >= 0 && i < transitionSet.children.size() ? (SceneTransition) transitionSet.children.get(i) : null, views);
        i++;
      }
    } else if (p0_2.h(transition.targetIds) && p0_2.h(transition.targets)) {
      int size2 = views.size();
      while (i < size2) {
        transition.addTarget((View) views.get(i));
        i++;
      }
    }
  }

  @Override
  public final void c(ViewGroup sceneRoot, Object transitionObj) {
    TransitionRunner.beginDelayedTransition(sceneRoot, (SceneTransition) transitionObj);
  }

  @Override
  public final boolean e(Object transitionObj) {
    return transitionObj instanceof SceneTransition;
  }

  @Override
  public final Object f(Object transitionObj) {
    if (transitionObj != null) {
      return ((SceneTransition) transitionObj).clone();
    }
    return null;
  }

  /**
   * When both first and second are present, they are chained in a sequential group (playTogether
   * false). Otherwise whichever one is non-null is used. A third transition is wrapped together
   * with that result in a new group. All null gives null.
   */
  @Override
  public final Object i(Object firstObj, Object secondObj, Object thirdObj) {
    SceneTransition transition = (SceneTransition) firstObj;
    SceneTransition transition2 = (SceneTransition) secondObj;
    SceneTransition transition3 = (SceneTransition) thirdObj;
    if (transition != null && transition2 != null) {
      TransitionGroup transitionSet = new TransitionGroup();
      transitionSet.addTransition(transition);
      transitionSet.addTransition(transition2);
      transitionSet.playTogether = false;
      transition = transitionSet;
    } else if (transition == null) {
      transition = transition2 != null ? transition2 : null;
    }
    if (transition3 != null) {
      TransitionGroup transitionSet2 = new TransitionGroup();
      if (transition != null) {
        transitionSet2.addTransition(transition);
      }
      transitionSet2.addTransition(transition3);
      return transitionSet2;
    }
    return transition;
  }

  /**
   * First is optional; second is always added.
   */
  @Override
  public final Object j(Object firstObj, Object secondObj) {
    TransitionGroup transitionSet = new TransitionGroup();
    if (firstObj != null) {
      transitionSet.addTransition((SceneTransition) firstObj);
    }
    transitionSet.addTransition((SceneTransition) secondObj);
    return transitionSet;
  }

  @Override
  public final void k(Object transitionObj, View view, ArrayList sharedElements) {
    ((SceneTransition) transitionObj).addListener(new HideViewListener(view, sharedElements));
  }

  @Override
  public final void l(Object transitionObj, Object inTransition, ArrayList inViews, Object outTransition, ArrayList outViews) {
    ((SceneTransition) transitionObj).addListener(new SharedElementListener(this, inTransition, inViews, outTransition, outViews));
  }

  /**
   * A null view leaves the transition unchanged.
   */
  @Override
  public final void m(View view, Object transitionObj) {
    if (view != null) {
      SceneTransition transition = (SceneTransition) transitionObj;
      p0_2.g(view, new Rect());
      transition.setEpicenterSource(new EmptyTransition());
    }
  }

  @Override
  public final void n(Object transitionObj, Rect rect) {
    ((SceneTransition) transitionObj).setEpicenterSource(new EmptyTransition());
  }

  /**
   * The transition is bound to the cancel signal, and the runnable is also run on normal end
   * through FragmentRunnableListener.
   */
  @Override
  public final void o(Object transitionObj, CancellationSignal signal, androidx.fragment.app.i_2 runnable) {
    SceneTransition transition = (SceneTransition) transitionObj;
    signal.setOnCancelListener(new TransitionTask(0, transition, runnable));
    transition.addListener(new FragmentRunnableListener(runnable));
  }

  /**
   * Replaces the group's targets with those p0_2.d collects from each shared element, plus view.
   * View is also appended to the caller's sharedElements list before b adds them to untargeted
   * leaves.
   */
  @Override
  public final void p(Object transitionObj, View view, ArrayList sharedElements) {
    TransitionGroup transition = (TransitionGroup) transitionObj;
    ArrayList targets = transition.targets;
    targets.clear();
    int size = sharedElements.size();
    for (int i = 0; i < size; i++) {
      p0_2.d((View) sharedElements.get(i), targets);
    }
    targets.add(view);
    sharedElements.add(view);
    b(transition, sharedElements);
  }

  /**
   * Resets the group's own targets to stayViews. Leaves whose targets match exitingViews then get
   * stayViews in their place. A null group is ignored.
   */
  @Override
  public final void q(Object transitionObj, ArrayList exitingViews, ArrayList stayViews) {
    TransitionGroup transitionSet = (TransitionGroup) transitionObj;
    if (transitionSet != null) {
      ArrayList targets = transitionSet.targets;
      targets.clear();
      targets.addAll(stayViews);
      removeTargets(transitionSet, exitingViews, stayViews);
    }
  }

  /**
   * Wraps a transition in a fresh group; null stays null.
   */
  @Override
  public final Object r(Object transitionObj) {
    if (transitionObj == null) {
      return null;
    }
    TransitionGroup transitionSet = new TransitionGroup();
    transitionSet.addTransition((SceneTransition) transitionObj);
    return transitionSet;
  }

  /**
   * A leaf is changed only when p0_2.h accepts its targetIds and its targets hold exactly the
   * views in oldTargets (same size, all contained). New views are added before the old ones are
   * removed, and null views adds nothing.
   */
  public final void removeTargets(Object transitionObj, ArrayList oldTargets, ArrayList views) {
    SceneTransition transition = (SceneTransition) transitionObj;
    boolean isGroup = transition instanceof TransitionGroup;
    int i = 0;
    if (isGroup) {
      TransitionGroup transitionSet = (TransitionGroup) transition;
      int size = transitionSet.children.size();
      while (i < size) {
        removeTargets(i >= 0 && i < transitionSet.children.size() ? (SceneTransition) transitionSet.children.get(i) : null, oldTargets, views);
        i++;
      }
    } else if (p0_2.h(transition.targetIds)) {
      ArrayList targets = transition.targets;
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
