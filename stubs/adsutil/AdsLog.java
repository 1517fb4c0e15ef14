// Stand-in for a Google Mobile Ads SDK internal (R8-merged into LongBitTree); only the members
// that merged code calls, with plain minimum bodies.
package adsutil;

public class AdsLog {
    public static <T> T debug(Object a0) {
        return null;
    }

    public static <T> T error(Object a0, Object a1) {
        return null;
    }
}
