// Stand-in for an AndroidX / Material Components internal (R8-merged into TaskDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package content;

public class ContentViews {
    public static <T> T performReceiveContent(Object a0, Object a1) {
        return null;
    }
}
