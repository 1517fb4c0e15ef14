// Stand-in for androidx.coordinatorlayout.widget.CoordinatorLayout's private insets state (R8 names
// E = last insets, F = draw status-bar background), which CoordinatorLayout's own insets listener,
// R8-merged into ListResponseListener, writes.
package app.coordinator;

import android.content.Context;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class InsetsCoordinatorLayout extends CoordinatorLayout {
    public Object E;
    public boolean F;

    public InsetsCoordinatorLayout(Context context) {
        super(context);
    }
}
