// Stand-in for an AndroidX / Material Components internal (R8-merged into ActionRunnable); only the members
// that merged code calls, with plain minimum bodies.
package app.sheet;

public class BottomSheetHolder {
    public Object callback;
}
