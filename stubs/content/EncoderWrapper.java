// Stand-in for an AndroidX / Material Components internal (R8-merged into TaskDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package content;

public class EncoderWrapper {
    public Object config;
}
