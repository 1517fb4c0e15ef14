package app.transition;

/**
 * Runs the fragment runnable when the transition ends. Every other callback is deliberately empty,
 * because cancellation reaches the runnable through TransitionTask kind 0, set up in
 * TransitionImpl.o.
 */
public final class FragmentRunnableListener implements TransitionCallback {
  public final androidx.fragment.app.i_2 fragment;

  public FragmentRunnableListener(androidx.fragment.app.i_2 fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onTransitionStart(SceneTransition transition) {
  }

  @Override
  public final void onTransitionPause() {
  }

  @Override
  public final void onTransitionResume() {
  }

  @Override
  public final void onTransitionCancel(SceneTransition transition) {
  }

  @Override
  public final void onTransitionEnd(SceneTransition transition) {
    fragment.run();
  }
}
