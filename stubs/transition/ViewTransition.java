// Stand-in for an AndroidX fragment / transition internal (R8-merged into CallbackDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package transition;

public class ViewTransition {
}
