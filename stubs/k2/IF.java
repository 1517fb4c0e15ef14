// Stand-in for the type of I_2.f (same library internal as I_2); only the members
// that merged code calls, with plain minimum bodies.
package k2;

public class IF {
    public <T> T g(Object a0, Object a1) {
        return null;
    }
}
