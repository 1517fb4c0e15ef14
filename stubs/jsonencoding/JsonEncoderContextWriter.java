// Stand-in for the type of JsonEncoderContext.writer (same library internal as JsonEncoderContext); only the members
// that merged code calls, with plain minimum bodies.
package jsonencoding;

public class JsonEncoderContextWriter {
    public <T> T flush() {
        return null;
    }
}
