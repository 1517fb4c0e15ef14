// Stand-in for a Firebase components / datatransport internal (R8-merged into RequestHelper); only the members
// that merged code calls, with plain minimum bodies.
package transport;

public class Priority {
    public static Object DEFAULT;

    public static Object HIGHEST;

    public static Object VERY_LOW;

    public static <T> T values() {
        return null;
    }
}
