// Stand-in for the type of c0_2.g (same library internal as c0_2); only the members
// that merged code calls, with plain minimum bodies.
package k2;

public class c0G {
    public <T> T w(Object a0, Object a1) {
        return null;
    }
}
