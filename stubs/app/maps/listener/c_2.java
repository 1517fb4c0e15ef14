// Stand-in for an AndroidX / Material Components internal (R8-merged into MaterialThemeCheckBox); only the members
// that merged code calls, with plain minimum bodies.
package app.maps.listener;

public class c_2 {
    public static <T> T k(Object a0, Object a1) {
        return null;
    }

    public static <T> T t(Object a0, Object a1, Object a2) {
        return null;
    }
}
