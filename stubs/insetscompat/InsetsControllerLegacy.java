// Stand-in for an AndroidX / Material Components internal (R8-merged into RequestHelper); only the members
// that merged code calls, with plain minimum bodies.
package insetscompat;

public class InsetsControllerLegacy {
    public InsetsControllerLegacy() {
    }

    public InsetsControllerLegacy(Object a0, Object a1) {
    }
}
