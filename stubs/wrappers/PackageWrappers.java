// Stand-in for a Google Mobile Ads SDK internal (R8-merged into LongBitTree); only the members
// that merged code calls, with plain minimum bodies.
package wrappers;

public class PackageWrappers {
    public static <T> T of(Object a0) {
        return null;
    }
}
