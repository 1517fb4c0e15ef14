// Stand-in for DrawerLayout's ViewDragCallback (androidx.drawerlayout, not public), R8-merged into
// app.tasks.ClickHandler's peek-drawer branch.
package app.drawer;

import androidx.customview.widget.ViewDragHelper;

public class DrawerAnimationState {
    public ViewDragHelper dragger;
    public int absGravity;
    public PeekDrawerLayout drawerLayout;
}
