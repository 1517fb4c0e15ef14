// Stand-in for the DrawerLayout internals (androidx.drawerlayout: findDrawerWithGravity and
// mChildrenCanceledTouch, not public) that the peek-drawer code R8-merged into
// app.tasks.ClickHandler uses.
package app.drawer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

public class PeekDrawerLayout extends DrawerLayout {
    public boolean mChildrenCanceledTouch;

    public PeekDrawerLayout(Context context) {
        super(context);
    }

    /**
     * Resolves each child's gravity against the child's own layout direction; DrawerLayout
     * resolves it against its own.
     */
    public View findDrawerWithGravity(int gravity) {
        int absGravity = Gravity.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(this)) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childGravity = ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity;
            if ((Gravity.getAbsoluteGravity(childGravity, ViewCompat.getLayoutDirection(child)) & Gravity.HORIZONTAL_GRAVITY_MASK) == absGravity) {
                return child;
            }
        }
        return null;
    }
}
