// Stand-in for the type of AdsConfig.flags (same library internal as AdsConfig); only the members
// that merged code calls, with plain minimum bodies.
package adsclient;

public class AdsConfigFlags {
    public <T> T a(Object a0) {
        return null;
    }
}
