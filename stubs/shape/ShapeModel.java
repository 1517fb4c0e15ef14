// Stand-in for an AndroidX / Material Components internal (R8-merged into CallbackDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package shape;

public class ShapeModel {
    public static ShapeModel builder(Object a0, Object a1, Object a2, Object a3) {
        return new ShapeModel();
    }

    public ShapeModel build() {
        return this;
    }
}
