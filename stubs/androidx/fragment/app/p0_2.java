// Stand-in for an AndroidX fragment / transition internal (R8-merged into TransitionImpl); only the members
// that merged code calls, with plain minimum bodies.
package androidx.fragment.app;

import androidx.core.os.CancellationSignal;
import android.graphics.Rect;
import android.view.ViewGroup;
import java.util.ArrayList;
import android.view.View;

public class p0_2 {
    public static <T> T g(Object a0, Object a1) {
        return null;
    }

    public static <T> T d(Object a0, Object a1) {
        return null;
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
