// Stand-in for androidx.core's AutoScrollHelper (ListViewAutoScrollHelper), R8-merged into
// app.tasks.ClickHandler: its run state, target view and list.
package app.scroll;

import android.view.View;
import android.widget.ListView;

public class ScrollAnimator {
    public boolean running;
    public boolean first;
    public boolean touching;
    public ScrollState state = new ScrollState();
    public View view;
    public ListView scroller;

    public boolean shouldAnimate() {
        return false;
    }
}
