// Stand-in for a Google Maps SDK binder internal (R8-merged into MapListenerStub); only the members
// that merged code calls, with plain minimum bodies.
package ipc;

public class ParcelHelper {
    public static <T> T enforceNoDataAvail(Object a0) {
        return null;
    }

    public static <T> T readParcelable(Object a0, Object a1) {
        return null;
    }

    public <T> T writeStrongInterface(Object a0, Object a1) {
        return null;
    }

    public <T> T writeParcelable(Object a0, Object a1) {
        return null;
    }
}
