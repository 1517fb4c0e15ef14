// Stand-in for DrawerLayout.LayoutParams with its peeking flag (not public in androidx.drawerlayout),
// as the peek-drawer code R8-merged into app.tasks.ClickHandler writes it.
package app.drawer;

import androidx.drawerlayout.widget.DrawerLayout;

public class DrawerLayoutParams extends DrawerLayout.LayoutParams {
    public boolean isPeeking;

    public DrawerLayoutParams(int width, int height) {
        super(width, height);
    }
}
