// Stand-in for an AndroidX / Material Components internal (R8-merged into ActionRunnable); only the members
// that merged code calls, with plain minimum bodies.
package app.contract;

public class ActivityResultValue {
    public Object value;
}
