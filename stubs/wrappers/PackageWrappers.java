// Stand-in for a Google Mobile Ads SDK internal (R8-merged into LongBitTree); only the members
// that merged code calls, with plain minimum bodies.
package wrappers;

public class PackageWrappers {
    public static PackageWrappers of(Object a0) {
        return new PackageWrappers();
    }

    public android.content.pm.PackageInfo getPackageInfo(int flags, String packageName) throws android.content.pm.PackageManager.NameNotFoundException {
        return null;
    }
}
