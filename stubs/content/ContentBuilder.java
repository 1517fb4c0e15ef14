// Stand-in for an AndroidX / Material Components internal (R8-merged into CallbackDispatcher, TaskDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package content;

public interface ContentBuilder {
    default <T> T setExtras(Object a0) {
        return null;
    }

    default <T> T build() {
        return null;
    }

    default <T> T setLinkUri(Object a0) {
        return null;
    }
}
