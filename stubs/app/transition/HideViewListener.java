// Stand-in for androidx.transition.FragmentTransitionSupport's exit listener (R8-merged with
// TransitionImpl): when the transition starts it hides the exiting view and shows the shared elements.
package app.transition;

import android.view.View;

import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;

import java.util.ArrayList;

public class HideViewListener extends TransitionListenerAdapter {
    private final View view;
    private final ArrayList sharedElements;

    public HideViewListener(View view, ArrayList sharedElements) {
        this.view = view;
        this.sharedElements = sharedElements;
    }

    @Override
    public void onTransitionStart(Transition transition) {
        transition.removeListener(this);
        view.setVisibility(View.GONE);
        for (Object element : sharedElements) {
            ((View) element).setVisibility(View.VISIBLE);
        }
    }
}
