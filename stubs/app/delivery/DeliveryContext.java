// Stand-in for a Firebase components / datatransport internal (R8-merged into ComponentFactory, TransitionTask); only the members
// that merged code calls, with plain minimum bodies.
package app.delivery;

public class DeliveryContext {
    public Object priority;

    public static <T> T builder() {
        return null;
    }

    public Object backendName;

    public Object extras;
}
