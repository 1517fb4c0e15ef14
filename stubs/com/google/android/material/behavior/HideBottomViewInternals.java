// Access to HideBottomViewOnScrollBehavior's private currentAnimator, which the Material listener
// R8-merged into AnimatorCallbackListener (default mode) clears when the slide animation ends. The
// field is private in material 1.11.0, so it is reached by reflection.
package com.google.android.material.behavior;

import java.lang.reflect.Field;

public final class HideBottomViewInternals {
    private HideBottomViewInternals() {
    }

    public static void clearCurrentAnimator(HideBottomViewOnScrollBehavior behavior) {
        try {
            Field field = HideBottomViewOnScrollBehavior.class.getDeclaredField("currentAnimator");
            field.setAccessible(true);
            field.set(behavior, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
