/*
 * Runs the stored runnable when the transition ends. The start, pause, resume and cancel callbacks
 * do nothing, so cancellation is handled elsewhere; TransitionImpl.o handles it through a
 * CancellationSignal.
 */
package app.transition;

import androidx.transition.Transition;

public final class FragmentRunnableListener implements Transition.TransitionListener {
  public final androidx.fragment.app.i_2 fragment;

  public FragmentRunnableListener(androidx.fragment.app.i_2 fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onTransitionStart(Transition transition) {
  }

  @Override
  public final void onTransitionPause(Transition transition) {
  }

  @Override
  public final void onTransitionResume(Transition transition) {
  }

  @Override
  public final void onTransitionCancel(Transition transition) {
  }

  @Override
  public final void onTransitionEnd(Transition transition) {
    fragment.run();
  }
}
