// Stand-in for DrawableCompat's tinting as applied to the animated checkbox icon in the R8-merged
// AnimatorCallbackListener (mode 1); the icon keeps the tint it was given.
package app.tint;

import android.content.res.ColorStateList;

import app.graphics.AnimatedIcon;

public class TintHelper {
    public static void setTintList(AnimatedIcon icon, ColorStateList list) {
        icon.tintList = list;
    }

    public static void setTint(AnimatedIcon icon, int color) {
        icon.tint = color;
    }
}
