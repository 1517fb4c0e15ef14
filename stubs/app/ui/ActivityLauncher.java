// Stand-in for a Google Mobile Ads SDK internal (R8-merged into DialogActionListener4); only the members
// that merged code calls, with plain minimum bodies.
package app.ui;

public class ActivityLauncher {
    public static <T> T launch(Object a0, Object a1) {
        return null;
    }
}
