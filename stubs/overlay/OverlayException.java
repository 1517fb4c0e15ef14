// Stand-in for a Google Mobile Ads SDK internal (R8-merged into MessengerIpcClient); only the members
// that merged code calls, with plain minimum bodies.
package overlay;

public class OverlayException extends RuntimeException {
    public OverlayException() {
    }

    public OverlayException(Object a0) {
    }
}
