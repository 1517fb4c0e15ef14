// Stand-in for a Google Analytics for Firebase (measurement) internal (R8-merged into DeferredTask); only the members
// that merged code calls, with plain minimum bodies.
package k2;

public class I_2 {
    public IM m;

    public IF f;
}
