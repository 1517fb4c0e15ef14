// Stand-in for a Firebase components / datatransport internal (R8-merged into TaskDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package logging;

public class CertificateChainCleaner {
    public static <T> T tag(Object a0) {
        return null;
    }

    public static <T> T error(Object a0, Object a1, Object a2) {
        return null;
    }

    public static <T> T debug(Object a0, Object a1, Object a2) {
        return null;
    }
}
