// Stand-in for an AndroidX / Material Components internal (R8-merged into ActionRunnable); only the members
// that merged code calls, with plain minimum bodies.
package app.result;

public interface ActivityResultCallback {
    default <T> T onActivityResult(Object a0, Object a1) {
        return null;
    }
}
