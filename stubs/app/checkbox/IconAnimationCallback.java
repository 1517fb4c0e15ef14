// Stand-in for an AndroidX / Material Components internal (R8-merged into AnimatorCallbackListener); only the members
// that merged code calls, with plain minimum bodies.
package app.checkbox;

public class IconAnimationCallback {
    public TintedCheckBox checkBox;
}
