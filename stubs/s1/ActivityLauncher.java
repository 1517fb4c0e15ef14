// Stand-in for a Google Mobile Ads SDK internal (R8-merged into ActionClickListener4); only the members
// that merged code calls, with plain minimum bodies.
package s1;

public class ActivityLauncher {
    public static <T> T openUri(Object a0, Object a1) {
        return null;
    }
}
