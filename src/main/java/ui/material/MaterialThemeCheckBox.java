package ui.material;

import U.b_2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import app.maps.listener.c_2;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * MaterialTheme wrapper for CheckBox
 */
public final class MaterialThemeCheckBox extends AppCompatCheckBox {
    // Alpha ratios used when layering a color over the base color
    private static final float DISABLED_ALPHA_RATIO = .38f;
    private static final float DEFAULT_ALPHA_RATIO = .54f;
    private static final float ENABLED_ALPHA_RATIO = 1.0f;

    /**
     * Row order must match the color indices built below: enabled+checked, enabled+unchecked,
     * disabled+checked, disabled+unchecked.
     */
    public static final int[][] STATE_COLORS = new int[][]{
            new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    public ColorStateList materialThemeTintList;
    public boolean useMaterialThemeColors;

    public MaterialThemeCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            b_2.c(this, getMaterialThemeColorsTintList());
        } else {
            b_2.c(this, null);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-applies the cached tint after attach only when the flag is on and the lookup returns
        // null, so a non-null result is left as it is.
        if (useMaterialThemeColors && b_2.a(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * Builds the tint list for the four enabled/checked states once and caches it.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once and then reused, so colors read from the theme after the first call are not
        // picked up.
        if (materialThemeTintList == null) {
            int[] checkboxColors = new int[4];
            int checkedColor = c_2.k(this, 2130968844);
            int uncheckedColor = c_2.k(this, 2130968863);
            int baseColor = c_2.k(this, 2130968886);

            checkboxColors[0] =
                    c_2.t(ENABLED_ALPHA_RATIO, baseColor, checkedColor);
            checkboxColors[1] =
                    c_2.t(DEFAULT_ALPHA_RATIO, baseColor, uncheckedColor);
            // Both disabled rows use the unchecked color at the disabled ratio, so checked and
            // unchecked look the same when disabled.
            checkboxColors[2] =
                    c_2.t(DISABLED_ALPHA_RATIO, baseColor, uncheckedColor);
            checkboxColors[3] =
                    c_2.t(DISABLED_ALPHA_RATIO, baseColor, uncheckedColor);

            materialThemeTintList = new ColorStateList(STATE_COLORS, checkboxColors);
        }
        return materialThemeTintList;
    }
}
