// Stand-in for an AndroidX / Material Components internal (R8-merged into CallbackDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package styles;

public class Styleables {
    public static int[] calendarItem = new int[0];
}
