// Stand-in for an AndroidX / Material Components internal (R8-merged into MaterialThemeCheckBox); only the members
// that merged code calls, with plain minimum bodies.
package U;

public class b_2 {
    public static <T> T c(Object a0, Object a1) {
        return null;
    }

    public static <T> T a(Object a0) {
        return null;
    }
}
