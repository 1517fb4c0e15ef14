// Stand-in for a Google Mobile Ads SDK internal (R8-merged into LongBitTree); only the members
// that merged code calls, with plain minimum bodies.
package adsclient;

public class AdsConfig {
    public static AdsConfig INSTANCE;

    public AdsConfigFlags flags;

    public AdsConfigExperiments experiments;
}
