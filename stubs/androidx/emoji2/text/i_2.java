// Stand-in for a library internal (R8-merged into DeferredTask2); only the members
// that merged code calls, with plain minimum bodies.
package androidx.emoji2.text;

public class i_2 {
    public static Object k;

    public static i_2 a() {
        return new i_2();
    }

    public <T> T c() {
        return null;
    }
}
