// Stand-in for a Google Mobile Ads SDK internal (R8-merged into LongBitTree); only the members
// that merged code calls, with plain minimum bodies.
package adsruntime;

public class AppSettingsCallback {
    public AppSettingsCallback() {
    }

    public AppSettingsCallback(Object a0, Object a1, Object a2, Object a3) {
    }
}
