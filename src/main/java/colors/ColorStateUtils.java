/*
 * Holds static colour helpers; the only state is the constant state array.
 */
package colors;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ColorStateUtils {
    /**
     * Matches only a view that is both enabled and pressed.
     */
    public static final int[] ENABLED_PRESSED_STATES = {android.R.attr.state_enabled, android.R.attr.state_pressed};

    // Returns the given list unchanged, or a transparent list when none is given
    @NonNull
    public static ColorStateList ensureColorStateList(@Nullable ColorStateList csl) {
        if (csl != null) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1 && Color.alpha(csl.getDefaultColor()) == 0) {
                Color.alpha(csl.getColorForState(ENABLED_PRESSED_STATES, Color.TRANSPARENT));
            }
            return csl;
        }
        // valueOf gives the same fully transparent colour for every state.
        return ColorStateList.valueOf(Color.TRANSPARENT);
    }
}
