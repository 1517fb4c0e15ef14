/*
 * Tints an AppCompat checkbox from the theme when the flag is on. Three theme colours are layered
 * over a base colour to build one colour per enabled/checked state. `setUseMaterialThemeColors`
 * applies or clears that tint. `onAttachedToWindow` applies it again when the flag is on but no
 * tint is set. The colour list is built once and cached.
 */
package ui.material;

import androidx.core.widget.CompoundButtonCompat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.google.android.material.color.MaterialColors;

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
     * Row k pairs with `checkboxColors[k]`. A negative attribute means that state must be absent.
     * `ColorStateList` uses the first row that matches, so the rows cover every combination of
     * enabled and checked.
     */
    public static final int[][] STATE_COLORS = new int[][]{
            new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    /**
     * Built on first use and reused afterwards, so theme colours that change later are not picked
     * up.
     */
    public ColorStateList materialThemeTintList;
    public boolean useMaterialThemeColors;

    public MaterialThemeCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            // Passing null removes the button tint set by this class.
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reapplies only when no tint is present, so a tint set elsewhere after the flag was
        // turned on is left as it is.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * Builds the tint list for the four enabled/checked states once and caches it.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (materialThemeTintList == null) {
            int[] checkboxColors = new int[4];
            int checkedColor = MaterialColors.getColor(this, 2130968844);
            int uncheckedColor = MaterialColors.getColor(this, 2130968863);
            int baseColor = MaterialColors.getColor(this, 2130968886);

            // Enabled and checked uses the checked colour at full strength (1.0). Enabled and
            // unchecked uses the unchecked colour at 0.54. Both disabled states use the unchecked
            // colour at 0.38, so a disabled box looks the same whether it is checked or not.
            checkboxColors[0] =
                    MaterialColors.layer(baseColor, checkedColor, ENABLED_ALPHA_RATIO);
            checkboxColors[1] =
                    MaterialColors.layer(baseColor, uncheckedColor, DEFAULT_ALPHA_RATIO);
            checkboxColors[2] =
                    MaterialColors.layer(baseColor, uncheckedColor, DISABLED_ALPHA_RATIO);
            checkboxColors[3] =
                    MaterialColors.layer(baseColor, uncheckedColor, DISABLED_ALPHA_RATIO);

            materialThemeTintList = new ColorStateList(STATE_COLORS, checkboxColors);
        }
        return materialThemeTintList;
    }
}
