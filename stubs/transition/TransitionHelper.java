// Stand-in for an AndroidX fragment / transition internal (R8-merged into CallbackDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package transition;

public class TransitionHelper {
    public static <T> T beginDelayedTransition(Object a0, Object a1) {
        return null;
    }
}
