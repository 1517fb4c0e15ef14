// Stand-in for a Material BottomSheet internal (R8-merged into ActionRunnable): the accessibility
// callback it forwards a state event to.
package app.sheet;

import android.os.Bundle;

public class BottomSheetHolder {
    public Callback callback;

    public interface Callback {
        void onEvent(int event, Bundle args);
    }
}
