// Stand-in for a Google Mobile Ads SDK internal (R8-merged into LongBitTree); only the members
// that merged code calls, with plain minimum bodies.
package adscommon;

public class SignalSettings {
    public boolean isDisabled() {
        return false;
    }
}
