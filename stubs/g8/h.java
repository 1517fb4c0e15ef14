// Stand-in for an AndroidX / Material Components internal (R8-merged into CallbackHandler); only the members
// that merged code calls, with plain minimum bodies.
package g8;

public interface h {
    static <T> T n() {
        return null;
    }
}
