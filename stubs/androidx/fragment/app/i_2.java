// Stand-in for an AndroidX fragment internal (R8 name i: the runnable a fragment transition runs
// when it ends). Used by app.transition's merged FragmentTransitionSupport code.
package androidx.fragment.app;

public abstract class i_2 implements Runnable {
}
