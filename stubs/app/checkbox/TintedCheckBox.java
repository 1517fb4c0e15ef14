// Stand-in for an AndroidX / Material Components internal (R8-merged into AnimatorCallbackListener); only the members
// that merged code calls, with plain minimum bodies.
package app.checkbox;

import android.content.res.ColorStateList;

public class TintedCheckBox {
    public ColorStateList iconTintList;

    public int[] iconState;
}
