// Stand-in for the epicenter callback that androidx.transition's FragmentTransitionSupport installs
// (R8-merged into EmptyTransition): a Transition.EpicenterCallback with no epicenter.
package app.epicenter;

import android.graphics.Rect;

import androidx.transition.Transition;

public class EpicenterSource extends Transition.EpicenterCallback {
    @Override
    public Rect onGetEpicenter(Transition transition) {
        return null;
    }
}
