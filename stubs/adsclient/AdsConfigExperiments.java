// Stand-in for the type of AdsConfig.experiments (same library internal as AdsConfig); only the members
// that merged code calls, with plain minimum bodies.
package adsclient;

public class AdsConfigExperiments {
    public java.util.List x() {
        return new java.util.ArrayList();
    }
}
