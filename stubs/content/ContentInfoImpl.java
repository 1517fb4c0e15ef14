// Stand-in for an AndroidX / Material Components internal (R8-merged into CallbackDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package content;

public class ContentInfoImpl {
    public ContentInfoImpl() {
    }

    public ContentInfoImpl(Object a0) {
    }
}
