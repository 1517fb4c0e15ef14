// Stand-in for the animated checkbox icon (AnimatedVectorDrawableCompat with its animation callbacks)
// whose listener is R8-merged into AnimatorCallbackListener (mode 1).
package app.graphics;

import android.content.res.ColorStateList;

import app.checkbox.IconAnimationCallback;

import java.util.ArrayList;
import java.util.List;

public class AnimatedIcon {
    public List<IconAnimationCallback> callbacks = new ArrayList<>();
    public ColorStateList tintList;
    public int tint;
}
