// Stand-in for a Google Mobile Ads SDK internal (R8-merged into LongBitTree); only the members
// that merged code calls, with plain minimum bodies.
package adscommon;

public class DebugLogger {
    public static <T> T log(Object a0) {
        return null;
    }
}
