// Stand-in for androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams as the R8-merged
// insets listener in ListResponseListener reads it (its behavior field is not public).
package app.coordinator;

import android.view.ViewGroup;

public class CoordinatorLayoutParams extends ViewGroup.LayoutParams {
    public Object behavior;

    public CoordinatorLayoutParams(int width, int height) {
        super(width, height);
    }
}
