// Stand-in for a Firebase Cloud Messaging / Play services Tasks internal (R8-merged into MessengerIpcClient); only the members
// that merged code calls, with plain minimum bodies.
package logging;

public class DebugLog {
    public static <T> T log(Object a0) {
        return null;
    }
}
