// Stand-in for an AndroidX / Material Components internal (R8-merged into PopupSpinnerDelegate); only the members
// that merged code calls, with plain minimum bodies.
package k;

import android.widget.ListAdapter;
import android.graphics.drawable.Drawable;

public interface M_2 {

    default int a() {
        return 0;
    }

    default boolean b() {
        return false;
    }

    default Drawable d() {
        return null;
    }

    default void dismiss() {
    }

    default void e(CharSequence charSequence) {
    }

    default void h(Drawable drawable) {
    }

    default void i(int offset) {
    }

    default void j(int offset) {
    }

    default void l(int offset) {
    }

    default void m(int textDirection, int textAlignment) {
    }

    default int n() {
        return 0;
    }

    default CharSequence o() {
        return null;
    }

    default void p(ListAdapter listAdapter) {
    }
}
