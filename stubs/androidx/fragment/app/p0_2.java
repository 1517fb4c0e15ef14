// Stand-in for androidx.fragment's FragmentTransitionImpl as R8 left it (obfuscated method names and
// signatures that differ from the public class), the base of TransitionImpl; the static helpers work.
package androidx.fragment.app;

import androidx.core.os.CancellationSignal;
import android.graphics.Rect;
import android.view.ViewGroup;
import java.util.ArrayList;
import android.view.View;

public class p0_2 {
    /** getBoundsOnScreen: the view's bounds in screen coordinates. */
    public static void g(View view, Rect rect) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /** captureTransitioningViews: the visible view, or the visible leaves of a view group, in order. */
    public static void d(View view, ArrayList views) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup && !((ViewGroup) view).isTransitionGroup()) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                d(group.getChildAt(i), views);
            }
        } else if (!views.contains(view)) {
            views.add(view);
        }
    }

    public void a(View view, Object transitionObj) {
    }

    public void b(Object transitionObj, ArrayList views) {
    }

    public void c(ViewGroup sceneRoot, Object transitionObj) {
    }

    public boolean e(Object transitionObj) {
        return false;
    }

    public Object f(Object transitionObj) {
        return null;
    }

    public Object i(Object firstObj, Object secondObj, Object thirdObj) {
        return null;
    }

    public Object j(Object firstObj, Object secondObj) {
        return null;
    }

    public void k(Object transitionObj, View view, ArrayList sharedElements) {
    }

    public void l(Object transitionObj, Object inTransition, ArrayList inViews, Object outTransition, ArrayList outViews) {
    }

    public void m(View view, Object transitionObj) {
    }

    public void n(Object transitionObj, Rect rect) {
    }

    public void o(Object transitionObj, CancellationSignal signal, androidx.fragment.app.i_2 runnable) {
    }

    public void p(Object transitionObj, View view, ArrayList sharedElements) {
    }

    public void q(Object transitionObj, ArrayList exitingViews, ArrayList stayViews) {
    }

    public Object r(Object transitionObj) {
        return null;
    }

    public static boolean h(java.util.List list) {
        return list == null || list.isEmpty();
    }
}
