// Stand-in for a Firebase components / datatransport internal (R8-merged into TaskDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package jsonencoding;

public class JsonEncoderContext {
    public <T> T add(Object a0) {
        return null;
    }

    public <T> T endNesting() {
        return null;
    }

    public JsonEncoderContextWriter writer;

    public JsonEncoderContext() {
    }

    public JsonEncoderContext(Object a0, Object a1, Object a2, Object a3, Object a4) {
    }
}
