// Stand-in for an AndroidX / Material Components internal (R8-merged into RequestHelper); only the members
// that merged code calls, with plain minimum bodies.
package insets;

public class InsetsControllerImpl {
    public InsetsControllerImpl() {
    }

    public InsetsControllerImpl(Object a0, Object a1) {
    }

    public Object view;
}
