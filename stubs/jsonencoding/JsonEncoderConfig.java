// Stand-in for a Firebase components / datatransport internal (R8-merged into TaskDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package jsonencoding;

public class JsonEncoderConfig {
    public Object objectEncoders;

    public Object valueEncoders;

    public Object fallbackEncoder;

    public Object ignoreNullValues;
}
