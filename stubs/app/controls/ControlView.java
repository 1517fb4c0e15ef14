// Stand-in for a Material Components view whose show/hide animation is R8-merged into
// AnimatorCallbackListener (mode 5): the view and its inner view are disabled while it animates.
package app.controls;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class ControlView extends FrameLayout {
    public View innerView;

    public ControlView(Context context) {
        super(context);
    }
}
